package com.oblazo.android.push.callbacks;

import android.content.Context;

import com.oblazo.android.commons.callbacks.BaseCallback;
import com.oblazo.android.commons.models.ErrorCode;
import com.oblazo.android.commons.utils.ErrorUtils;
import com.oblazo.android.push.models.Device;
import com.oblazo.android.push.models.PushErrorModel;

import org.json.JSONObject;

/**
 * Callback of the device requests: the answer's data is read into a Device (stored values plus
 * deviceId, externalApps and enabled from the answer).
 */
public abstract class DeviceCallback extends BaseCallback {

    protected Context context;

    public DeviceCallback(Context context) {
        this.context = context;
    }

    public abstract void onSuccess(Device device);

    @Override
    public void onSuccess(JSONObject response) {
        onSuccess(new Device(context, response != null ? response : new JSONObject()));
    }

    /**
     * A push module error is passed to onFail as a general error carrying its message.
     */
    public void showError(PushErrorModel error) {
        onFail(ErrorUtils.INSTANCE.showError(ErrorCode.GENERAL_ERROR,
                error.getErrorMessage().getErrorMessage() + ": " + error.getDescriptionMessage()));
    }
}
