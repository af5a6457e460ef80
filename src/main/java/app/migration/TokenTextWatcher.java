/*
 * Enables the continue button on RegistrationStepOneFragment once the token field holds at least
 * six characters, and disables it otherwise.
 */
package app.migration;

import android.text.Editable;
import android.text.TextWatcher;

import com.zentelix.bim.R;

public class TokenTextWatcher
        implements TextWatcher {
    public final RegistrationStepOneFragment fragment;

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Runs on every change. At 5 characters it calls onClickActionContinue to disable the
        // button, and at 6 or more it enables it. Continue itself still rejects any length other
        // than exactly 6.
        if (charSequence.length() >= 6) {
            RegistrationStepOneFragment fragment = this.fragment;
            fragment.continueButton.setEnabled(true);
            fragment.continueButton.setBackgroundResource(R.drawable.loginbutton1);
            return ;
        }
        this.fragment.onClickActionContinue();
    }

    public TokenTextWatcher(RegistrationStepOneFragment registrationStepOneFragment) {
        this.fragment = registrationStepOneFragment;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }
}
