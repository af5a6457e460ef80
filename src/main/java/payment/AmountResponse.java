/*
 * Holds a Gson-mapped amount reply with status, message, amount and fee strings. sanitizeFields
 * replaces each field with DialogHelper's decode of it, and decode() and process() both call it,
 * so the getters return decoded values only after one of them has run.
 */
package payment;

import app.core.DialogHelper;
import com.google.gson.annotations.SerializedName;

public class AmountResponse{
    @SerializedName("status")
    private String status;
    @SerializedName("message")
    private String message;
    @SerializedName("monto")
    private String amount;
    @SerializedName("comision")
    private String fee;

    /**
     * Each call decodes the current values again, so calling it twice on one instance decodes
     * values that are already decoded.
     */
    public void sanitizeFields(){
        DialogHelper dH = new DialogHelper();
        status = dH.decode(status);
        message = dH.decode(message);
        amount = dH.decode(amount);
        fee = dH.decode(fee);
    }

    public String getAmount() {
        return amount;
    }

    public String getFee() {
        return fee;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    /** The fee (comision); same as getFee(). */
    public String getCommission() {
        return fee;
    }

    /** Decodes every field in place; same as sanitizeFields(). */
    public void decode() {
        sanitizeFields();
    }

    /** Same as sanitizeFields(). */
    public void process() {
        sanitizeFields();
    }
}
