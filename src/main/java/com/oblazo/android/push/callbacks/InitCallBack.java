package com.oblazo.android.push.callbacks;

import android.content.Context;

import com.oblazo.android.commons.models.ErrorModel;
import com.oblazo.android.commons.utils.Log;
import com.oblazo.android.push.models.Device;
import com.oblazo.android.push.models.Permission;
import com.oblazo.android.push.models.PushErrorModel;

/**
 * It defines a callback class to provide information about init process
 */
public class InitCallBack {

    private static final String TAG = "[IND]initCallBack";

    private Context context;

    /**
     * Constructor of class
     *
     * @param context AppContext.
     */
    public InitCallBack(Context context) {
        this.context = context;
    }

    /**
     * Notify to app the error
     */
    public void showError(PushErrorModel error) {
        // Forwards to the app hook without writing to the log, unlike the ErrorModel overload
        // below.
        onErrorInitialized(error.getErrorCode().getErrorId(), error.getErrorMessage().getErrorMessage(), error.getDescriptionMessage());
    }

    /**
     * Log the error and notify it to app
     */
    public void onErrorInitialized(ErrorModel error) {
        Log log = new Log(TAG, context);
        log.e(error.getErrorCode() + ": " + error.getErrorMessage()).writeLog();
        onErrorInitialized(error.getErrorCode().getErrorId(), error.getErrorMessage().getErrorMessage(), error.getDescriptionMessage());
    }

    /**
     * Empty by default. Subclasses override it to receive the error code, message and details.
     */
    public void onErrorInitialized(int errorCode, String errorMessage, String errorDetails) {
    }

    /**
     * Notify to app the SDK is initialized correctly
     */
    public void onOblazoInitialized(Permission[] permissions, Device device) {
        // Expects at least two permissions ordered push then location, as
        // Permission.getPermissions builds them. The device must be non-null.
        if (context != null) {
            Log log = new Log(TAG, context);
            log.d("Device: " + device.getDeviceId()).writeLog();
            log.d(permissions[0] + "").writeLog();
            log.d(permissions[1] + "").writeLog();
        }
    }

    /**
     * Notification when a new user is registered.
     */
    public void onNewUserRegistered(Device device) {
        Log log = new Log(TAG, context);
        log.d("onNewUserRegistered: " + device.getDeviceId()).writeLog();
    }
}
