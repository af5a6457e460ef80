/*
 * Exposes the push SDK's public entry points as static calls that turn app actions into device,
 * topic and event requests sent through Client, with results returned on the caller's callbacks.
 * Initialization is the central flow. init resolves and stores the configuration and fetches the
 * application settings. It then either updates an already-registered device with a PUT, or
 * registers a new one with a POST and obtains a push token: from HMS by reflection when Harmony is
 * enabled, from ServiceUtils otherwise. State lives only in preferences through
 * CorePreferenceUtils and PushPreferenceUtils, such as the default activity, external id,
 * push-enabled flag and push token.
 */
package com.oblazo.android.push;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.oblazo.android.commons.callbacks.BaseCallback;
import com.oblazo.android.commons.models.ErrorModel;
import com.oblazo.android.commons.models.ExecutorType;
import com.oblazo.android.commons.utils.CorePreferenceUtils;
import com.oblazo.android.commons.utils.CoreValidations;
import com.oblazo.android.commons.utils.Log;
import com.oblazo.android.commons.utils.Utils;
import com.oblazo.android.push.api.Client;
import com.oblazo.android.push.api.requests.ApplicationRequest;
import com.oblazo.android.push.api.requests.DeviceRequest;
import com.oblazo.android.push.api.requests.EventRequest;
import com.oblazo.android.push.callbacks.DeviceCallback;
import com.oblazo.android.push.callbacks.EventCallback;
import com.oblazo.android.push.callbacks.InitCallBack;
import com.oblazo.android.push.callbacks.PushTokenCallback;
import com.oblazo.android.push.callbacks.TopicsCallback;
import com.oblazo.android.push.models.Device;
import com.oblazo.android.push.models.ExternalApp;
import com.oblazo.android.push.models.Permission;
import com.oblazo.android.push.models.PushErrorCode;
import com.oblazo.android.push.models.PushErrorModel;
import com.oblazo.android.push.models.Topic;
import com.oblazo.android.push.utils.PushErrorUtils;
import com.oblazo.android.push.utils.PushPreferenceUtils;
import com.oblazo.android.push.utils.ServiceUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.app.NotificationManagerCompat;

/**
 * Every method is static and the only field is the log tag. Failures are reported through
 * callbacks instead of being thrown, and wherever a callback is called directly here it is
 * null-checked first, so passing null just drops the result.
 */
public class OblazoPush {

    /**
     * Device disable.
     *
     * @param context  the context
     * @param callback the callback
     */
    public static void deviceDisable(final Context context,
                                     final DeviceCallback callback) {
        // The log is used only to record a failure while reading stored external apps.
        final Log log = new Log(TAG, context);
        // The value 0 is passed both to the request and to putDevice. deviceEnable passes 1 in
        // both places, and onRequestPermissionsResult uses the same 0/1 pair for the notification
        // grant.
        DeviceRequest request = new DeviceRequest(context, 0);
        // External apps are attached only when preferences hold some and the stored array is
        // non-null; the array is read twice, once to test it and once to set it.
        if (PushPreferenceUtils.Companion.getExternalApps(context) != null) {
            try {
                if (ExternalApp.getExternalAppsArrayFromStorage(context) != null) {
                    request.getDevice().setExternalApps(ExternalApp.getExternalAppsArrayFromStorage(context));
                }

            } catch (Exception exception) {
                // A failure while reading external apps is logged as a warning, and the request is
                // still sent without them.
                log.w(exception.getLocalizedMessage()).writeLog();
                exception.printStackTrace();
            }
        }
        Client.putDevice(request, 0, callback);
    }

    /**
     * Device enable.
     *
     * @param context  the context
     * @param callback the callback
     */
    public static void deviceEnable(final Context context, final DeviceCallback callback) {
        final Log log = new Log(TAG, context);
        // Same steps as deviceDisable, except that the value 1 goes to both the request and
        // putDevice.
        DeviceRequest request = new DeviceRequest(context, 1);
        if (PushPreferenceUtils.Companion.getExternalApps(context) != null) {
            try {
                if (ExternalApp.getExternalAppsArrayFromStorage(context) != null) {
                    request.getDevice().setExternalApps(ExternalApp.getExternalAppsArrayFromStorage(context));
                }
            } catch (Exception exception) {
                log.w(exception.getLocalizedMessage()).writeLog();
                exception.printStackTrace();
            }
        }
        Client.putDevice(request, 1, callback);
    }

