/*
 * PasswordWatcher keeps step 3's continue button in step with the PIN field. Only afterTextChanged
 * acts: a length of 4 or 6 enables the button with the colorButton background, and any other
 * length disables it with plomizo.
 */
package credit.history;

import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;

import com.zentelix.bim.R;
import com.zentelix.bim.utils.components.ButtonCustomizer;

public class PasswordWatcher implements TextWatcher {
    public final CreditHistoryStep3Fragment fragment;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public PasswordWatcher(CreditHistoryStep3Fragment step3Fragment) {
        this.fragment = step3Fragment;
    }

    @Override
    public void onTextChanged(CharSequence newText, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        ButtonCustomizer buttonCustomizer;
        Resources resources;
        int color;
        // The check runs after each edit, so typing a fifth digit after four disables the button
        // again.
        if (editable.toString().length() == 4 || editable.toString().length() == 6) {
            this.fragment.continueButton.setEnabled(true);
            buttonCustomizer = this.fragment.continueButton;
            resources = this.fragment.getResources();
            color = R.color.colorButton;
        } else {
            this.fragment.continueButton.setEnabled(false);
            buttonCustomizer = this.fragment.continueButton;
            resources = this.fragment.getResources();
            color = R.color.plomizo;
        }
        // getColor resolves the chosen resource id into the actual color through the fragment's
        // resources.
        buttonCustomizer.setBackgroundColor(resources.getColor(color));
    }
}
