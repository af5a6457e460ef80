/*
 * Shrinks the amount field's text as the typed amount gets longer. It is attached to
 * PaymentStep1Fragment.amountInput in onCreateView, and on every text change it picks a size in sp
 * from the current character count.
 */
package app.voucher2;

import android.text.Editable;
import android.text.TextWatcher;

import android.util.TypedValue;
public class AmountTextWatcher implements TextWatcher {
    public final PaymentStep1Fragment fragment;
    
    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    
    }
    
    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Empty text keeps whatever size the field already has. The bands are 1–3 characters at
        // 38sp, 4–7 at 33sp, 8–12 at 27sp, 13–15 at 23sp and 16 or more at 18sp, so a 10-character
        // amount is shown at 27sp.
        if (charSequence.length() > 0) {
            if (charSequence.length() < 4) {
                this.fragment.amountInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 38.0F);
            } else if (charSequence.length() < 8) {
                this.fragment.amountInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 33.0F);
            } else if (charSequence.length() < 13) {
                this.fragment.amountInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 27.0F);
            } else if (charSequence.length() < 16) {
                this.fragment.amountInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23.0F);
            } else {
                this.fragment.amountInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
            }
        }
    }
    
    @Override
    public void afterTextChanged(Editable s) {
    
    }
    
    public AmountTextWatcher(PaymentStep1Fragment fragment) {
        this.fragment = fragment;
    }
}
