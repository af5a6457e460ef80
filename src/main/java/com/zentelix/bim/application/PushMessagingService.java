package com.zentelix.bim.application;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.oblazo.android.push.utils.FirebaseUtils;
import com.oblazo.android.push.utils.PushPreferenceUtils;
import com.oblazo.android.push.utils.ServiceUtils;

/**
 * The app's Firebase messaging service: hands each new FCM token to the Oblazo SDK (stored, and
 * sent with the registered device) and shows the messages that are Oblazo pushes for this app's
 * key as its notifications.
 */
public class PushMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        PushPreferenceUtils.Companion.setPushToken(this, token);
        ServiceUtils.registerPushToken(this, token, -1);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        if (FirebaseUtils.INSTANCE.isOblazoPush(this, message)) {
            FirebaseUtils.INSTANCE.pushNotificationOblazo(this, message);
        }
    }
}
