package app.recharge;

import android.view.KeyEvent;
import android.view.View;

/**
 * Detects backspace/delete key events on a text field and clears associated
 * state when the visible text is non-numeric.
 */
public final class BackspaceKeyListener implements View.OnKeyListener {

    public final PhoneNumberFragment fragment;

    public BackspaceKeyListener(PhoneNumberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // DEL arrives for both key down and key up, and both pass this check. Returning false
        // still lets the field apply its own handling.
        if (keyCode == KeyEvent.KEYCODE_DEL
                && !fragment.otherPhoneInput.getText().toString().matches("\\d+")) {
            fragment.pickedContactName = "";
            fragment.pickedContactNumber = "";
            fragment.otherPhoneInput.setText("");
        }

        return false;
    }
}
