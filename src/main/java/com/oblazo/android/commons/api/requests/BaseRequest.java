/*
 * Describes one outgoing API call. Callers fill the public path, params, headers and body fields,
 * and a sender reads them back through getPath, getParams, addHeaders and getBody to build the URL
 * and request. The constructor takes the app key from stored preferences and the package name from
 * the context, so both stay fixed for the life of the object. Each reader logs through a Log built
 * from TAG and the context, and returns an empty or null result instead of throwing.
 */
package com.oblazo.android.commons.api.requests;

import android.content.Context;

import com.oblazo.android.commons.models.ErrorCode;
import com.oblazo.android.commons.utils.CorePreferenceUtils;
import com.oblazo.android.commons.utils.ErrorUtils;
import com.oblazo.android.commons.utils.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Basic Api Request
 *
 */
public class BaseRequest {

    private static final String TAG = "[IND]api.BaseRequest";

    /**
     * Key names for query strings and JSON bodies. Some values repeat under different names, such
     * as "page", "eventType", "clickedButton" and "externalCode", so two constants can write the
     * same key.
     */
    public static final String PARAM_PLATFORM = "platform";
    public static final String PARAM_LATITUDE = "latitude";
    public static final String PARAM_LONGITUDE = "longitude";
    public static final String PARAM_PUSH_ID = "pushId";
    public static final String PARAM_DEVICE_ID = "deviceId";
    public static final String PARAM_APP_KEY = "appKey";
    public static final String PARAM_CLICKED_BUTTON = "clickedButton";
    public static final String PARAM_CAMPAIGN_ID = "campaignId";
    public static final String PARAM_ACTION_ID = "actionId";
    public static final String PARAM_SENDER_IDS = "sendingIds";
    public static final String PARAM_DEVICE_SECURED_KEY = "securedKey";
    public static final String PARAM_DEVICE_SECURED_DATA = "securedData";
    public static final String PARAM_ENABLED = "enabled";

    public static final String PARAM_EVENT_CUSTOM_DATA = "customData";
    public static final String PARAM_EVENT_TYPE = "eventType";
    public static final String PARAM_EVENT_NETWORK_SSID = "wifiSSID";
    public static final String PARAM_EVENT_NETWORK_CONNECTED = "wifiConnected";
    public static final String PARAM_INBOX_PAGE = "page";
    public static final String PARAM_INBOX_PAGE_SIZE = "pageSize";
    public static final String PARAM_INBOX_STATUS = "status";
    public static final String PARAM_INBOX_DATE_FROM = "dateFrom";
    public static final String PARAM_INBOX_DATE_TO = "dateTo";
    public static final String PARAM_INBOX_EXTERNAL_ID = "externalId";
    public static final String PARAM_INBOX_EVENT_SENDING_ID = "sendingId";
    public static final String PARAM_INBOX_EVENT_EXTERNAL_CODE = "externalCode";
    public static final String PARAM_INAPP_PAGE = "page";
    public static final String PARAM_INAPP_LIMIT = "limit";
    public static final String PARAM_INAPP_TOPIC_CODES = "topicCodes";
    public static final String PARAM_INAPP_LAST_VERSION_ID = "lastVersionId";
    public static final String PARAM_INAPP_APPLICATION_ID = "applicationId";
    public static final String PARAM_INAPP_EVENT_TYPE = "eventType";
    public static final String PARAM_INAPP_ID = "inAppId";
    public static final String PARAM_INAPP_CLICKED_BUTTON = "clickedButton";
    public static final String PARAM_INAPP_EXTERNAL_CODE = "externalCode";
    public static final String PARAM_INAPP_PROPERTIES_VERSION = "version";
    public static final String PARAM_INAPP_FORM = "form";
    public static final String PARAM_TOPICS = "topics";
    public static final String PARAM_CUSTOMER_FIELDS = "fields";
    public static final String PARAM_CUSTOMER_ID = "customerId";
    public static final String PARAM_CUSTOMER_CHANNEL = "channel";
    public static final String PARAM_CUSTOMER_FIELD_NAMES = "fieldNames";
    public static final String PARAM_CUSTOMER_LINK = "link";
    public static final String PARAM_JOURNEY_STATE_ID = "journeyStateId";
    public static final String PARAM_CJ_CURRENT_STATE_ID = "cjCurrentStateId";
    public static final String PARAM_JOURNEY_EXECUTION = "journeyExecution";
    public static final String PARAM_PERMISSION_TYPE = "permissionType";