    /**
     * Device get.
     *
     * @param context  the context
     * @param callback the callback
     */
    public static void deviceGet(final Context context, final DeviceCallback callback) {
        // The request is built from the context alone, with no status value, and the result
        // reaches the caller through Client.getDevice's callback.
        DeviceRequest request = new DeviceRequest(context);
        Client.getDevice(request, callback);
    }

    /**
     * Gets push token.
     *
     * @param context         the context
     * @param device          the device
     * @param initCallBack the oblazo callback
     */
    private static void getPushToken(final Context context, final Device device,
                                     final InitCallBack initCallBack) {
        // When Harmony is enabled, the token comes from the HMS module, which is looked up by
        // class name at runtime so this module carries no direct reference to it; otherwise
        // ServiceUtils fetches the token.
        if (CorePreferenceUtils.getHarmonyEnabled(context)) {
            // A null result from this lookup is reported below as the "HMS is not imported"
            // initialization error.
            Class<?> myHMSServiceUtils = Utils.INSTANCE.isImplementedClass("com.oblazo.android.hms.utils.HMSServiceUtils");
            try {
                if (myHMSServiceUtils != null) {
                    // The method is looked up with the exact parameter types Context and
                    // BaseCallback; a different signature raises NoSuchMethodException, which is
                    // reported with the same error as a missing class.
                    Method method = myHMSServiceUtils.getDeclaredMethod("getHMSPushToken", Context.class, BaseCallback.class);
                    method.invoke(myHMSServiceUtils, context, new BaseCallback() {
                        @Override
                        public void onSuccess(JSONObject response) {
                            // The token is read from the "token" key. A missing key raises
                            // JSONException and leaves pushToken null, so the device is still
                            // reported as registered but no token is stored.
                            String pushToken = null;
                            try {
                                pushToken = response.getString("token");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (pushToken != null) {
                                // The token is registered with status 1 here, unlike init's POST
                                // path, which passes 0 when notifications are disabled for the
                                // app.
                                ServiceUtils.registerPushToken(context, pushToken, 1);
                                device.setPushToken(pushToken);
                            }
                            // onNewUserRegistered fires whether or not a token was obtained.
                            if (initCallBack != null) {
                                initCallBack.onNewUserRegistered(device);
                            }
                        }

                        @Override
                        public void onError(int code, String type, String mensaje) {
                            // The base handling runs first, then code, type and message are
                            // forwarded unchanged.
                            super.onError(code, type, mensaje);
                            if (initCallBack != null) {
                                initCallBack.onErrorInitialized(code, type, mensaje);
                            }
                        }

                        @Override
                        public void onFail(ErrorModel error) {
                            if (initCallBack != null) {
                                initCallBack.onErrorInitialized(error);
                            }
                        }
                    });
                } else {
                    if (initCallBack != null) {
                        initCallBack.showError(PushErrorUtils.INSTANCE.showError(PushErrorCode.PUSH_INITIALIZATION_ERROR, "getPushToken: HMS is not imported"));
                    }
                }
            } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException ignored) {
                if (initCallBack != null) {
                    initCallBack.showError(PushErrorUtils.INSTANCE.showError(PushErrorCode.PUSH_INITIALIZATION_ERROR, "getPushToken: HMS is not imported"));
                }
            }
        } else {
            // On this path a token error goes to showError, whereas the HMS path sends its
            // callback errors to onErrorInitialized.
            ServiceUtils.getPushToken(context, new PushTokenCallback() {
                @Override
                public void onError(PushErrorModel error) {
                    if (initCallBack != null) {
                        initCallBack.showError(error);
                    }
                }

                @Override
                public void onSuccess(String pushToken) {
                    if (pushToken != null) {
                        ServiceUtils.registerPushToken(context, pushToken, 1);
                        device.setPushToken(pushToken);
                    }
                    if (initCallBack != null) {
                        initCallBack.onNewUserRegistered(device);
                    }
                }
            });

        }


    }

