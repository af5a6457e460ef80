package app.model2;

import app.core.DialogHelper;

public class EmailResponse {

    @h7.b_2("status")
    private String status;

    @h7.b_2("message")
    private String message;

    @h7.b_2("msg_correo")
    private String emailMessage;

    /**
     * Each call decrypts the current values again, so call it once before using the getters.
     */
    public void decryptFields() {
        DialogHelper helper = new DialogHelper();
        try {
            status = helper.decrypt(status);
            message = helper.decrypt(message);
            emailMessage = helper.decrypt(emailMessage);
        } catch (Exception ex) {
            ex.printStackTrace();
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
