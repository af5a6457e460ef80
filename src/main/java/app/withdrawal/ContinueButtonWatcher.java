/*
 * Keeps the continue button of WithdrawalAmountFragment enabled only while the amount field has
 * text. It switches the button's background between the plomizo and colorButton colors to match.
 */
package app.withdrawal;

import android.text.Editable;
import android.text.TextWatcher;

import com.zentelix.bim.R;

public class ContinueButtonWatcher implements TextWatcher {

    public final WithdrawalAmountFragment fragment;

    public ContinueButtonWatcher(WithdrawalAmountFragment withdrawalAmountFragment){
        this.fragment = withdrawalAmountFragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Runs after every edit, so clearing the field disables the button again. Any character
        // enables it; the amount itself is checked when the button is clicked.
        if (editable.toString().isEmpty()) {
            fragment.continueButton.setEnabled(false);
            fragment.continueButton.setBackgroundColor(fragment.getResources().getColor(R.color.plomizo));
        } else {
            fragment.continueButton.setEnabled(true);
            fragment.continueButton.setBackgroundColor(fragment.getResources().getColor(R.color.colorButton));
        }
    }
}
