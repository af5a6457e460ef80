package com.oblazo.android.push.api;

import android.content.Context;

import com.oblazo.android.commons.api.BaseClient;
import com.oblazo.android.commons.api.requests.BaseRequest;
import com.oblazo.android.commons.api.responses.BaseResponse;
import com.oblazo.android.commons.callbacks.BaseCallback;
import com.oblazo.android.commons.utils.CorePreferenceUtils;
import com.oblazo.android.commons.utils.ErrorUtils;
import com.oblazo.android.commons.utils.Log;
import com.oblazo.android.push.api.requests.ApplicationRequest;
import com.oblazo.android.push.api.requests.DeviceRequest;
import com.oblazo.android.push.api.requests.EventRequest;
import com.oblazo.android.push.callbacks.DeviceCallback;
import com.oblazo.android.push.callbacks.EventCallback;
import com.oblazo.android.push.callbacks.TopicsCallback;
import com.oblazo.android.push.models.Device;
import com.oblazo.android.push.models.PushErrorCode;
import com.oblazo.android.push.utils.PushErrorUtils;
import com.oblazo.android.push.utils.PushPreferenceUtils;
import com.oblazo.android.push.utils.PushValidations;
import com.oblazo.android.commons.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client of the device API used by the push module. The base URL is the stored API URL
 * (Configuration urlDeviceApi) or the built-in default; every request carries ?appKey=.. and
 * every answer is {statusCode, message, data}. Device answers store the device id and the device
 * JSON before the callback runs.
 */
public class Client {

    private static final String TAG = "[IND]api.Client";

    private static final String URL_DEVICE_API = "https://device-api.push-service.example/v2";

    private static final String ENDPOINT_APPLICATION = "/application";
    private static final String ENDPOINT_DEVICE = "/device";
    private static final String ENDPOINT_DEVICE_ID = "/device/{deviceId}";
    private static final String ENDPOINT_DEVICE_TOPICS = "/device/{deviceId}/topic";
    private static final String ENDPOINT_EVENT = "/event";
    private static final String ENDPOINT_EVENT_CUSTOM = "/event/custom";
    private static final String ENDPOINT_EVENT_JOURNEY = "/event/journey";
    private static final String ENDPOINT_EVENT_NETWORK = "/event/network";
    private static final String ENDPOINT_PUSH_CLICK = "/push/click";

    private static final BaseClient client = new BaseClient();

