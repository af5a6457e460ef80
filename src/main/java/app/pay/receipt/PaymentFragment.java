package app.pay.receipt;

import android.text.Editable;
import android.text.TextWatcher;

import com.zentelix.bim.R;

/**
 * Watches the PIN field of the SUNAT RUS PIN screen (PagaSunatRusPinFragment, which names it this
 * way): continue is enabled, in the active colour, only while a PIN is typed.
 */
public final class PaymentFragment implements TextWatcher {
    public final PagaSunatRusPinFragment owner;

    public PaymentFragment(PagaSunatRusPinFragment owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        boolean filled = s != null && s.length() > 0;
        owner.getContinuarButton().setEnabled(filled);
        owner.getContinuarButton().setBackgroundColor(owner.getResources().getColor(filled ? R.color.colorButton : R.color.plomizo));
    }
}
