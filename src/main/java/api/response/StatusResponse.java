/*
 * Same shape as ResultResponse: decryptFields or sanitizeFields decodes status and message in
 * place through DialogHelper.helper and should be called once before the getters are read.
 */
package api.response;

import app.core.DialogHelper;

import com.google.gson.annotations.SerializedName;

public class StatusResponse {

    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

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

    /** Same as decryptFields(). */
    public void sanitizeFields() {
        decryptFields();
    }
}
