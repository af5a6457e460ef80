/*
 * Hosts the signed-in home screen: a DrawerLayout whose content_frame holds the current fragment,
 * a left menu built from the session plus a fixed footer, and a right-side filter panel. onCreate
 * binds the views, then setupContent fills them from DeviceInfo.INSTANCE. If setupContent throws,
 * the session is reset and the app restarts at SplashActivity. setupContent also arms a 29-minute
 * timeout that onUserInteraction pushes back and onDestroy cancels. It then shows at most one
 * startup prompt: the credit popup for campaign users, whose OK result onActivityResult turns into
 * CreditStep1Fragment, or else an Oblazo message or HomeDialogTask. Launches from a push get no
 * prompt here; onResume handles their deep link instead.
 */
package com.zentelix.bim.inicio.newHomeMenuScreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import app.task.RequestStepTask;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.oblazo.android.Oblazo;
import com.zentelix.bim.R;
import com.zentelix.bim.lanleraGetCredit.CPopupGetCreditActivity;
import com.zentelix.bim.splash.SplashActivity;

import app.lanlera.CreditStep1Fragment;
import app.core.ConfigHolder;
import app.core.DeviceInfo;
import app.core.DialogHelper;
import app.core.util.FragmentHelper;
import app.home.notifications.HomeDialogTask;
import app.home.notifications.HomeInAppCallback;
import app.home.ui.SidebarMenuAdapter;
import app.loan.model.CreditCheck;
import app.menu.ServerResponse;
import app.menu.SidebarMenuItem;

import app.deeplink.DeepLinkHandler;

