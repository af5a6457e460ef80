/*
 * Gson model for an operation reply with status, message, action and an operacion field that holds
 * the operation details as JSON text. sanitize runs decrypt in place on all four fields.
 * parseOperation then reads the operation string into an OperationInfo, so it must be called after
 * sanitize.
 */
package app.response2;

import com.google.gson.Gson;

import app.core.DialogHelper;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OperationResponse implements Serializable {

    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    @SerializedName("action")
    private String action;

    @SerializedName("operacion")
    private String operation;

    public void sanitize() {
        status = DialogHelper.instance.decrypt(status);
        message = DialogHelper.instance.decrypt(message);
        action = DialogHelper.instance.decrypt(action);
        operation = DialogHelper.instance.decrypt(operation);
    }

    public OperationInfo parseOperation() {
        // A new Gson is built on each call, and a null operation string yields null.
        return new Gson().fromJson(operation, OperationInfo.class);
    }

    public String getAction() {
        return action;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    /** The operation (date and number); same as parseOperation(). */
    public OperationInfo getDetail() {
        return parseOperation();
    }
}
