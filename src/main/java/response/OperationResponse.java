/*
 * Holds a status, a message and an operacion string filled by Gson, and reads single values out of
 * operacion as JSON.
 */
package response;

import app.core.DialogHelper;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class OperationResponse {
    @SerializedName("status")
    private String status;
    @SerializedName("message")
    private String message;

    @SerializedName("operacion")
    private String operacion;

    public OperationResponse() {
    }

    /** Same as sanitize; the "Cuenta DNI" key step calls it under this name. */
    public void decode() {
        sanitize();
    }

    /**
     * Each field is replaced by DialogHelper.normalize's result; the other methods read the fields
     * as left here.
     */
    public void sanitize() {
        DialogHelper dialogHelper = new DialogHelper();
        status          = dialogHelper.normalize(status);
        message         = dialogHelper.normalize(message);
        operacion       = dialogHelper.normalize(operacion);
    }

    //getters
    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    /**
     * operacion is parsed again on every call. A missing key gives the empty string from
     * optString. A null or unparseable operacion is caught and also gives the empty string, so
     * callers cannot tell these cases apart.
     */
    public final String getJsonValue(String value) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(operacion);
            return jsonObject.optString(value);
        } catch (Exception exception) {
            return "";
        }
    }

}
