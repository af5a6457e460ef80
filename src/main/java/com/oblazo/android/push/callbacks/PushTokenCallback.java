package com.oblazo.android.push.callbacks;

import com.oblazo.android.commons.callbacks.BaseCallback;
import com.oblazo.android.push.models.PushErrorModel;

/**
 * Callback of the push token request (Firebase Messaging).
 */
public abstract class PushTokenCallback extends BaseCallback {

    public PushTokenCallback() {
    }

    public abstract void onSuccess(String pushToken);

    public abstract void onError(PushErrorModel error);

    public void showError(PushErrorModel error) {
        onError(error);
    }
}
