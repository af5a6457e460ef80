package phonemodel;

import com.google.gson.annotations.SerializedName;

import app.core.DialogHelper;

/**
 * Reply to the change-phone "new token" request (changephone.BackgroundTask kind 0), read by
 * changephone.ScreenTask kind 0: status and code, plus a message. Call decodeFields once after
 * parsing.
 */
public final class NewTokenResponse {
    @SerializedName("status")
    private String status;

    @SerializedName("code")
    private String code;

    @SerializedName("message")
    private String message;

    public final void decodeFields() {
        this.status = DialogHelper.instance.decode(this.status);
        this.code = DialogHelper.instance.decode(this.code);
        this.message = DialogHelper.instance.decode(this.message);
    }

    public final String getStatus() {
        return this.status;
    }

    public final String getCode() {
        return this.code;
    }

    public final String getMessage() {
        return this.message;
    }
}
