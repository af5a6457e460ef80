/*
 * Keeps the amount step's continue button in line with whether the amount field is empty: grey and
 * disabled when empty, in the button color and enabled otherwise.
 */
package payment3;

import android.text.Editable;
import android.text.TextWatcher;

import com.zentelix.bim.R;

public class AmountWatcher implements TextWatcher {

    /**
     * The fragment's continueButton is read on every edit, so the fragment's view must already
     * exist.
     */
    public final AmountFragment amountFragment;

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

        // Only emptiness is tested. Whether the text is a valid amount at or above the minimum is
        // decided when continue is tapped.
        if (editable.toString().length()  == 0) {

            amountFragment.continueButton.setBackgroundColor(amountFragment.getResources().getColor(R.color.plomizo));
            amountFragment.continueButton.setEnabled(false);

        } else {

            amountFragment.continueButton.setBackgroundColor(amountFragment.getResources().getColor(R.color.colorButton));
            amountFragment.continueButton.setEnabled(true);

        }

    }

    public AmountWatcher(AmountFragment amountFragment) {
        this.amountFragment = amountFragment;
    }

}
