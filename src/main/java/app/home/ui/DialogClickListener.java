/*
 * A dialog and list click handler that branches on an integer action, casting target and payload
 * to the types each branch expects. Action 0 resets device state and restarts at the splash
 * screen. Action 1 selects another entity in the send-money flow and starts a background lookup.
 * Action 2 forwards an edit request to the favorites listener, action 3 dismisses an info dialog
 * and runs an optional callback, and any other value opens a chat link when that app is installed.
 */
package app.home.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.api.model.ServiceItem;
import app.background.BackgroundTask;
import app.core.DeviceInfo;
import app.core.DialogHelper;
import app.favorites.FavoritesAdapter;
import app.favorites2.FavoriteItemActionListener;
import app.transfer.model.EntitiesResponse;
import app.voucher2.SendMoneyFragment;

import com.zentelix.bim.splash.SplashActivity;

import java.util.concurrent.Callable;

public final class DialogClickListener implements View.OnClickListener {

    public final int action;
    public final Object target;
    public final Object payload;

    public DialogClickListener(Object target, Object payload, int action) {
        this.action = action;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                FragmentActivity activity = (FragmentActivity) target;
                AlertDialog alert = (AlertDialog) payload;
                // Device info is reset before the splash activity starts; finishAffinity then
                // closes this task's activities, so Back cannot reach the old screens.
                DeviceInfo.INSTANCE.reset();
                Intent intent = new Intent(activity, SplashActivity.class);
                alert.dismiss();
                activity.startActivity(intent);
                activity.finishAffinity();
                break;
            }
            case 1: {
                SendMoneyFragment fragment = (SendMoneyFragment) target;
                EntitiesResponse entity = (EntitiesResponse) payload;
                fragment.entryBank = "";
                fragment.selectOtherEntity(entity, "");
                // The loading dialog is shown here, and the BackgroundTask, created with code 17
                // and the entity's destination number, runs on a new thread off the UI.
                DialogHelper.instance.showLoading(fragment.getActivity(), "Procesando");
                String yape = entity.destinationMsisdn;
                new Thread(new BackgroundTask(fragment, yape, 17)).start();
                break;
            }
            case 2: {
                FavoritesAdapter adapter = (FavoritesAdapter) target;
                ServiceItem item = (ServiceItem) payload;
                ((FavoriteItemActionListener) adapter.listener).onAction(item, "EDIT");
                break;
            }
            case 3: {
                app.core.InfoDialog dialog = (app.core.InfoDialog) target;
                // Unchecked cast; with a null payload the branch only dismisses the dialog.
                Callable<Void> callback = (Callable<Void>) payload;
                dialog.dialog.dismiss();
                if (callback != null) {
                    try {
                        // Any exception from the callback is swallowed, after the dialog has
                        // already been dismissed.
                        callback.call();
                    } catch (Exception e) {
                        // failures of the callback are ignored
                    }
                }
                break;
            }
            default: {
                Context contexto = (Context) target;
                androidx.appcompat.app.AppCompatDialog alert = (androidx.appcompat.app.AlertDialog) payload;
                // The dialog is dismissed whether or not the app is found; the link is opened only
                // when it is.
                if (DialogHelper.instance.isAppInstalled("com.whatsapp", contexto)) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setPackage("com.whatsapp");
                    intent.setData(Uri.parse("http://api.whatsapp.com/send?phone=+15555550100"));
                    contexto.startActivity(intent);
                }
                alert.dismiss();
                break;
            }
        }
    }
}
