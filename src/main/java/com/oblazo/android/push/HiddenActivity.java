package com.oblazo.android.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.oblazo.android.commons.utils.Log;
import com.oblazo.android.push.utils.ServiceUtils;

/**
 * Invisible activity opened by a tap on a push or push button: it sends the click statistics
 * (StatisticService) and then opens the action's intent (StatisticService.EXTRA_INTENT_ACTION),
 * or the app's launcher activity when the intent cannot be resolved.
 */
public class HiddenActivity extends Activity {

    private static final String TAG = "HiddenActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        try {
            if (intent != null && intent.hasExtra("StatisticService.EXTRA_APP_KEY")) {
                ServiceUtils.registerStatistics(getApplicationContext(), intent);
                if (intent.hasExtra("StatisticService.EXTRA_INTENT_ACTION")) {
                    openAction((Intent) intent.getParcelableExtra("StatisticService.EXTRA_INTENT_ACTION"));
                }
            }
        } catch (Exception e) {
            new Log(TAG, this).e(e.getLocalizedMessage()).writeLog();
        }
        finish();
    }

    private void openAction(Intent action) {
        if (action != null && action.resolveActivity(getPackageManager()) != null) {
            action.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(action);
        } else {
            Intent launcher = getPackageManager().getLaunchIntentForPackage(getPackageName());
            if (launcher != null) {
                launcher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(launcher);
            }
        }
    }
}
