package models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import app.core.DialogHelper;

/**
 * Reply of the credit-history report request (ApiTask kind 17): the price of the report
 * (amount, commission) and the authorization id that step 3 confirms with the PIN. Call decode
 * once after parsing.
 */
public class CreditSummary implements Serializable {
    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    @SerializedName("monto")
    private String amount;

    @SerializedName("comision")
    private String commission;

    @SerializedName("id_autorizacion")
    private String authorizationId;

    public void decode() {
        status = DialogHelper.instance.decode(status);
        message = DialogHelper.instance.decode(message);
        amount = DialogHelper.instance.decode(amount);
        commission = DialogHelper.instance.decode(commission);
        authorizationId = DialogHelper.instance.decode(authorizationId);
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getAmount() {
        return amount;
    }

    public String getCommission() {
        return commission;
    }

    public String getAuthorizationId() {
        return authorizationId;
    }
}