    /**
     * Initialization oblazo SDK from values defined in oblazo console.
     *
     * @param context the context
     */
    public static void init(Context context, Configuration configuration) {
        // Initializes with no callback, so results and errors are dropped.
        init(context, configuration, null);

    }

    /**
     * Initialization oblazo SDK from values defined in oblazo console.
     *
     * @param context     the context
     * @param initCallBack the oblazo callback can receive info about any error
     */
    public static void init(final Context context, final Configuration configuration, final InitCallBack initCallBack) {

        // A null configuration throws inside this try and is reported through showError with an
        // "init: " prefix. When appKey or senderId is null, nothing is sent and no callback is
        // called.
        try {
            if (configuration.getAppKey() != null && configuration.getSenderId() != null) {

                // Resolves the default activity before updateConfiguration runs. If neither the
                // configuration nor preferences hold one and the context is an Activity, that
                // Activity becomes the default. If only preferences hold one, it is copied into
                // the configuration. An explicit value in the configuration is left as is.
                if (configuration.getDefaultActivity() == null && CorePreferenceUtils.getDefaultActivity(context) == null && context instanceof Activity) {
                    setDefaultActivity(context, (Activity) context);
                } else if (CorePreferenceUtils.getDefaultActivity(context) != null && configuration.getDefaultActivity() == null) {
                    configuration.setDefaultActivity(CorePreferenceUtils.getDefaultActivity(context));
                }
                configuration.updateConfiguration(context);

                ApplicationRequest request = new ApplicationRequest(context);
                // The fetched application settings decide whether the device is updated,
                // registered, or rejected as not enabled.
                Client.getApplicationAll(request, new BaseCallback() {

                    @Override
                    public void onFail(ErrorModel error) {
                        // A failed fetch is handled as a success with an empty JSON object. init
                        // therefore continues with a Configuration and DeviceRequest built from no
                        // server values, and does not report the error.
                        onSuccess(new JSONObject());
                    }

                    @Override
                    public void onSuccess(JSONObject response) {
                        try {

                            Configuration currentConfiguration = new Configuration(response);
                            currentConfiguration.updateConfiguration(context, true);

                            DeviceRequest deviceRequest = new DeviceRequest(context, response);
                            // A stored device id counts as present only if it is non-null and not
                            // the text "null", the same placeholder logOut writes for the external
                            // id. For example, no id or the id "null" takes the POST branch, while
                            // the id "abc" takes the PUT branch.
                            if (currentConfiguration.isPlatformEnabled() && CorePreferenceUtils.getDeviceId(context) != null && !CorePreferenceUtils.getDeviceId(context).equals("null")) {
                                Client.putDevice(deviceRequest, -1, new DeviceCallback(context) {
                                    @Override
                                    public void onFail(ErrorModel error) {
                                        if (initCallBack != null) {
                                            initCallBack.onErrorInitialized(error);
                                        }
                                    }

                                    @Override
                                    public void onSuccess(Device device) {
                                        // For an existing device, onOblazoInitialized fires
                                        // only after the PUT succeeds. Services are registered
                                        // even when there is no callback.
                                        if (initCallBack != null) {
                                            Permission[] permissions = Permission.getPermissions(context);
                                            initCallBack.onOblazoInitialized(permissions, device);
                                        }
                                        // registerServices runs only after a successful PUT; a
                                        // failed PUT calls onErrorInitialized and skips it. Both
                                        // the passed and the server-built configuration are handed
                                        // over.
                                        ServiceUtils.registerServices(context, configuration, currentConfiguration);
                                    }
                                });
                                // The visit check runs right after the PUT is issued, outside its
                                // callback. A visit is posted only when isServiceTimestampExceed
                                // returns true, and storing the current timestamp means the next
                                // init posts again only once that check passes again.
                                if (Utils.INSTANCE.isServiceTimestampExceed(context)) {
                                    Client.postEventVisit(new EventRequest(context));
                                    Utils.INSTANCE.setServiceTimeStamp(context);
                                }
                            } else if (currentConfiguration.isPlatformEnabled()) {
                                // For a new device, the device is posted first, and the push token
                                // is handled only inside the POST's success callback.
                                Client.postDevice(deviceRequest, new DeviceCallback(context) {
                                    @Override
                                    public void onSuccess(Device device) {
                                        // A token already stored in preferences is reused and
                                        // registered with 1 or 0, depending on whether
                                        // notifications are enabled for the app. Without a stored
                                        // token, getPushToken fetches one.
                                        String pushToken = PushPreferenceUtils.Companion.getPushToken(context);
                                        if (pushToken != null) {
                                            ServiceUtils.registerPushToken(context, pushToken, NotificationManagerCompat.from(context).areNotificationsEnabled() ? 1 : 0);
                                            device.setPushToken(pushToken);
                                            if (initCallBack != null) {
                                                initCallBack.onNewUserRegistered(device);
                                            }
                                        } else {
                                            // In this case onNewUserRegistered comes from
                                            // getPushToken's callbacks, not from this method.
                                            OblazoPush.getPushToken(context, device, initCallBack);

                                        }
                                        ServiceUtils.registerServices(context, configuration, currentConfiguration);
                                        // Unlike the PUT branch, a newly registered device posts a
                                        // visit event every time, with no timestamp check.
                                        Client.postEventVisit(new EventRequest(context));
                                        Utils.INSTANCE.setServiceTimeStamp(context);
                                        // On first registration, onOblazoInitialized is sent
                                        // only when alwaysLaunchOnInit is set. In that case the
                                        // callback can receive both it and onNewUserRegistered.
                                        if (initCallBack != null && PushPreferenceUtils.Companion.getAlwaysLaunchOnInit(context)) {
                                            Permission[] permissions = Permission.getPermissions(context);
                                            initCallBack.onOblazoInitialized(permissions, device);
                                        }
                                    }

                                    @Override
                                    public void onFail(ErrorModel error) {
                                        if (initCallBack != null) {
                                            initCallBack.onErrorInitialized(error);
                                        }
                                    }

                                });

                            } else {
                                // When the platform is not enabled, neither PUT nor POST is sent,
                                // and showError is the only callback called.
                                if (initCallBack != null) {
                                    initCallBack.showError(PushErrorUtils.INSTANCE.showError(PushErrorCode.PUSH_INITIALIZATION_ERROR, "is not platform enabled"));
                                }
                            }


                        } catch (Exception exception) {
                            // Exceptions thrown while building the configuration or request from
                            // the response land here. This catch passes the numeric error id,
                            // while the outer catch passes the PushErrorCode itself.
                            if (initCallBack != null) {
                                initCallBack.showError(PushErrorUtils.INSTANCE.showError(PushErrorCode.PUSH_INITIALIZATION_ERROR.getErrorId(), "init: " + exception.getLocalizedMessage()));
                            }
                        }

                    }
                });
            }
        } catch (Exception exception) {
            if (initCallBack != null) {
                initCallBack.showError(PushErrorUtils.INSTANCE.showError(PushErrorCode.PUSH_INITIALIZATION_ERROR, "init: " + exception.getLocalizedMessage()));
            }
        }

    }

