/*
 * Handles two alarm actions: ACTION_ALARM rotates the log files while holding a partial wake lock,
 * and ACTION_NETWORK_ALARM schedules WifiStatusService as a job.
 */
package com.oblazo.android.push.receivers;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.oblazo.android.commons.utils.Log;
import com.oblazo.android.push.services.WifiStatusService;
import com.oblazo.android.push.utils.FileUtils;

public class WifiWakeLockReceiver extends BroadcastReceiver {

    private static String TAG = "AlarmReceiver";
    public static final String ACTION_ALARM = TAG + ".Action.ALARM";
    public static final String ACTION_NETWORK_ALARM = TAG + ".Action.NETWORK_ALARM";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log log = new Log(TAG, context);
        String action = intent.getAction();
        if (ACTION_ALARM.equals(action)) {
            log.i("Intent: action " + intent.getAction());
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // The partial wake lock keeps the CPU running from acquire to release, so the rotation
            // can finish while the device would otherwise sleep.
            PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
            wl.acquire();

            FileUtils.logRotation(context);
            log.i("AlarmReceiver ok");

            wl.release();
        }
        if (ACTION_NETWORK_ALARM.equals(action)) {
            ComponentName serviceComponent = new ComponentName(context, WifiStatusService.class);
            // The job id is always 0, so scheduling again replaces any job already scheduled under
            // that id rather than queuing a second one. The job may start after 30 seconds and
            // must run by 60 seconds.
            JobInfo.Builder builder = new JobInfo.Builder(0, serviceComponent);
            builder.setMinimumLatency(30 * 1000);
            builder.setOverrideDeadline(60 * 1000);
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            jobScheduler.schedule(builder.build());
        }
    }
}
