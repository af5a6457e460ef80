package com.oblazo.android.commons.callbacks;

import com.oblazo.android.commons.models.ErrorModel;
import com.oblazo.android.commons.utils.Log;

import org.json.JSONObject;

/**
 * Base of every SDK callback. BaseResponse calls onSuccess with the response "data" for 2xx
 * answers and onFail otherwise; by default onFail is passed on to onError as id, message and
 * description.
 */
public class BaseCallback {

    private static final String TAG = "[IND]BaseCallback";

    public BaseCallback() {
    }

    /**
     * The request succeeded; response is the "data" object of the answer (never null from
     * BaseResponse, an empty object when the answer had none).
     */
    public void onSuccess(JSONObject response) {
    }

    /**
     * The request failed.
     */
    public void onFail(ErrorModel error) {
        if (error != null) {
            Integer errorId = error.getErrorCode().getErrorId();
            onError(errorId != null ? errorId : 0, error.getErrorMessage().getErrorMessage(), error.getDescriptionMessage());
        }
    }

    /**
     * The request failed with the given error id, message and description. Only logged by
     * default.
     */
    public void onError(int code, String type, String mensaje) {
        new Log(TAG).w(code + ": " + type + " " + mensaje).writeLog();
    }
}
