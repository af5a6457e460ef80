/*
 * Payment reply whose string fields arrive encoded. After Gson fills it, decryptFields must run
 * once, replacing each field with the value DialogHelper.helper.decode returns for it, before any
 * getter is read.
 */
package api.response;

import app.core.DialogHelper;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PaymentResponse implements Serializable {
    @SerializedName("status")
    private String status;
    @SerializedName("message")
    private String message;
    @SerializedName("action")
    private String action;
    @SerializedName("monto")
    private String monto;
    @SerializedName("comision")
    private String comision;

    /**
     * Starts as "", so a reply without cod_pop does not leave it null when Gson builds the object
     * through the implicit no-arg constructor.
     */
    @SerializedName("cod_pop")
    private String resultCode = "";
    /**
     * Reassigns each field from its current value, so a second call decodes already decoded text
     * again.
     */
    public void decryptFields() {
        status = DialogHelper.helper.decode(status);
        message = DialogHelper.helper.decode(message);
        action = DialogHelper.helper.decode(action);
        monto = DialogHelper.helper.decode(monto);
        comision = DialogHelper.helper.decode(comision);
        resultCode = DialogHelper.helper.decode(resultCode);
    }

    public String getAction() {
        return action;
    }

    public String getComision() {
        return comision;
    }

    public String getMessage() {
        return message;
    }

    public String getMonto() {
        return monto;
    }

    public String getStatus() {
        return status;
    }

    /** The popup code of a FAILED reply ("02": not enough balance). */
    public String getResultCode() {
        return resultCode;
    }
}
