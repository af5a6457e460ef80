/*
 * Enables the code step's continue button and gives it the button color once the code field has
 * any text. It greys out and disables the button again when the field is emptied.
 */
package payment3;

import android.text.Editable;
import android.text.TextWatcher;

import com.zentelix.bim.R;

public class ConsultoraCodeWatcher implements TextWatcher {

    public final ConsultoraCodeFragment consultaFragment;

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Length zero is the only test, so a field holding only spaces still enables the button.
        if (editable.toString().length()  == 0) {
            consultaFragment.continueButton.setBackgroundColor(consultaFragment.getResources().getColor(R.color.plomizo));
            consultaFragment.continueButton.setEnabled(false);
        } else {
            consultaFragment.continueButton.setBackgroundColor(consultaFragment.getResources().getColor(R.color.colorButton));
            consultaFragment.continueButton.setEnabled(true);
        }
    }

    public ConsultoraCodeWatcher(ConsultoraCodeFragment consultaFragment) {
        this.consultaFragment = consultaFragment;
    }

}