    public static void init(Context context, String appKey, String senderId) {
        init(context, appKey, senderId, null);
    }

    public static void init(Context context, String appKey, String senderId, InitCallBack oblazoBack) {
        // Builds a Configuration from only the app key and sender id, with the builder's other
        // values left at their defaults.
        Configuration configuration = new Configuration.Builder(appKey, senderId).build();
        init(context, configuration, oblazoBack);
    }

    public static void logIn(Context context, String externalCode,
                             DeviceCallback callback) {
        try {
            DeviceRequest request = new DeviceRequest(context);
            Device device = new Device(context);
            // The external code is set on a fresh Device together with the stored app key. It is
            // saved as the external id only when the device then reports a non-null code.
            device.setExternalCode(externalCode, CorePreferenceUtils.getAppKey(context));
            if (device.getExternalCode() != null) {
                CorePreferenceUtils.setExternalId(context, device.getExternalCode());
            }
            request.setDevice(device);
            // Sent as a PUT with -1, the same value init uses when updating an existing device.
            Client.putDevice(request, -1, callback);
        } catch (Exception exception) {
            if (callback != null) {
                callback.showError(PushErrorUtils.INSTANCE.showError(PushErrorCode.PUSH_DEVICE_ERROR, "logIn: " + exception.getLocalizedMessage()));
            }
        }
    }

