/*
 * Minimal server reply of status, message and error code, each decrypted in place by decodeFields;
 * validate only delegates to it.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import app.core.DialogHelper;

public class StatusResponse {
    @SerializedName("status")
    public String status;

    @SerializedName("message")
    public String message;

    /**
     * Keeps this default when the reply has no error_code key.
     */
    @SerializedName("error_code")
    public String errorCode = "";

    public void decodeFields() {
        status = DialogHelper.crypto.decrypt(status);
        message = DialogHelper.crypto.decrypt(message);
        errorCode = DialogHelper.crypto.decrypt(errorCode);
    }

    /** decodeFields under the name the registration's back request calls it by. */
    public void validate() {
        decodeFields();
    }
}
