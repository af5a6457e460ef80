package com.oblazo.android.push.api.requests;

import android.content.Context;

import com.oblazo.android.commons.api.requests.BaseRequest;
import com.oblazo.android.commons.utils.CorePreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request for the event endpoints. The body always carries the device id and the platform; the
 * setters add the event type, custom data, location or Wi-Fi state.
 */
public class EventRequest extends BaseRequest {

    public EventRequest(Context context) {
        super(context);
        body = new JSONObject();
        put(PARAM_DEVICE_ID, CorePreferenceUtils.getDeviceId(context));
        put(PARAM_PLATFORM, CorePreferenceUtils.getHarmonyEnabled(context) ? "harmony" : "android");
    }

    /**
     * Adds a body field; a null value removes it.
     */
    public EventRequest put(String key, Object value) {
        try {
            body.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public boolean hasEventType() {
        return body.has(PARAM_EVENT_TYPE);
    }

    public void setEventType(String eventType) {
        put(PARAM_EVENT_TYPE, eventType);
    }

    public void setCustomData(JSONObject customData) {
        put(PARAM_EVENT_CUSTOM_DATA, customData);
    }

    public void setLocation(double latitude, double longitude) {
        put(PARAM_LATITUDE, latitude);
        put(PARAM_LONGITUDE, longitude);
    }

    public void setNetworkConnected(boolean connected) {
        put(PARAM_EVENT_NETWORK_CONNECTED, connected);
    }

    public void setNetworkSSID(String ssid) {
        put(PARAM_EVENT_NETWORK_SSID, ssid);
    }
}
