/*
 * Transaction reply with status, message, action, date and transaction id, all decoded in place by
 * decryptFields or its alias sanitizeFields; getIdTran and getTransID return the same id.
 */
package api.response;

import app.core.DialogHelper;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TransactionResponse implements Serializable {

    @SerializedName("status")
    private String status;
    @SerializedName("message")
    private String message;
    @SerializedName("action")
    private String action;
    /**
     * The date is kept as text and is not parsed here.
     */
    @SerializedName("fecha")
    private String fecha;
    @SerializedName("id_tran")
    private String idTran;

    /**
     * Reassigns all five fields from their current values, so it must run exactly once, after Gson
     * parsing and before any getter.
     */
    public void decryptFields() {

        status = DialogHelper.helper.decode(status);
        message = DialogHelper.helper.decode(message);
        action = DialogHelper.helper.decode(action);
        fecha = DialogHelper.helper.decode(fecha);
        idTran = DialogHelper.helper.decode(idTran);
    }

    public String getAction() {
        return action;
    }

    public String getFecha() {
        return fecha;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public String getIdTran() {
        return idTran;
    }

    /** Same as decryptFields(). */
    public void sanitizeFields() {
        decryptFields();
    }

    /** The transaction id (id_tran); same as getIdTran(). */
    public String getTransID() {
        return getIdTran();
    }
}
