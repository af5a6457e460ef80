/*
 * Applies the amount screen's rule to the password step. Only afterTextChanged acts, and it reads
 * the fragment's continuar button on every call, so continuar must be set before text changes
 * arrive; onCreateView sets it before attaching this watcher.
 */
package app.withdrawal;

import android.text.Editable;
import android.text.TextWatcher;

import com.zentelix.bim.R;
import com.zentelix.bim.utils.components.ButtonCustomizer;

// TextWatcher que habilita el botón continuar según el campo de texto
public class PinTextWatcher2 implements TextWatcher
{
    public final WithdrawStep2Fragment fragment;

    public PinTextWatcher2(WithdrawStep2Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Any non-empty text enables the button, whatever its length; the 4- or 6-digit check
        // happens only when continuar is tapped.
        if (editable.toString().isEmpty()) {
            this.fragment.continuar.setEnabled(false);
            ButtonCustomizer button = this.fragment.continuar;
            WithdrawStep2Fragment owner = this.fragment;
            button.setBackgroundColor(owner.getResources().getColor(R.color.plomizo));
        } else {
            this.fragment.continuar.setEnabled(true);
            ButtonCustomizer button = this.fragment.continuar;
            WithdrawStep2Fragment owner = this.fragment;
            button.setBackgroundColor(owner.getResources().getColor(R.color.colorButton));
        }

    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
    }
}
