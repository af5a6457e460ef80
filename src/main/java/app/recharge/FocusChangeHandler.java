package app.recharge;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zentelix.bim.R;

/**
 * One listener class for two fragments. Pair kind 0 with a RechargePhoneFragment and any other
 * kind with a PhoneNumberFragment, or the cast below throws.
 */
public final class FocusChangeHandler implements View.OnFocusChangeListener {
    public final int kind;
    public final Object owner;

    public FocusChangeHandler(Fragment fragment, int i) {
        this.kind = i;
        this.owner = fragment;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        switch (this.kind) {
            case 0:
                RechargePhoneFragment operatorViewModel = (RechargePhoneFragment) this.owner;
                TextView[] textViewArr = {operatorViewModel.price5Label, operatorViewModel.price10Label, operatorViewModel.price15Label};
                // The preset price labels are cleared on both gaining and losing focus. The
                // custom-amount styling below applies only when focus is gained.
                operatorViewModel.setPriceSelection(textViewArr, "unselect");
                if (z) {
                    operatorViewModel.inputContainer.setBackgroundResource(R.drawable.button);
                    operatorViewModel.amountLabel.setTextColor(-1);
                    operatorViewModel.amountInput.setTextColor(-1);
                    operatorViewModel.amountInput.setHintTextColor(-1);
                    // Clearing amountValue makes onClick use the typed amount instead of a preset.
                    operatorViewModel.amountValue = "";
                    return;
                }
                return;
            default:
                PhoneNumberFragment operatorViewModel2 = (PhoneNumberFragment) this.owner;
                // The keyboard is hidden on every focus change, gained or lost.
                operatorViewModel2.inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                operatorViewModel2.applyStyle(operatorViewModel2.otherPhoneInput, "unselect");
                if (z) {
                    operatorViewModel2.otherPhoneInput.setHintTextColor(Color.parseColor("#B6B6B6"));
                    operatorViewModel2.applyStyle(operatorViewModel2.myPhoneInput, "select");
                    operatorViewModel2.useOwnNumber = true;
                    return;
                }
                return;
        }
    }
}
