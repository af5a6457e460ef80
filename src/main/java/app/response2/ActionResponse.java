/*
 * Gson model for a server reply carrying status, message, action, amount and commission as
 * strings, each read from the JSON key on its annotation. sanitize overwrites every field in place
 * with DialogHelper.instance.decrypt of its current value. The getters return whatever is stored,
 * so callers must run sanitize once after deserializing to read the decrypt results.
 */
package app.response2;

import app.core.DialogHelper;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ActionResponse implements Serializable {

    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    @SerializedName("action")
    private String action;

    @SerializedName("monto")
    private String amount;

    @SerializedName("comision")
    private String commission;

    public void sanitize() {
        status = DialogHelper.instance.decrypt(status);
        message = DialogHelper.instance.decrypt(message);
        action = DialogHelper.instance.decrypt(action);
        amount = DialogHelper.instance.decrypt(amount);
        commission = DialogHelper.instance.decrypt(commission);
    }

    public String getAction() {
        return action;
    }

    public String getCommission() {
        return commission;
    }

    public String getMessage() {
        return message;
    }

    public String getAmount() {
        return amount;
    }

    public String getStatus() {
        return status;
    }
}
