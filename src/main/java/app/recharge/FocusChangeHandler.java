/*
 * One focus listener class serving two screens, chosen by kind. Kind 0 treats the owner as a
 * RechargePhoneFragment and restyles its custom-amount box; any other kind treats it as a
 * PhoneNumberFragment. The owner is stored as Object and cast on each event, so the kind must
 * match the fragment passed in or a ClassCastException follows.
 */
package app.recharge;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zentelix.bim.R;

public final class FocusChangeHandler implements View.OnFocusChangeListener {
    public final int kind;
    public final Object owner;

    public FocusChangeHandler(Fragment fragment, int i) {
        this.kind = i;
        this.owner = fragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.kind) {
            case 0:
                RechargePhoneFragment rechargePhoneFragment = (RechargePhoneFragment) this.owner;
                TextView[] textViewArr = {rechargePhoneFragment.price5Label, rechargePhoneFragment.price10Label, rechargePhoneFragment.price15Label};
                // Runs on both gaining and losing focus, so the three preset price labels return
                // to the unselected look whenever the amount box changes focus.
                rechargePhoneFragment.setPriceSelection(textViewArr, "unselect");
                if (hasFocus) {
                    rechargePhoneFragment.inputContainer.setBackgroundResource(R.drawable.button);
                    rechargePhoneFragment.amountLabel.setTextColor(Color.WHITE);
                    rechargePhoneFragment.amountInput.setTextColor(Color.WHITE);
                    rechargePhoneFragment.amountInput.setHintTextColor(Color.WHITE);
                    // Clearing amountValue makes the continue step read the typed amount instead
                    // of a preset tapped earlier.
                    rechargePhoneFragment.amountValue = "";
                    return;
                }
                // Losing focus only resets the presets; the box keeps whatever highlight it had.
                return;
            default:
                PhoneNumberFragment phoneNumberFragment2 = (PhoneNumberFragment) this.owner;
                // Hides the keyboard on every focus change, then resets the other-number input's
                // style before deciding on the focused case.
                phoneNumberFragment2.inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                phoneNumberFragment2.applyStyle(phoneNumberFragment2.otherPhoneInput, "unselect");
                if (hasFocus) {
                    phoneNumberFragment2.otherPhoneInput.setHintTextColor(Color.parseColor("#B6B6B6"));
                    phoneNumberFragment2.applyStyle(phoneNumberFragment2.myPhoneInput, "select");
                    // On focus the own-number input is highlighted and useOwnNumber is set to
                    // true; losing focus leaves the flag unchanged.
                    phoneNumberFragment2.useOwnNumber = true;
                    return;
                }
                return;
        }
    }
}
