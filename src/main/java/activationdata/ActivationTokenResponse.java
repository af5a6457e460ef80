package activationdata;

import app.core.DialogHelper;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to the CE activation's token check and personal-data steps: status and message, and
 * after the token check the session (id, token, key) the following steps use. The code names no
 * wire keys for the session values, so Gson reads them under their field names.
 */
public class ActivationTokenResponse {
    @SerializedName("status")
    public String status;

    @SerializedName("message")
    public String message;

    public String sessionId;
    public String sessionToken;
    public String sessionKey;

    /** Decodes every field in place; call once, on the worker thread. */
    public void decodeFields() {
        DialogHelper helper = DialogHelper.instance;
        status = helper.decode(status);
        message = helper.decode(message);
        sessionId = helper.decode(sessionId);
        sessionToken = helper.decode(sessionToken);
        sessionKey = helper.decode(sessionKey);
    }
}
