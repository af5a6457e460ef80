/*
 * Click handler for one sidebar menu row, which casts its activity to HomeDrawerActivity and
 * closes the drawer for every item except texto_version. LOGOUT opens a confirmation dialog whose
 * two labels reuse DialogClickListener and ActionClickListener with action 0. SacaPlata shows a
 * loading dialog and runs PaymentRequestTask on a new thread, and Lugaresderecarga starts another
 * activity with fixed extras. Any other id opens the registry's fragment for it with a back-stack
 * entry.
 */
package app.home.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.menu.SidebarMenuItem;

import com.zentelix.bim.R;
import com.zentelix.bim.inicio.newHomeMenuScreen.HomeDrawerActivity;
import com.zentelix.bim.teldaDor.ShowTeldaDorActivity;

import app.registry.MenuRegistry;

public final class MenuItemClickListener implements View.OnClickListener {

    public final SidebarMenuAdapter.MenuViewHolder host;
    public final FragmentActivity activity;
    public final SidebarMenuItem item;

    public MenuItemClickListener(SidebarMenuAdapter.MenuViewHolder host, FragmentActivity activity, SidebarMenuItem item) {
        this.host = host;
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        HomeDrawerActivity activity = (HomeDrawerActivity) this.activity;
        if (!item.getId().equals("texto_version")) {
            activity.drawerLayout.closeDrawer(Gravity.LEFT);
        }
        if (item.getId().equals("LOGOUT")) {
            View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_logout, null);
            TextView text = dialogView.findViewById(R.id.volver);
            TextView continueLabel = dialogView.findViewById(R.id.continuar2);
            AlertDialog alertDialog = new AlertDialog.Builder(activity).setView(dialogView).create();
            alertDialog.show();
            // Cancelable is set after show and still applies, so Back or an outside tap also
            // closes the dialog.
            alertDialog.setCancelable(true);
            // continuar2 resets state and restarts from the splash screen; volver only dismisses.
            continueLabel.setOnClickListener(new DialogClickListener(activity, alertDialog, 0));
            text.setOnClickListener(new ActionClickListener(alertDialog, 0));
        } else if (item.getId().equals("SacaPlata")) {
            // Loading is shown before the thread starts; the task hides it from the UI thread on
            // both its success and failure paths.
            host.utils.showLoading(activity, "Procesando");
            new Thread(new PaymentRequestTask(host, activity)).start();
        } else if (item.getId().equals("Lugaresderecarga")) {
            Intent intent = new Intent(activity, ShowTeldaDorActivity.class);
            intent.putExtra("INICIAL", "0");
            intent.putExtra("RATIO", "11");
            intent.putExtra("ENTITY_TYPE", host.utils.resolve(""));
            intent.putExtra("ACTION_TYPE", host.utils.resolve(""));
            activity.startActivity(intent);
        } else {
            Fragment fragment = MenuRegistry.instance().fragmentFor(item.getId());
            // An id without a registered fragment does nothing, but the drawer has already closed.
            if (fragment != null) {
                FragmentManager manager = activity.getSupportFragmentManager();
                androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();
                transaction.replace(R.id.content_frame, fragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        }
    }

}
