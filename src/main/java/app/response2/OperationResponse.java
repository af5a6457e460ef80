package app.response2;

import g7.j_2;

import app.core.DialogHelper;

/**
 * Response whose operacion field holds a nested OperationInfo serialized as a string.
 */
public class OperationResponse {

    @h7.b_2("status")
    private String status;

    @h7.b_2("message")
    private String message;

    @h7.b_2("action")
    private String action;

    @h7.b_2("operacion")
    private String operation;

    public void sanitize() {
        status = DialogHelper.instance.decrypt(status);
        message = DialogHelper.instance.decrypt(message);
        action = DialogHelper.instance.decrypt(action);
        operation = DialogHelper.instance.decrypt(operation);
    }

    /**
     * Reads operation as decrypted by sanitize(), so that must be called first.
     */
    public OperationInfo parseOperation() {
        return new j_2().b(operation, OperationInfo.class);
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
}
