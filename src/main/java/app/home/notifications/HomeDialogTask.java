/*
 * Shows a dialog on the home screen whose content and look come from the activity's user session.
 * A task of kind 0 only schedules a second task of kind 1 one second later. That second task, like
 * any task whose kind is not 0, reads the session's dialog type. It builds and shows a text dialog
 * for "1" or an image dialog for "2". It then resets the stored type to "0" in both the device
 * data store and the session.
 */
package app.home.notifications;

import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.zentelix.bim.R;
import com.zentelix.bim.inicio.newHomeMenuScreen.HomeDrawerActivity;

import java.util.Objects;

import app.core.AlertDismissCallListener;
import app.core.AlertDismissListener;
import app.core.DeviceInfo;
import app.core.DialogHelper;

import app.navigation.DispatchCallable;
import app.navigation.NavigationCallable;

public final class HomeDialogTask implements Runnable {

    /**
     * With 0 the task only schedules the delayed display, and with any other value it displays at
     * once; the kind-1 task runs on the looper of whichever thread ran kind 0, so kind 0 should be
     * started on the main thread where the dialog views are built.
     */
    public final int kind;

    public final HomeDrawerActivity activity;

    public HomeDialogTask(HomeDrawerActivity activity, int kind) {
        this.kind = kind;

        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                TextView textView = HomeDrawerActivity.balanceView;
                Objects.requireNonNull(this.activity);
                // new Handler() binds to the calling thread's Looper, so the kind-1 task runs on
                // that same thread after 1000 ms; on a thread without a Looper this constructor
                // throws.
                new Handler().postDelayed(new HomeDialogTask(this.activity, 1), 1000);
                return;
            }
            default: {
                HomeDrawerActivity activity = this.activity;
                // Only "1" and "2" produce a dialog; any other type, such as the "0" written
                // below, shows nothing but still reaches the reset after this if/else.
                if (activity.userSession.getDialogType().equals("1")) {
                    DialogHelper dialogHelper = DialogHelper.instance;
                    String iconUrl = activity.userSession.getIconUrl();
                    String title = activity.userSession.getTitle();
                    String description = activity.userSession.getDescription();
                    String buttonText = activity.userSession.getButtonText();
                    int color = activity.userSession.getColor();
                    // Handed to the main button's listener; type "1" uses NavigationCallable,
                    // while type "2" below uses DispatchCallable, both built with 2.
                    NavigationCallable callable = new NavigationCallable(activity, 2);

                    Objects.requireNonNull(dialogHelper);

                    View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_alert_text, null);
                    AlertDialog create = new AlertDialog.Builder(activity).create();
                    create.setView(inflate);
                    // Back presses and touches outside do not close the dialog, so only the close
                    // area and the main button, through the listeners set below, act on it.
                    create.setCancelable(false);

                    ImageView imageView = (ImageView) inflate.findViewById(R.id.iconAlert);
                    TextView textView = (TextView) inflate.findViewById(R.id.labelTitle);
                    TextView textView2 = (TextView) inflate.findViewById(R.id.labelDescription);
                    ConstraintLayout btnClose = (ConstraintLayout) inflate.findViewById(R.id.btnClose);
                    Button btnAlert = (Button) inflate.findViewById(R.id.btnAlert);

                    // Glide loads the icon asynchronously, so the image can appear after the
                    // dialog is already on screen.
                    Glide.with(activity).load(iconUrl).into(imageView);
                    textView.setText(title);
                    textView2.setText(description);
                    btnAlert.setText(buttonText);

                    btnClose.setOnClickListener(new AlertDismissListener(create, 4));
                    btnAlert.setOnClickListener(new AlertDismissCallListener(create, callable, 1));
                    // One session color tints the title text and also fills the button background
                    // below.
                    textView.setTextColor(color);

                    GradientDrawable gradientDrawable = new GradientDrawable();
                    // GradientDrawable radii are in pixels, so a radius of 15 looks smaller on
                    // denser screens.
                    gradientDrawable.setCornerRadius(15.0f);
                    gradientDrawable.setColor(color);
                    btnAlert.setBackground(gradientDrawable);

                    create.show();
                } else if (activity.userSession.getDialogType().equals("2")) {
                    DialogHelper dialogHelper2 = DialogHelper.instance;
                    String title2 = activity.userSession.getTitle();
                    String mainImageUrl = activity.userSession.getMainImageUrl();
                    String buttonText2 = activity.userSession.getButtonText();
                    int color2 = activity.userSession.getColor();
                    DispatchCallable callable2 = new DispatchCallable(activity, 2);

                    Objects.requireNonNull(dialogHelper2);

                    // The image layout has no description view, and its image and button ids
                    // (mainImg, mainBtn) differ from the text layout's iconAlert and btnAlert.
                    View inflate2 = LayoutInflater.from(activity).inflate(R.layout.dialog_alert_image, null);
                    AlertDialog create2 = new AlertDialog.Builder(activity).create();
                    create2.setView(inflate2);
                    create2.setCancelable(false);

                    ConstraintLayout btnSCloseLarge = (ConstraintLayout) inflate2.findViewById(R.id.btnClose);
                    TextView textView3 = (TextView) inflate2.findViewById(R.id.labelTitle);
                    ImageView imageView2 = (ImageView) inflate2.findViewById(R.id.mainImg);
                    Button btnOtherLarge = (Button) inflate2.findViewById(R.id.mainBtn);

                    textView3.setText(title2);
                    Glide.with(activity).load(mainImageUrl).into(imageView2);
                    btnOtherLarge.setText(buttonText2);

                    btnSCloseLarge.setOnClickListener(new AlertDismissListener(create2, 3));
                    btnOtherLarge.setOnClickListener(new AlertDismissCallListener(create2, callable2, 0));
                    textView3.setTextColor(color2);

                    GradientDrawable gradientDrawable2 = new GradientDrawable();
                    gradientDrawable2.setCornerRadius(15.0f);
                    gradientDrawable2.setColor(color2);
                    btnOtherLarge.setBackground(gradientDrawable2);
                    create2.show();
                }
                // Reset the pending dialog type so the dialog is not shown again
                try {
                    DeviceInfo instance = DeviceInfo.instance;
                    // The data store is written before the session; if it throws, the catch leaves
                    // the session holding the old type, so a later task would show the dialog
                    // again.
                    DeviceInfo.shared.dataStore.setDialogType("0");
                    activity.userSession.setDialogType("0");
                    return;
                } catch (Exception e2) {
                    // Failures are only printed, and run returns the same way whether the reset
                    // worked or not.
                    e2.printStackTrace();
                    return;
                }
            }
        }
    }
}
