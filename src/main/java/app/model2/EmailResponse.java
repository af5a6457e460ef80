package app.model2;

import app.core.DialogHelper;
import com.google.gson.annotations.SerializedName;

public class EmailResponse {

    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    @SerializedName("msg_correo")
    private String emailMessage;

    /**
     * Each call decrypts the current values again, so call it once before using the getters.
     */
    /** Same as decryptFields; TorbeTiaTask calls it under this name. */
    public void sanitize() {
        decryptFields();
    }

    public void decryptFields() {
        DialogHelper helper = new DialogHelper();
        try {
            status = helper.decrypt(status);
            message = helper.decrypt(message);
            emailMessage = helper.decrypt(emailMessage);
        } catch (Exception ex) {
            ex.printStackTrace();
            // The caller's catch then shows its error instead of reading undecrypted fields.
            throw new IllegalStateException(ex);
        }
    }

    public String getMessage() {
        return message;
    }

    public String getEmailMessage() {
        return emailMessage;
    }

    public String getStatus() {
        return status;
    }
}