import navigation.FragmentNavigator;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class HomeDrawerActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Session object taken from DeviceInfo.INSTANCE.dataStore in setupContent; its campaign flag
     * decides between the credit popup and the other prompts, and it holds back deep-link handling
     * in onResume.
     */
    public ServerResponse userSession;
    public DrawerLayout drawerLayout;
    public FrameLayout contentFrame;
    public RecyclerView leftMenuList, bottomMenuList;
    public ImageView closeButton, closeFilterButton;

    /**
     * Posts the inactivity timeout. It is created partway through setupContent, so it stays null
     * if setupContent throws before that point, and onDestroy checks for this.
     */
    public Handler handler;
    public Runnable timeoutRunnable;


    /**
     * Static, so all instances share them and the most recently created activity's views win;
     * onCreate binds them before setupContent writes the balance and the name.
     */
    public static TextView balanceView,nameView;

    /**
     * Credit offer read from the launching intent's popupCreditRes extra by the popup timer task,
     * so it is set only on the campaign path; onActivityResult later passes it to
     * CreditStep1Fragment.
     */
    public CreditCheck creditPopupResponse;

    /**
     * Fills the bound views from the current session and starts the startup prompts; any exception
     * here escapes to onCreate, which treats it as a broken session.
     */
    public final void setupContent() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentNavigator.replaceContent(fragmentManager.beginTransaction(), R.id.content_frame);

        //Seteo de user session
        DeviceInfo deviceInfo = DeviceInfo.INSTANCE;
        userSession = deviceInfo.dataStore;

        //Configuro nombre y saldo disponible
        FragmentNavigator.appendAndSet(FragmentHelper.newBuilder("S/ "), deviceInfo.balance, balanceView);
        nameView.setText(userSession.getName() + " " + userSession.getLastName());

        //Seteo top recyclerView
        SidebarMenuAdapter topAdapter = new SidebarMenuAdapter(userSession.menuData.getItems(), this);
        leftMenuList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        leftMenuList.setAdapter(topAdapter);

        //Seteo bottom recyclerview
        ArrayList<SidebarMenuItem> menuItems = new ArrayList<>();
        DialogHelper helper = DialogHelper.INSTANCE;
        String message =  FragmentHelper.newBuilder("Versión Bim: ").append(helper.getVersionName(this)).toString();
        menuItems.add(new SidebarMenuItem(message, "", "texto_version"));
        menuItems.add(new SidebarMenuItem("-", "", ""));
        menuItems.add(new SidebarMenuItem("Cerrar Sesión", "", "LOGOUT"));
        SidebarMenuAdapter bottomAdapter = new SidebarMenuAdapter(menuItems, this);
        bottomMenuList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        bottomMenuList.setAdapter(bottomAdapter);

        //Configuracion de botones
        closeButton.setOnClickListener(this);
        closeFilterButton.setOnClickListener(this);

        // inactivity timeout (29 minutes)
        handler = new Handler();
        timeoutRunnable = new RequestStepTask(this,12);
        // 29 * 60 * 1000 = 1,740,000 ms. onUserInteraction re-posts the same runnable with this
        // delay while connected, so it runs only after 29 minutes without touches.
        handler.postDelayed(timeoutRunnable, 29 * 60 * 1000);

        // Campaign users get the credit popup and neither the Oblazo nor the HomeDialogTask
        // prompt, even when the app was opened from a push.
        if (userSession.isCampaignUser()) {
            Timer timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    // One-shot: the timer cancels itself in its single run, one second after
                    // setup, so its thread ends.
                    timer.cancel();
                    creditPopupResponse = (CreditCheck) getIntent().getExtras().getSerializable("popupCreditRes");
                    Bundle extras = new Bundle();

                    Intent popupCreditIntent = new Intent(HomeDrawerActivity.this, CPopupGetCreditActivity.class);

                    // The popup receives only the client name and approved amount; the full
                    // CreditCheck stays in creditPopupResponse for onActivityResult.
                    extras.putString("clientName", creditPopupResponse.getClientName());
                    extras.putString("amount", creditPopupResponse.getApprovedAmount());

                    popupCreditIntent.putExtras(extras);
                    // Request code 1 is the code onActivityResult matches.
                    startActivityForResult(popupCreditIntent, 1);
                }
            };
            timer.schedule(task, 1000);
        } else {
            // Push launches skip both prompts here; onResume runs the deep link instead.
            if (!DeepLinkHandler.isFromPush) {
                ConfigHolder instance = ConfigHolder.INSTANCE;
                Context context = getBaseContext();
                String appCorrelator = instance.oblazoKey;

                //UMBRALES DE NTIMES
                boolean hasAppCorrelator = false;
                // An empty oblazoKey leaves hasAppCorrelator false, so HomeDialogTask runs
                // instead.
                if (!appCorrelator.isEmpty()) {
                    SharedPreferences sharedPreferences = context.getSharedPreferences("BIM_APP", AppCompatActivity.MODE_PRIVATE);
                    int maxTimes = sharedPreferences.getInt("oblazoNTimes", 0);
                    int currentTimes = sharedPreferences.getInt("counterNTimes", 0);
                    // The in-app popup is shown only while counterNTimes is below
                    // oblazoNTimes. Both default to 0, so with neither stored it never shows.
                    hasAppCorrelator = (currentTimes < maxTimes);
                }

                // Example: oblazoNTimes 3 and counterNTimes 2 show the popup and store 3; on the
                // next setup 3 < 3 fails and HomeDialogTask runs.
                if (hasAppCorrelator) {
                    //INCREMENTAR CONTADOR
                    SharedPreferences sharedPref = getBaseContext().getSharedPreferences("BIM_APP", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPref.edit();
                    int currentTimes = sharedPref.getInt("counterNTimes", 0);
                    // The counter is stored before showPopUp is called, so each attempt counts
                    // toward the limit.
                    editor.putInt("counterNTimes",currentTimes + 1);
                    editor.apply();
                    Log.i("action - oblazo","Invocando inAPP ed oblazo");
                    Oblazo.INSTANCE.showPopUp(contentFrame, this, appCorrelator, new HomeInAppCallback(this));
                } else {
                    runOnUiThread(new HomeDialogTask(this, 0));
                }
            }
        }

    }


    /**
     * Acts only on the credit popup's result (request code 1) and only for RESULT_OK; any other
     * result leaves the campaign flag set.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                // A missing extra counts as not starting the credit process, but the campaign flag
                // below is cleared in either case.
                if (data.getBooleanExtra("startGetCreditProcess", false)) {
                    TimerTask task2 = new TimerTask() {
                        @Override
                        public void run() {
                            CreditStep1Fragment fragment = new CreditStep1Fragment(creditPopupResponse);
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            FragmentTransaction transaction = fragmentManager.beginTransaction();

                            transaction.replace(R.id.content_frame,fragment);
                            transaction.commit();
                        }
                    };
                    // The fragment replacement runs 500 ms later, posted to the UI thread (a
                    // fragment transaction must not be committed from a Timer thread).
                    handler.postDelayed(task2, 500);
                }
                // Clearing the flag on both objects keeps later setups from showing the popup. It
                // also lets onResume, which runs after this callback, handle a pending push deep
                // link.
                userSession.setCampaignUser("0");
                DeviceInfo.INSTANCE.dataStore.setCampaignUser("0");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_drawer_screen);

        //Link de variables a sus IDs correspondientes
        drawerLayout = findViewById(R.id.drawer_layout);
        // LOCK_MODE_LOCKED_CLOSED stops users from swiping the drawers open; only code can open
        // them.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        leftMenuList = findViewById(R.id.rvLeftMenu);
        bottomMenuList = findViewById(R.id.rvLeftMenuBottom);
        closeButton = findViewById(R.id.ivClose);

        RecyclerView rvFiltros = findViewById(R.id.recfiltros);
        closeFilterButton = findViewById(R.id.cerrarfiltro);
        LinearLayout filtromov = findViewById(R.id.filtromov);

        contentFrame = findViewById(R.id.content_frame);

        // These static views must be bound before setupContent, which writes to them.
        balanceView = findViewById(R.id.saldofiltro);
        nameView = findViewById(R.id.tvNombre);

        // Any exception in setupContent resets DeviceInfo and restarts at SplashActivity, with
        // finishAffinity clearing this task's activities.
        try {
            setupContent();
        } catch (Exception e) {
            DeviceInfo.INSTANCE.reset();
            startActivity(new Intent(HomeDrawerActivity.this, SplashActivity.class));
            finishAffinity();
        }

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            extras.getString("loginType");
        }

    }

    /**
     * Runs the same HomeDialogTask(…, 0) as the non-Oblazo path in setupContent, on the given
     * activity's UI thread, so it can be called from any thread.
     */
    public static void dispatchToUi(HomeDrawerActivity context) {
        context.runOnUiThread(new HomeDialogTask(context, 0));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Removes the pending timeout so it cannot run for a destroyed activity.
            handler.removeCallbacks(timeoutRunnable);
        }
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // While not connected the timeout is not pushed back, so it runs 29 minutes after the last
        // reset.
        if (DeviceInfo.INSTANCE.connected) {
            handler.removeCallbacks(timeoutRunnable);
            handler.postDelayed(timeoutRunnable, 29 * 60 * 1000);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void onClick(View v) {
        // Each close button closes one edge: LEFT for the menu drawer, RIGHT for the filter
        // drawer.
        if (v == closeButton) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        } else if (v == closeFilterButton) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A push deep link waits while the user is still a campaign user, so the credit popup
        // comes first; once an OK result clears the flag, the next resume handles it.
        if (DeepLinkHandler.isFromPush) {
            if (!userSession.isCampaignUser()) {
                DeepLinkHandler.handle(HomeDrawerActivity.this);
            }
        }
    }
}
