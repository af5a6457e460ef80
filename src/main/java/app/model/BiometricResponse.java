/*
 * Server reply whose string fields arrive encrypted; once Gson fills them, decodeFields replaces
 * each of the five with its decrypted value through the shared DialogHelper.crypto instance.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import app.core.DialogHelper;

public class BiometricResponse {
    @SerializedName("status")
    public String status;

    @SerializedName("message")
    public String message;

    @SerializedName("error_code")
    public String errorCode = "";

    @SerializedName("opcion")
    public String option;

    @SerializedName("bio")
    public String bio;

    public void decodeFields() {
        status = DialogHelper.crypto.decrypt(status);
        message = DialogHelper.crypto.decrypt(message);
        errorCode = DialogHelper.crypto.decrypt(errorCode);
        option = DialogHelper.crypto.decrypt(option);
        bio = DialogHelper.crypto.decrypt(bio);
    }
}