    public static void logOut(Context context, DeviceCallback callback) {
        try {
            DeviceRequest request = new DeviceRequest(context);
            Device device = new Device(context);
            device.setExternalCode(null, CorePreferenceUtils.getAppKey(context));
            // Stores the text "null" as the external id rather than removing it, and the device is
            // sent with a null external code.
            CorePreferenceUtils.setExternalId(context, "null");
            request.setDevice(device);
            Client.putDevice(request, -1, callback);
        } catch (Exception exception) {
            if (callback != null) {
                callback.showError(PushErrorUtils.INSTANCE.showError(PushErrorCode.PUSH_DEVICE_ERROR, "logOut: " + exception.getLocalizedMessage()));
            }
        }
    }

    public static void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
        // Only results for request code 50001 with at least one grant result are handled.
        // grantResults is indexed with the permissions index, so it must hold an entry for every
        // permission.
        if (requestCode == 50001 && grantResults.length > 0) {
            for (int i = 0; i < permissions.length; i++) {
                // The location service is registered only when fine location is granted; a denial
                // does nothing.
                if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[i])
                        && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    ServiceUtils.registerLocationService(context);
                }
                if (Manifest.permission.POST_NOTIFICATIONS.equals(permissions[i])) {
                    // The notification permission is handled on both grant and denial. For
                    // example, granted gives 1 and denied gives 0, and that value is stored as the
                    // push-enabled flag and sent as the status in a PUT with no callback.
                    boolean active = (
                            grantResults[i]
                                    == PackageManager.PERMISSION_GRANTED
                    );
                    int registrationApp = active ?
                            1 : 0;
                    PushPreferenceUtils.Companion.setPushEnabled(context, registrationApp);
                    Client.putDevice(new DeviceRequest(context, registrationApp), registrationApp, null);
                }
            }
        }
    }

    public static void sendCustomEvent(Context context, String eventType, EventCallback callback) {
        // Sends the event with no custom data attached.
        sendCustomEvent(context, eventType, null, callback);
    }

    public static void sendCustomEvent(Context context, String eventType,
                                       JSONObject customData, EventCallback callback) {
        try {
            EventRequest request = new EventRequest(context);
            request.setEventType(eventType);
            if (customData != null) {
                request.setCustomData(customData);
            }

            // The request goes to the journey event call when CoreValidations.isExternalIdFormat
            // returns true, and to the custom event call otherwise. Both receive the same request
            // and callback.
            if (CoreValidations.isExternalIdFormat(context)) {
                Client.postSendJourneyEvent(request, callback);
            } else {
                Client.postSendCustomEvent(request, callback);
            }

        } catch (Exception exception) {
            if (callback != null) {
                // Exceptions while building the request are reported with the device error code,
                // not a separate event code.
                callback.showError(PushErrorUtils.INSTANCE.showError(PushErrorCode.PUSH_DEVICE_ERROR, "sendCustomEvent: " + exception.getLocalizedMessage()));
            }
        }

    }

    /**
     * Sets default activity.
     *
     * @param context         the context
     * @param defaultActivity the default activity
     */
    public static void setDefaultActivity(Context context, Activity defaultActivity) {
        // Stores the fully qualified runtime class name. For example, it stores
        // "app.MainActivity", or "app.Outer$Inner" for a nested class, since getName marks nesting
        // with $. A subclass instance stores the subclass name.
        setDefaultActivity(context, defaultActivity.getClass().getName());
    }

    /**
     * Sets default activity.
     *
     * @param context   the context
     * @param canonical the canonical
     */
    public static void setDefaultActivity(Context context, String canonical) {
        // init reads this value back to fill a configuration that has no default activity of its
        // own.
        CorePreferenceUtils.setDefaultActivity(context, canonical);
    }

    /**
     * Sets executor type.
     *
     * @param context      the context
     * @param executorType the executor type
     */
    public static void setExecutorType(Context context,
                                       ExecutorType executorType) {
        // Only writes the choice to preferences; nothing in this class reads it back.
        CorePreferenceUtils.setExecutorType(context, executorType);
    }

    /**
     * Sets external id.
     *
     * @param context         the context
     * @param externalCodeGet the external id
     * @param callback        the callback
     * @deprecated Use logIn(Context context, String externalCode, DeviceCallback callback) instead
     */
    @Deprecated
    public static void setExternalCode(Context context, String externalCodeGet, DeviceCallback callback) {
        // Behaves exactly as logIn, including the external id saved to preferences.
        logIn(context, externalCodeGet, callback);
    }

    /**
     * Topics list.
     *
     * @param context  the context
     * @param callback the callback
     */
    public static void topicsList(Context context,
                                  TopicsCallback callback) {
        DeviceRequest request = new DeviceRequest(context);
        // The topic list for the device reaches the caller through Client.getDeviceTopics'
        // callback.
        Client.getDeviceTopics(request, callback);
    }

    /**
     * Topics subscribe.
     *
     * @param context  context
     * @param topics   list of topic objects
     * @param callback the callback
     */
    public static void topicsSubscribe(Context context,
                                       Topic[] topics,
                                       TopicsCallback callback) {
        try {
            // Topic codes are copied in order; for example, topics with codes "news" and "sport"
            // become ["news", "sport"]. A null array or null element throws here and is reported
            // as a topics error.
            String[] codes = new String[topics.length];
            for (int i = 0; i < topics.length; i++) {
                codes[i] = topics[i].getCode();
            }

            topicsSubscribe(context,
                    codes,
                    callback);
        } catch (Exception exception) {

            if (callback != null) {
                callback.showError(PushErrorUtils.INSTANCE.showError(PushErrorCode.PUSH_TOPICS_ERROR, "topicsSubscribe: " + exception.getLocalizedMessage()));
            }
        }

    }

    /**
     * Topics subscribe.
     *
     * @param context  context
     * @param codes    list of topic codes
     * @param callback the callback
     */
    public static void topicsSubscribe(Context context,
                                       String[] codes,
                                       TopicsCallback callback) {
        try {
            DeviceRequest request = new DeviceRequest(context);

            // The codes array is set on the request as given; an empty array is still posted.
            request.setTopics(codes);
            Client.postDeviceTopics(request, callback);
        } catch (Exception exception) {

            if (callback != null) {
                callback.showError(PushErrorUtils.INSTANCE.showError(PushErrorCode.PUSH_TOPICS_ERROR, "topicsSubscribe: " + exception.getLocalizedMessage()));
            }
        }
    }

    /**
     * Topics unsubscribe.
     *
     * @param context  context
     * @param topics   list topics
     * @param callback the callback
     */
    public static void topicsUnsubscribe(Context context,
                                         Topic[] topics,
                                         TopicsCallback callback) {
        try {
            // Same conversion as in topicsSubscribe; a null array or element is reported with the
            // unsubscribe prefix.
            String[] codes = new String[topics.length];
            for (int i = 0; i < topics.length; i++) {
                codes[i] = topics[i].getCode();
            }
            topicsUnsubscribe(context, codes, callback);
        } catch (Exception exception) {

            if (callback != null) {
                callback.showError(PushErrorUtils.INSTANCE.showError(PushErrorCode.PUSH_TOPICS_ERROR, "topicsUnsubscribe: " + exception.getLocalizedMessage()));
            }
        }

    }

    /**
     * Topics unsubscribe.
     *
     * @param context  context
     * @param codes    list topic codes
     * @param callback the callback
     */
    public static void topicsUnsubscribe(Context context,
                                         String[] codes,
                                         TopicsCallback callback) {
        try {
            DeviceRequest request = new DeviceRequest(context);
            request.setTopics(codes);
            // Uses deleteDeviceTopics with the same request shape that topicsSubscribe sends to
            // postDeviceTopics.
            Client.deleteDeviceTopics(request, callback);
        } catch (Exception exception) {

            if (callback != null) {
                callback.showError(PushErrorUtils.INSTANCE.showError(PushErrorCode.PUSH_TOPICS_ERROR, "topicsUnsubscribe: " + exception.getLocalizedMessage()));
            }
        }
    }


    /**
     * Log tag used only by the warning logs in deviceDisable and deviceEnable.
     */
    private static final String TAG = "[IND]OblazoPush";
}
