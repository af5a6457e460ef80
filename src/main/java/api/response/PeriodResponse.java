/*
 * Period reply with status, message and periodo, each decoded in place by decryptFields or its
 * alias decodeFields before the getters are read.
 */
package api.response;

import app.core.DialogHelper;

import com.google.gson.annotations.SerializedName;

public class PeriodResponse {
    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    @SerializedName("periodo")
    private String periodo;

    /**
     * Not idempotent: every call decodes the current values again, so call it once per parsed
     * reply.
     */
    public void decryptFields() {

        status = DialogHelper.helper.decode(status);
        message = DialogHelper.helper.decode(message);
        periodo = DialogHelper.helper.decode(periodo);
    }

    public String getMessage() {
        return message;
    }

    public String getPeriodo() {
        return periodo;
    }

    public String getStatus() {
        return status;
    }

    /** Same as decryptFields(). */
    public void decodeFields() {
        decryptFields();
    }
}
