package tokens;

import app.core.DialogHelper;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to the registration's token check (ResponseTask kind 4): status and message, and on
 * success the validation id and key the registration keeps. The code names no wire keys for
 * the last two, so Gson reads them under their field names.
 */
public class ValidateTokenResponse {
    @SerializedName("status")
    public String status;

    @SerializedName("message")
    public String message;

    public String validationId;
    public String validationKey;

    /** Decodes every field in place; call once, on the worker thread. */
    public void decodeFields() {
        DialogHelper helper = DialogHelper.instance;
        status = helper.decode(status);
        message = helper.decode(message);
        validationId = helper.decode(validationId);
        validationKey = helper.decode(validationKey);
    }
}
