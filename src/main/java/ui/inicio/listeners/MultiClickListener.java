/*
 * A click handler whose kind number picks one of six actions and decides the type target is cast
 * to. Kind 0 dismisses a dialog, 1 shares an invite, 2 opens the navigation drawer, 3 logs a
 * financial entity's description, 4 picks a preset recharge amount, and any other value picks a
 * plan option. Kind 4 and the default also use the tapped view itself, which must be a TextView.
 */
package ui.inicio.listeners;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.zentelix.bim.R;

import credit.history.ExperianAgentFragment;
import app.payment6.CreditsListFragment;
import app.entities.FinancialEntity;
import app.recharge.RechargePhoneFragment;
import app.changephone.ScreenTask;
import app.voucher2.SendMoneyFragment;

public final class MultiClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public MultiClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ((AlertDialog) target).dismiss();
                return;
            case 1 :
                SendMoneyFragment _this = (SendMoneyFragment) this.target;
                _this.requireActivity().getApplicationContext().getPackageName();
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, "");
                intent.putExtra(Intent.EXTRA_TEXT, "Te invito a probar BIM! Descárgalo desde este link: \n" + "http://link.example/app");
                // createChooser lets the user choose which app receives the plain-text invite.
                _this.startActivity(Intent.createChooser(intent, "Te invitan a probar Bim"));
                return;
            case 2:
                CreditsListFragment _this2 = (CreditsListFragment) this.target;
                DrawerLayout drawerLayout = (DrawerLayout) _this2.getActivity().findViewById(R.id.drawer_layout);
                // Gravity.LEFT opens the drawer attached to the left edge of drawer_layout.
                drawerLayout.openDrawer(Gravity.LEFT);
                return;
            case 3:
                FinancialEntity financialEntity = (FinancialEntity) this.target;
                // Logged at error level under the tag Click; nothing else happens on this tap.
                Log.e("Click", financialEntity.getDescription());
                return;

            case 4:
                RechargePhoneFragment _this4 = (RechargePhoneFragment)this.target;
                // The keyboard is hidden and focus is taken from the amount field before a preset
                // is applied.
                _this4.inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                _this4.amountInput.clearFocus();

                TextView[] tvListBg = {_this4.price5Label, _this4.price10Label, _this4.price15Label};
                // All three preset labels are reset first, so only the tapped one ends up
                // highlighted.
                _this4.setPriceSelection(tvListBg, "unselect");

                // The typed-amount field is restyled as not in use, since a preset now supplies
                // the amount.
                _this4.inputContainer.setBackgroundResource(R.drawable.input_bim);
                _this4.amountInput.setTextColor(_this4.getResources().getColor(R.color.button_text_color));
                _this4.amountLabel.setTextColor(_this4.getResources().getColor(R.color.button_text_color));
                _this4.amountInput.setHintTextColor(Color.parseColor("#B6B6B6"));

                // The tapped preset amount becomes the selected one
                TextView tv = (TextView) view;
                tv.setBackgroundResource(R.drawable.button);
                tv.setTextColor(Color.WHITE);
                // The label's text becomes the stored amount, and the field shows it through
                // helper.format.
                _this4.amountValue = tv.getText().toString();
                _this4.amountInput.setText(_this4.helper.format(_this4.amountValue));
                return;

            default:
                ExperianAgentFragment _this5 = (ExperianAgentFragment)this.target;
                TextView[] plans ={_this5.myselfItem, _this5.otherPersonItem};
                int length = plans.length;

                // Both options are reset before the tapped one is highlighted, so only one looks
                // selected.
                for (int i=0; i<length; i++) {
                    plans[i].setBackgroundResource(R.drawable.unselect_item_3dp);
                }

                TextView plan = (TextView)view;
                plan.setBackgroundResource(R.drawable.select_item_3dp);
                String topId = plan.getText().toString();
                // The tapped text is passed to ScreenTask kind 15, which runs 200 ms later through
                // a Handler on the current thread's looper.
                new Handler().postDelayed(new ScreenTask(_this5, topId, 15), 200L);
        }
    }
}