    /**
     * App key
     */
    public String appKey;

    /**
     * URL path
     */
    public Map<String, String> path;

    /**
     * URL query parameters
     */
    public String params;

        /**
     * Request headers
     */
    public Map<String, String> headers;

    /**
     * Request body
     */
    public JSONObject body;

    /**
     * Context
     */
    public Context context;

    public String packageName;

    /**
     * The context must be non-null because getPackageName is called on it. path and headers start
     * empty, while params and body stay null until a caller sets them. The app key is read once
     * here, so a later change in preferences does not reach this request.
     */
    public BaseRequest(Context context) {
        this.path = new HashMap<>();
        this.headers = new HashMap<>();
        this.context = context;
        this.packageName = context.getPackageName();
        this.appKey = CorePreferenceUtils.getAppKey(context);
    }

    public Context getContext() {
        return context;
    }

    public String getPackageName() {
         return packageName;
    }

    /**
     * Substitutes placeholders in the given template: each path entry with a non-null value
     * replaces every occurrence of its key with that value. For example, path {"{id}"="42"} turns
     * "/inbox/{id}" into "/inbox/42". Any exception is logged and yields an empty string.
     */
    public String getPath(String path) {
        Log log = new Log(TAG, context);
        try {
            if (this.path != null) {
                for (String key : this.path.keySet()) {
                    if (this.path.get(key) != null) {
                        path = path.replace(key, this.path.get(key));
                    }
                }
            }
        } catch (Exception ex) {
            log.e(ErrorUtils.INSTANCE.showError(ErrorCode.GENERAL_ERROR.getErrorId(), "getPath: "
                    + ex.getLocalizedMessage()));
            path = "";
        }
        return path;
    }

    public String getBody() {
        Log log = new Log(TAG, context);
        String rto = "";
        try {
            if (body!=null) {
                try {
                    // Pretty-prints with four-space indentation. If that throws JSONException, the
                    // compact toString form is used instead, and a null body gives an empty
                    // string.
                    rto = body.toString(4);
                } catch (JSONException e) {
                    rto = body.toString();
                }
            }
        } catch (Exception ex) {
            log.e(ErrorUtils.INSTANCE.showError(ErrorCode.GENERAL_ERROR.getErrorId(), "getBody: "
                    + ex.getLocalizedMessage()));
        }
        return rto;
    }

    /**
     * Returns the first header, in HashMap iteration order, whose value is non-null, as a
     * two-element {key, value} array. It returns null when the map is null, empty or holds only
     * null values, or when iteration throws.
     */
    public String[] addHeaders() {
        Log log = new Log(TAG, context);
        try {
            if (headers != null) {
                for (String key : headers.keySet()) {
                    if (headers.get(key) != null) {
                        return new String[]{key, headers.get(key)};
                    }
                }
            }
        } catch (Exception ex) {
            log.e(ErrorUtils.INSTANCE.showError(ErrorCode.GENERAL_ERROR.getErrorId(), "addHeaders"
                    + ex.getLocalizedMessage()));
        }
        return null;
    }

    /**
     * The query always starts with the app key, and the params string is appended after "&" when
     * it is set. For example, appKey "abc" with params "page=1" gives "?appKey=abc&page=1".
     */
    public String getParams() {

        String params = "?appKey=" + appKey;

        if (this.params != null) {
            params += "&" + this.params;
        }

        return params;
    }
    public String getAppKey() {
        return appKey;
    }
}
