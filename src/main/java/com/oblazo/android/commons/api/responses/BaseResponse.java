/*
 * Holds the parsed result of one API call. processData takes the transport status code and message
 * plus the JSON reply, and lets the reply's own statusCode, message and data fields override them.
 * The context is used for logging, and the constructor only stores it together with the callback.
 */
package com.oblazo.android.commons.api.responses;

import android.content.Context;

import com.oblazo.android.commons.callbacks.BaseCallback;
import com.oblazo.android.commons.models.ErrorCode;
import com.oblazo.android.commons.utils.ErrorUtils;
import com.oblazo.android.commons.utils.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Generic response
 *
 */
public class BaseResponse {

    private static final String TAG = "[IND]api.Response";

    private static final String RESPONSE_STATUS_CODE = "statusCode";

    /**
     * Response body message
     */
    private static final String RESPONSE_MESSAGE = "message";

    /**
     * Response body data
     */
    private static final String RESPONSE_DATA = "data";

    /**
     * Context
     */
    public Context context;

    /**
     * Status code
     */
    public int statusCode;

    /**
     * Message
     */
    public String message;

    /**
     * Data
     */
    public JSONObject data;

    /**
     * Callback
     */
    public BaseCallback callback;

    public BaseResponse(Context context, BaseCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * data is reset to an empty object first, so it is never null after this call. A JSONArray
     * under "data" keeps the whole reply as data, so the array stays readable by its key. For
     * example, (200, "OK", {"statusCode":404,"data":[1]}) leaves statusCode 404, message "OK" and
     * data equal to the full reply. A JSONException, such as a non-numeric statusCode, is logged
     * and keeps the values already assigned.
     */
    public void processData(int statusCode, String message, JSONObject response) {
        this.statusCode = statusCode;
        this.message = message;

        this.data = new JSONObject();

        Log log = new Log(TAG, context);

        if (response != null) {
            try {
                if (response.has(RESPONSE_STATUS_CODE)) {
                    this.statusCode = response.getInt(RESPONSE_STATUS_CODE);
                }
                if (response.has(RESPONSE_MESSAGE)) {
                    this.message = response.getString(RESPONSE_MESSAGE);
                }
                if (response.has(RESPONSE_DATA)) {
                    Object mObject = response.get(RESPONSE_DATA);
                    if(mObject instanceof JSONArray){
                        this.data = response;
                    }else if (mObject instanceof JSONObject) {
                        // Any other value type, including JSON null, leaves data as an empty
                        // object.
                        this.data = (JSONObject) mObject;
                    }
                }
            } catch (JSONException e) {
                log.e(ErrorUtils.INSTANCE.showError(ErrorCode.GENERAL_ERROR.getErrorId(), "processData" + e.getLocalizedMessage()));
                e.printStackTrace();
            }
        }
    }
}
