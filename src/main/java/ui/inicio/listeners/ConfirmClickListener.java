/*
 * Handles button taps in dialogs and lists. The kind number picks one of four actions and fixes
 * the types that first and second must have. Kind 0 resets the device info and restarts the app at
 * the splash screen. Kind 1 asks a favorites list listener to consult a service item. Kind 2
 * closes a dialog and then runs a callable. Any other kind opens a chat app if it is installed and
 * closes its dialog.
 */
package ui.inicio.listeners;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

import com.zentelix.bim.inicio.InicioFragment;
import com.zentelix.bim.splash.SplashActivity;

import app.core.DeviceInfo;
import app.core.DialogHelper;
import app.favorites.FavoritesAdapter;
import app.favorites2.FavoriteItemActionListener;
import app.api.model.ServiceItem;

import java.util.concurrent.Callable;

public final class ConfirmClickListener implements View.OnClickListener {
    public final int kind;
    public final Object first, second;

    public ConfirmClickListener(Object handler, Object commerceContainer, int kind) {
        this.kind = kind;
        this.first = handler;
        this.second = commerceContainer;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                InicioFragment _this = (InicioFragment)this.first;
                AlertDialog dialog = (AlertDialog)second;
                DeviceInfo.INSTANCE.reset();
                dialog.dismiss();
                // Restart the app from the splash screen
                Intent intent = new Intent(_this.getActivity(), SplashActivity.class);
                _this.getActivity().startActivity(intent);
                // finishAffinity closes this activity and those below it in the task that share
                // its affinity, so going back does not return to the old screens.
                _this.getActivity().finishAffinity();
                return;
            case 1:
                // The adapter's listener is cast to FavoriteItemActionListener and given the item
                // with the "CONSULT" action.
                FavoritesAdapter handler = (FavoritesAdapter)this.first;
                ServiceItem commerceContainerM = (ServiceItem)this.second;
                ((FavoriteItemActionListener) handler.listener).onConsult(commerceContainerM, "CONSULT");
                return;
            case 2:
                Dialog dialog2 = (Dialog)this.first;
                Callable function = (Callable)second;
                // The dialog closes before the callable runs. Any exception the callable throws is
                // caught and dropped, so the click handler itself does not fail.
                dialog2.dismiss();
                try {
                    function.call();
                } catch (Exception exception) {
                }
                return;
            default:
                Context context = (Context)this.first;
                AppCompatDialog InputWithFlagDialog = (androidx.appcompat.app.AlertDialog)this.second;
                // The view intent starts only when the package is found, and the dialog is
                // dismissed either way.
                boolean installed = DialogHelper.instance.isInstalled("com.whatsapp", context);
                if (installed) {
                    Intent intent13 = new Intent("android.intent.action.VIEW");
                    // setPackage restricts the intent to that one app, so no app chooser appears.
                    intent13.setPackage("com.whatsapp");
                    intent13.setData(Uri.parse("http://api.whatsapp.com/send?phone=+15550100000"));
                    context.startActivity(intent13);
                }
                InputWithFlagDialog.dismiss();
        }
    }
}
