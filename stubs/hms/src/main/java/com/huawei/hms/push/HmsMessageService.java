/*
 * Stand-in for the Huawei push library (com.huawei.hms:push), which can't be had here: Huawei's
 * repository is not reachable. Only the members the Oblazo SDK calls; the real service is never
 * started without HMS Core, so nothing here delivers tokens or messages.
 */
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the HMS push service base class.
 */
public class HmsMessageService extends Service {

    public void onNewToken(String token) {
    }

    public void onTokenError(Exception e) {
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
