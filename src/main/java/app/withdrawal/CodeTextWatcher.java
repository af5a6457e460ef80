/*
 * Turns a text field's content into the state of the amount screen's continue button: after each
 * edit, empty text disables the button and paints it plomizo, and any other text enables it and
 * paints it colorButton. The other two callbacks do nothing.
 */
package app.withdrawal;

import android.text.Editable;
import android.text.TextWatcher;

import com.zentelix.bim.R;
import com.zentelix.bim.utils.components.ButtonCustomizer;

public class CodeTextWatcher implements TextWatcher
{
    public final WithdrawAmountFragment fragment;

    public CodeTextWatcher(WithdrawAmountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Only emptiness counts, so a single space already enables the button.
        if (editable.toString().isEmpty()) {
            this.fragment.continueButton.setEnabled(false);
            ButtonCustomizer button = this.fragment.continueButton;
            WithdrawAmountFragment owner = this.fragment;
            button.setBackgroundColor(owner.getResources().getColor(R.color.plomizo));
        } else {
            this.fragment.continueButton.setEnabled(true);
            ButtonCustomizer button = this.fragment.continueButton;
            WithdrawAmountFragment owner = this.fragment;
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
