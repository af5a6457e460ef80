package com.oblazo.android.push.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.oblazo.android.commons.models.ErrorModel;
import com.oblazo.android.commons.utils.CorePreferenceUtils;
import com.oblazo.android.commons.utils.Log;
import com.oblazo.android.push.Configuration;
import com.oblazo.android.push.api.Client;
import com.oblazo.android.push.api.requests.DeviceRequest;
import com.oblazo.android.push.callbacks.DeviceCallback;
import com.oblazo.android.push.models.Device;
import com.oblazo.android.push.utils.ServiceUtils;

/**
 * Maintenance run started by the alarm of ServiceUtils.registerNightService, at a random time of
 * the maintenance window: it sends the stored device again (PUT /device) so the server keeps it
 * fresh, arms the next run and stops. From Android O it runs as a foreground service.
 */
public class NightService extends Service {

    private static final String TAG = "[IND]NightService";
    private static final String CHANNEL_ID = "default";
    private static final int NOTIFICATION_ID = 50011;

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final Context context = getApplicationContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_LOW));
            }
            Notification notification = new Notification.Builder(context, CHANNEL_ID)
                    .setSmallIcon(context.getApplicationInfo().icon)
                    .build();
            startForeground(NOTIFICATION_ID, notification);
        }
        Client.putDevice(new DeviceRequest(context), -1, new DeviceCallback(context) {
            @Override
            public void onSuccess(Device device) {
                finish(context, startId);
            }

            @Override
            public void onFail(ErrorModel error) {
                new Log(TAG, context).e(error).writeLog();
                finish(context, startId);
            }
        });
        return START_NOT_STICKY;
    }

    private void finish(Context context, int startId) {
        String start = CorePreferenceUtils.getMaintenanceStart(context);
        String end = CorePreferenceUtils.getMaintenanceEnd(context);
        if (start != null && end != null) {
            try {
                Configuration configuration = new Configuration();
                configuration.setServiceSyncTime(Math.max(1, CorePreferenceUtils.getServiceSyncTime(context) / 24));
                configuration.setMaintenanceStart(start);
                configuration.setMaintenanceEnd(end);
                ServiceUtils.registerNightService(context, configuration);
            } catch (RuntimeException e) {
                new Log(TAG, context).w("next run: " + e.getLocalizedMessage()).writeLog();
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
        }
        stopSelf(startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
