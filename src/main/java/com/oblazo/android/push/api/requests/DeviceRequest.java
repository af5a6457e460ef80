package com.oblazo.android.push.api.requests;

import android.content.Context;

import com.oblazo.android.commons.api.requests.BaseRequest;
import com.oblazo.android.commons.models.KeyExchange;
import com.oblazo.android.commons.utils.CorePreferenceUtils;
import com.oblazo.android.commons.utils.SecretDataUtils;
import com.oblazo.android.push.models.Device;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request for the device endpoints. It holds the device built from the stored values (or from an
 * application answer), the enabled status to send (-1 keeps it) and the topic codes.
 */
public class DeviceRequest extends BaseRequest {

    private Device device;

    private int status = -1;

    private String[] topics;

    public DeviceRequest(Context context) {
        super(context);
        device = new Device(context);
        path.put("{deviceId}", device.getDeviceId());
    }

    public DeviceRequest(Context context, int status) {
        this(context);
        this.status = status;
    }

    public DeviceRequest(Context context, JSONObject json) {
        super(context);
        device = new Device(context, json);
        path.put("{deviceId}", device.getDeviceId());
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
        path.put("{deviceId}", device.getDeviceId());
    }

    public int getStatus() {
        return status;
    }

    public String[] getTopics() {
        return topics;
    }

    public void setTopics(String[] topics) {
        this.topics = topics;
    }

    /**
     * Body for POST/PUT /device: the device JSON, "enabled" when a status is given and, with
     * secured data on and a server key stored, the key exchange.
     */
    public BaseRequest getDeviceRequest(Device deviceToSend, int status) {
        try {
            JSONObject json = deviceToSend.toJson();
            if (status != -1) {
                json.put(PARAM_ENABLED, status == 1);
            }
            String serverKey = CorePreferenceUtils.getSecureSendingAppPublicKey(context);
            if (CorePreferenceUtils.getSecuredDataEnabled(context) && serverKey != null) {
                SecretDataUtils secretDataUtils = new SecretDataUtils();
                KeyExchange keys = secretDataUtils.getDeviceSecuredKeys(secretDataUtils.getKeyPair(context), serverKey);
                if (keys != null) {
                    json.put(PARAM_DEVICE_SECURED_KEY, keys.getSecuredKey());
                    json.put(PARAM_DEVICE_SECURED_DATA, keys.getSecuredData());
                }
            }
            body = json;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Body for the topic endpoints: {"topics": [codes]}.
     */
    public BaseRequest getTopicsRequest() {
        try {
            JSONArray array = new JSONArray();
            if (topics != null) {
                for (String code : topics) {
                    array.put(code);
                }
            }
            body = new JSONObject().put(PARAM_TOPICS, array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }
}
