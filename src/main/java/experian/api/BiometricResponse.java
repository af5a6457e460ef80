package experian.api;

import com.google.gson.annotations.SerializedName;

import java.util.LinkedHashMap;
import java.util.Map;

import app.core.DialogHelper;

/**
 * Reply to the change-phone token step (app.async.BackgroundTask kind 29), read by
 * ServiceCallTask kind 28: status and code, plus a data object with process_flow and
 * operation_token, or title and body on failure. Call sanitizeFields once after parsing.
 */
public final class BiometricResponse {
    @SerializedName("status")
    private String status;

    @SerializedName("code")
    private String code;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    public Map<String, Object> data = new LinkedHashMap<>();

    public final void sanitizeFields() {
        this.status = DialogHelper.instance.decode(this.status);
        this.code = DialogHelper.instance.decode(this.code);
        this.message = DialogHelper.instance.decode(this.message);
        if (this.data == null) {
            this.data = new LinkedHashMap<>();
        }
        PhoneChangeResponse.decodeValues(this.data);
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
