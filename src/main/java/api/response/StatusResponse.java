package api.response;

import app.core.DialogHelper;

import h7.b_2;

public class StatusResponse {

    @b_2("status")
    private String status;

    @b_2("message")
    private String message;

    /**
     * Decodes both fields in place. Call once after parsing, before reading the getters.
     */
    public void decryptFields() {

        status = DialogHelper.helper.decode(status);
        message = DialogHelper.helper.decode(message);
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }
}
