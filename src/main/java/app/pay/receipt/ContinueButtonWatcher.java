/*
 * Keeps the fragment's continue button enabled and in the button color only while the watched text
 * is non-empty; otherwise the button is disabled and shown in the plomizo color. Only
 * afterTextChanged acts, and it runs after every edit.
 */
package app.pay.receipt;

import android.text.Editable;
import android.text.TextWatcher;

import com.zentelix.bim.R;

public final class ContinueButtonWatcher implements TextWatcher {
    public final PagaSunatRusInicioFragment owner;

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable editable) {
        // String.valueOf turns a null Editable into "null", so null counts as non-empty and
        // enables the button.
        if (String.valueOf(editable).length() == 0) {
            owner.continuarButton.setBackgroundColor(owner.getResources().getColor(R.color.plomizo));
            owner.continuarButton.setEnabled(false);
            return;
        }
        owner.continuarButton.setBackgroundColor(owner.getResources().getColor(R.color.colorButton));
        owner.continuarButton.setEnabled(true);
    }

    public ContinueButtonWatcher(PagaSunatRusInicioFragment fragment) {
        this.owner = fragment;
    }
}
