/*
 * A single click handler that branches on an integer action and casts target to the type that
 * branch needs, so a mismatched pair throws ClassCastException on click. Action 0 dismisses a
 * dialog. Action 1 restores the send-money phone field and QR button styling and schedules a
 * TransferRequestTask. Action 2 swaps the content frame to a new InicioFragment, action 3 logs an
 * entity name, and any other value restarts a scanner preview.
 */
package app.home.ui;

import android.app.AlertDialog;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.core.DialogHelper;
import app.payment6.CreditsListFragment;
import app.voucher2.SendMoneyFragment;
import app.voucher2.TransferRequestTask;

import com.zentelix.bim.R;
import com.zentelix.bim.inicio.InicioFragment;
import com.zentelix.bim.utils.ScanQR.LectorQRActivity;

import app.entities.FinancialEntity;

public final class ActionClickListener implements View.OnClickListener {

    /**
     * Chooses the branch in onClick and fixes what type target must be.
     */
    public final int action;
    public final Object target;

    public ActionClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                AlertDialog alert = (AlertDialog) target;
                alert.dismiss();
                break;
            }
            case 1: {
                SendMoneyFragment fragment = (SendMoneyFragment) target;
                DialogHelper.instance.resetView(fragment.phoneInput);
                fragment.phoneInput.clearFocus();
                fragment.phoneInput.setBackgroundResource(R.drawable.button_unselect);
                fragment.phoneInput.setTextColor(
                        fragment.getResources().getColor(R.color.button_text_color));
                fragment.scanQrButton.setBackgroundResource(R.drawable.button);
                fragment.qrIcon.setColorFilter(fragment.getResources().getColor(R.color.blanco),
                        PorterDuff.Mode.SRC_IN);
                fragment.qrText.setTextColor(fragment.getResources().getColor(R.color.blanco));
                // Handler() binds to the looper of the calling thread, here the click's UI thread,
                // so the task runs there 100 ms later with code 3.
                new Handler().postDelayed(
                        new TransferRequestTask(fragment, 3), 100);
                break;
            }
            case 2: {
                CreditsListFragment fragment = (CreditsListFragment) target;
                InicioFragment inicio = new InicioFragment();
                FragmentManager manager = fragment.getActivity().getSupportFragmentManager();
                androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();
                transaction.replace(R.id.content_frame, inicio);
                // No back-stack entry is added, so Back does not return to the credits list.
                transaction.commit();
                break;
            }
            case 3: {
                FinancialEntity entity = (FinancialEntity) target;
                Log.e("Click", entity.getName());
                break;
            }
            // Reached by every action outside 0 to 3.
            default: {
                LectorQRActivity fragment = (LectorQRActivity) target;
                fragment.scanner.startPreview();
                break;
            }
        }
    }
}
