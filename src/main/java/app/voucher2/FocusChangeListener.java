/*
 * One focus listener serves three screens, with type choosing the behaviour and the cast applied
 * to the held fragment: 0 for SendMoneyFragment, 1 for PaymentSummaryFragment, anything else for
 * PhoneNumberFragment. A type that doesn't match the class of the fragment passed in throws
 * ClassCastException on the first focus change. Each branch touches only the views and flags of
 * its own fragment.
 */
package app.voucher2;

import android.graphics.Color;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.payment6.PaymentSummaryFragment;
import app.recharge.PhoneNumberFragment;

public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final int type;

    /**
     * Held as Object so one class can serve unrelated fragment types; the constructor accepts any
     * Fragment.
     */
    public final Object fragment;


    public FocusChangeListener(Fragment view, int i) {
        this.type = i;
        this.fragment = view;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        SendMoneyFragment  fragment;
        PaymentSummaryFragment summaryFragment;
        PhoneNumberFragment numberFragment;
        switch (this.type) {
            case 0:
                fragment = (SendMoneyFragment) this.fragment;
                int DEFAULT_MODE = SendMoneyFragment.DEFAULT_MODE;
                
                
                if(z)
                    fragment.resetForm();
                
            return;
            case 1:
                summaryFragment = (PaymentSummaryFragment) this.fragment;

                // Gaining focus on the amount ticks the partial-payment box; losing it hides the
                // keyboard and drops the amount field's focus.
                if(z)
                    ((PaymentSummaryFragment) summaryFragment).partialPayCheckBox.setChecked(true);
                else {
                    ((PaymentSummaryFragment) summaryFragment).progressDialog.hideKeyboard(view);
                    ((PaymentSummaryFragment) summaryFragment).amountInput.clearFocus();
                }
            return;
            default:
                numberFragment = (PhoneNumberFragment) this.fragment;

                // myPhoneInput is unstyled on every focus change, gained or lost; only gaining
                // focus also highlights otherPhoneInput, whitens its hint and clears useOwnNumber.
                numberFragment.applyStyle(((PhoneNumberFragment) numberFragment).myPhoneInput, "unselect");
                
                if(z) {
                    numberFragment.applyStyle(((PhoneNumberFragment) numberFragment).otherPhoneInput, "select");
                    ((PhoneNumberFragment) numberFragment).otherPhoneInput.setHintTextColor(Color.WHITE);
                    ((PhoneNumberFragment) numberFragment).useOwnNumber = false;
                }
        }
    }
}