    /**
     * Base URL without a trailing slash.
     */
    private static String getApiURL(Context context) {
        String url = CorePreferenceUtils.getApiURL(context);
        if (url == null || url.isEmpty()) {
            url = URL_DEVICE_API;
        }
        if (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    /**
     * Answer handler: 2xx gives onSuccess(data), anything else onFail with the status mapped to
     * an ErrorCode. A null callback only runs the hook.
     */
    private static class Response extends BaseResponse {

        Response(Context context, BaseCallback callback) {
            super(context, callback);
        }

        /**
         * Runs before the callback on a 2xx answer.
         */
        void onSuccessHook() {
        }

        @Override
        public void processData(int statusCode, String message, JSONObject response) {
            super.processData(statusCode, message, response);
            if (this.statusCode >= 200 && this.statusCode < 300) {
                onSuccessHook();
                if (callback != null) {
                    callback.onSuccess(data);
                }
            } else {
                new Log(TAG, context).w("status " + this.statusCode + ": " + this.message).writeLog();
                if (callback != null) {
                    callback.onFail(ErrorUtils.INSTANCE.showError(this.statusCode, this.message));
                }
            }
        }
    }

    /**
     * Answer of POST/PUT/GET /device: stores the id and the sent device (with id and enabled).
     */
    private static class DeviceResponse extends Response {

        private final JSONObject sent;

        DeviceResponse(Context context, BaseCallback callback, JSONObject sent) {
            super(context, callback);
            this.sent = sent;
        }

        @Override
        void onSuccessHook() {
            try {
                String deviceId = Device.Companion.getDeviceIdFromJson(data);
                if (deviceId != null) {
                    PushPreferenceUtils.Companion.setDeviceId(context, deviceId);
                }
                JSONObject stored = sent != null ? new JSONObject(sent.toString()) : new JSONObject();
                stored.put("deviceId", PushPreferenceUtils.Companion.getDeviceId(context));
                if (data.has("enabled")) {
                    stored.put("enabled", data.getBoolean("enabled"));
                    PushPreferenceUtils.Companion.setDeviceEnabled(context, data.getBoolean("enabled"));
                } else if (sent != null && sent.has("enabled")) {
                    PushPreferenceUtils.Companion.setDeviceEnabled(context, sent.getBoolean("enabled"));
                }
                PushPreferenceUtils.Companion.setDeviceJson(context, stored);
                PushPreferenceUtils.Companion.setPutRequestTimestamp(context, Utils.INSTANCE.getPutRequestTimeStamp());
            } catch (JSONException e) {
                new Log(TAG, context).w("device answer: " + e.getLocalizedMessage()).writeLog();
            }
        }
    }

    private static boolean checkDevice(DeviceRequest request, BaseCallback callback) {
        if (request.getDevice() != null && PushValidations.isDeviceIdFormat(request.getDevice().getDeviceId())) {
            return true;
        }
        String message = "deviceId is null or has not a correct format";
        if (callback instanceof DeviceCallback) {
            ((DeviceCallback) callback).showError(PushErrorUtils.INSTANCE.showError(PushErrorCode.PUSH_DEVICE_ERROR, message));
        } else if (callback instanceof TopicsCallback) {
            ((TopicsCallback) callback).showError(PushErrorUtils.INSTANCE.showError(PushErrorCode.PUSH_TOPICS_ERROR, message));
        }
        return false;
    }

    /**
     * GET /application: the application configuration.
     */
    public static void getApplicationAll(ApplicationRequest request, BaseCallback callback) {
        client.get(getApiURL(request.getContext()) + ENDPOINT_APPLICATION, request, new Response(request.getContext(), callback));
    }

    /**
     * POST /device: registers a new device; the answer's data carries its deviceId.
     */
    public static void postDevice(DeviceRequest request, DeviceCallback callback) {
        BaseRequest deviceRequest = request.getDeviceRequest(request.getDevice(), request.getStatus());
        client.post(getApiURL(request.getContext()) + ENDPOINT_DEVICE, deviceRequest,
                new DeviceResponse(request.getContext(), callback, deviceRequest.body));
    }

    /**
     * PUT /device/{deviceId}: sends the fields that changed since the stored device; status 1/0
     * enables or disables the device, -1 keeps it.
     */
    public static void putDevice(DeviceRequest request, int status, DeviceCallback callback) {
        if (!checkDevice(request, callback)) {
            return;
        }
        Context context = request.getContext();
        Device device = Device.Companion.updatePreferencesDevice(context, request.getDevice(), status);
        BaseRequest deviceRequest = request.getDeviceRequest(device, status);
        client.put(getApiURL(context) + ENDPOINT_DEVICE_ID, deviceRequest,
                new DeviceResponse(context, callback, deviceRequest.body));
    }

    /**
     * GET /device/{deviceId}.
     */
    public static void getDevice(DeviceRequest request, DeviceCallback callback) {
        if (!checkDevice(request, callback)) {
            return;
        }
        client.get(getApiURL(request.getContext()) + ENDPOINT_DEVICE_ID, request,
                new DeviceResponse(request.getContext(), callback, null));
    }

    /**
     * GET /device/{deviceId}/topic: the application topics with the device's subscription.
     */
    public static void getDeviceTopics(DeviceRequest request, TopicsCallback callback) {
        if (!checkDevice(request, callback)) {
            return;
        }
        client.get(getApiURL(request.getContext()) + ENDPOINT_DEVICE_TOPICS, request,
                new Response(request.getContext(), callback));
    }

    /**
     * POST /device/{deviceId}/topic {"topics": [codes]}: subscribes the device.
     */
    public static void postDeviceTopics(DeviceRequest request, TopicsCallback callback) {
        if (!checkDevice(request, callback)) {
            return;
        }
        client.post(getApiURL(request.getContext()) + ENDPOINT_DEVICE_TOPICS, request.getTopicsRequest(),
                new Response(request.getContext(), callback));
    }

    /**
     * DELETE /device/{deviceId}/topic {"topics": [codes]}: unsubscribes the device.
     */
    public static void deleteDeviceTopics(DeviceRequest request, TopicsCallback callback) {
        if (!checkDevice(request, callback)) {
            return;
        }
        client.delete(getApiURL(request.getContext()) + ENDPOINT_DEVICE_TOPICS, request.getTopicsRequest(),
                new Response(request.getContext(), callback));
    }

    /**
     * POST /event with eventType "visit".
     */
    public static void postEventVisit(EventRequest request) {
        if (!request.hasEventType()) {
            request.setEventType("visit");
        }
        client.post(getApiURL(request.getContext()) + ENDPOINT_EVENT, request, new Response(request.getContext(), null));
    }

    /**
     * POST /event with eventType "location" and the coordinates.
     */
    public static void postEventLocation(EventRequest request) {
        if (!request.hasEventType()) {
            request.setEventType("location");
        }
        client.post(getApiURL(request.getContext()) + ENDPOINT_EVENT, request, new Response(request.getContext(), null));
    }

    /**
     * POST /event/custom.
     */
    public static void postSendCustomEvent(EventRequest request, EventCallback callback) {
        client.post(getApiURL(request.getContext()) + ENDPOINT_EVENT_CUSTOM, request, new Response(request.getContext(), callback));
    }

    /**
     * POST /event/journey, for a device with an external id: the event also carries it.
     */
    public static void postSendJourneyEvent(EventRequest request, EventCallback callback) {
        request.put(BaseRequest.PARAM_INBOX_EVENT_EXTERNAL_CODE, CorePreferenceUtils.getExternalId(request.getContext()));
        client.post(getApiURL(request.getContext()) + ENDPOINT_EVENT_JOURNEY, request, new Response(request.getContext(), callback));
    }

    /**
     * POST /event/network with the Wi-Fi state.
     */
    public static void postSendNetworkEvent(EventRequest request, EventCallback callback) {
        client.post(getApiURL(request.getContext()) + ENDPOINT_EVENT_NETWORK, request, new Response(request.getContext(), callback));
    }

    /**
     * POST /push/click: the tap on a push (body, button or action) for the statistics.
     */
    public static void postPushClick(EventRequest request, BaseCallback callback) {
        client.post(getApiURL(request.getContext()) + ENDPOINT_PUSH_CLICK, request, new Response(request.getContext(), callback));
    }
}
