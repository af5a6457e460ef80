/*
 * Keeps BNacionPinFragment's continue button in step with the PIN field. It is disabled and
 * coloured plomizo when the field is empty, and enabled and coloured colorButton otherwise. Only
 * emptiness is checked; the length is validated when continue is tapped.
 */
package app.withdrawal;

import android.text.Editable;
import android.text.TextWatcher;

import com.zentelix.bim.R;

public class PinTextWatcher  implements TextWatcher {

    public final BNacionPinFragment fragment;

    public  PinTextWatcher(BNacionPinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // This runs after every edit, including when the field is cleared.
        if (editable.toString().isEmpty()) {
            fragment.continueButton.setEnabled(false);
            fragment.continueButton.setBackgroundColor(fragment.getResources().getColor(R.color.plomizo));
        } else {
            fragment.continueButton.setEnabled(true);
            fragment.continueButton.setBackgroundColor(fragment.getResources().getColor(R.color.colorButton));
        }
    }
}
