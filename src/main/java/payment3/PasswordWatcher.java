/*
 * Toggles the password step's continue button on whether the password field is empty: grey and
 * disabled when empty, in the button color and enabled otherwise.
 */
package payment3;

import android.text.Editable;
import android.text.TextWatcher;

import com.zentelix.bim.R;

public class PasswordWatcher implements TextWatcher {

    public final PasswordFragment passwordFragment;

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

        // Any edit that leaves text re-enables the button, including after onClick disabled it for
        // an accepted submit. The 4-or-6 length rule is checked only on tap.
        if (editable.toString().length()  == 0) {

            passwordFragment.continueButton.setBackgroundColor(passwordFragment.getResources().getColor(R.color.plomizo));
            passwordFragment.continueButton.setEnabled(false);

        } else {

            passwordFragment.continueButton.setBackgroundColor(passwordFragment.getResources().getColor(R.color.colorButton));
            passwordFragment.continueButton.setEnabled(true);

        }

    }

    public PasswordWatcher(PasswordFragment passwordFragment) {
        this.passwordFragment = passwordFragment;
    }

}
