/*
 * Holds the status and message that Gson reads from a response. decodeFields replaces both with
 * their DialogHelper-decoded form, and it must run before the getters return decoded values.
 */
package app.loan.model;

import app.core.DialogHelper;

import com.google.gson.annotations.SerializedName;

public class BaseResponse2 {

    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    public void decodeFields() {
        DialogHelper dialogHelper = new DialogHelper();
        this.status = dialogHelper.decode(this.status);
        this.message = dialogHelper.decode(this.message);
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }
}
