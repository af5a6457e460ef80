/*
 * Shrinks the amount field's text in steps as the entry grows. Only onTextChanged acts; the other
 * two callbacks do nothing.
 */
package app.withdrawal;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;

import com.zentelix.bim.utils.FormEditText;

public class AmountTextSizeWatcher implements TextWatcher {

    public final FormEditText amountInput;

    public AmountTextSizeWatcher(WithdrawalAmountFragment withdrawalAmountFragment, FormEditText editText) {
        this.amountInput = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // At length 0 no branch runs, so clearing the field keeps the last size set.
        if (s.length() > 0) {
            // Bands by character count: 1–3 gives 40sp, 4–7 gives 37sp, 8–12 gives 33sp, 13–15
            // gives 29sp, and 16 or more gives 25sp. A 9-character entry lands at 33sp.
            if (s.length() < 4) {
                amountInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
            } else if (s.length() < 8) {
                amountInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 37);
            } else if (s.length() < 13) {
                amountInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 33);
            } else if (s.length() < 16) {
                amountInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 29);
            } else {
                amountInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
