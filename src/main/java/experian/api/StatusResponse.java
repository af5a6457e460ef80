/*
 * Gson target for a reply with status, code and message strings. decodeFields replaces each field
 * with DialogHelper.decode of itself, so the getters return decoded text only after it has been
 * called.
 */
package experian.api;

import com.google.gson.annotations.SerializedName;

import app.core.DialogHelper;

public final class StatusResponse {
    @SerializedName("status")
    private String status;

    @SerializedName("code")
    private String code;

    @SerializedName("message")
    private String message;

    public final void decodeFields() {
        this.status = DialogHelper.INSTANCE.decode(this.status);
        this.code = DialogHelper.INSTANCE.decode(this.code);
        this.message = DialogHelper.INSTANCE.decode(this.message);
    }

    public final String getCode() {
        return this.code;
    }

    public final String getMessage() {
        return this.message;
    }

    public final String getStatus() {
        return this.status;
    }
}
