/*
 * Chooses the first fragment of a sign-up flow from the launching intent's extras and adds it to
 * R.id.frame with slide animations. With no "action", it opens the registration step with the
 * token and path. With "ACTIVACION", it opens the migration step if "migracion" is "1", and the
 * password fragment otherwise. Each resume logs the screen.
 */
package com.zentelix.bim.registration;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zentelix.bim.R;

import analytics.AnalyticsTracker;

import ui.fragments.PasswordFragment;

import app.migration.MigrationStepOneFragment;
import app.migration.RegistrationStepOneFragment;

/**
 * Starts the registration flow, or the activation flow when the intent asks for it.
 */
public class BimParaTi extends AppCompatActivity implements View.OnClickListener {

    public String action;
    public String token;
    public String migration;
    public String path;
    public AnalyticsTracker tracker;

    /**
     * Loads the registration or activation fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bim_para_ti);
        tracker = new AnalyticsTracker(this);

        Intent intent = getIntent();

        this.action = intent.getStringExtra("action");
        this.migration = intent.getStringExtra("migracion");
        this.token = intent.getStringExtra("token");
        this.path = intent.getStringExtra("PATH");

        FragmentManager fm = getSupportFragmentManager();

        Fragment fragment = null;
        FragmentTransaction ft = null;

        // Skipped when the frame already holds a fragment, as after recreation, so the restored
        // step is kept instead of a new one being added.
        if (fm.findFragmentById(R.id.frame) == null) {
            if (this.action == null) {
                fragment = new RegistrationStepOneFragment(this.token, this.path);
                ft = fm.beginTransaction();
            } else if (this.action.equals("ACTIVACION")) {
                //Migracion
                if (this.migration.equals("1")) {
                    // The migration step receives only the token, while the password fragment
                    // takes no arguments.
                    fragment = new MigrationStepOneFragment(this.token);
                } else {
                    fragment = new PasswordFragment();
                }

                ft = fm.beginTransaction();
            } else {
                // Any other action leaves the frame empty. The early return also skips the
                // animation and add calls, where ft would still be null.
                return;
            }
            // The arguments are enter, exit, pop-enter and pop-exit animations. The last two play
            // only if this transaction is later popped from a back stack.
            ft.setCustomAnimations(R.anim.from_bottom, R.anim.to_top,
                    R.anim.from_top, R.anim.to_bottom);
            ft.add(R.id.frame, fragment);
            ft.commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        tracker.logScreen("Registro Bim");
    }

    @Override
    public void onBackPressed() {
        // The default handling runs first, then the activity is finished as well.
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {

    }

}
