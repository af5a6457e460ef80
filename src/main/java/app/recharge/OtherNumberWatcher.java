package app.recharge;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the "other number" field of the top-up start screen: typing a number there chooses it
 * over the own number, and a number typed by hand replaces a contact picked before.
 */
public final class OtherNumberWatcher implements TextWatcher {

    public final PhoneNumberFragment fragment;

    public OtherNumberWatcher(PhoneNumberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        if (text.isEmpty()) {
            return;
        }
        // Digits typed by hand: the picked contact no longer applies.
        if (text.matches("\\d+") && !text.equals(fragment.pickedContactName)) {
            fragment.pickedContactNumber = "";
            fragment.pickedContactName = "";
        }
        if (fragment.useOwnNumber) {
            fragment.useOwnNumber = false;
            fragment.applyStyle(fragment.myPhoneInput, "unselect");
            fragment.applyStyle(fragment.otherPhoneInput, "select");
        }
    }
}
