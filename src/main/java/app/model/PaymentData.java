package app.model;

import com.google.gson.annotations.SerializedName;

import app.core.DialogHelper;

import java.io.Serializable;

/**
 * Reply of the QR amount check (a dynamic QR's reference, or the amount typed for a static QR):
 * status, message and, on FAILED, the popup code ("02" means not enough balance); on success the
 * amount, fee, issuer, payee company and reference the PIN step shows. Fields are
 * decoded with sanitizeFields()/decode() once after parsing.
 */
public class PaymentData implements Serializable {
    @SerializedName("status")
    private String status = "";

    @SerializedName("message")
    private String message = "";

    @SerializedName("cod_pop")
    private String code = "";

    @SerializedName("monto")
    private String amount = "";

    @SerializedName("comision")
    private String commission = "";

    @SerializedName("lector")
    private String issuer = "";

    @SerializedName("empresa")
    private String company = "";

    @SerializedName("referencia")
    private String reference = "";

    public void sanitizeFields() {
        DialogHelper dH = DialogHelper.instance;
        status = dH.decode(status);
        message = dH.decode(message);
        code = dH.decode(code);
        amount = dH.decode(amount);
        commission = dH.decode(commission);
        issuer = dH.decode(issuer);
        company = dH.decode(company);
        reference = dH.decode(reference);
    }

    /** Same as sanitizeFields(). */
    public void decode() {
        sanitizeFields();
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getCode() {
        return code;
    }

    public String getAmount() {
        return amount;
    }

    public String getCommission() {
        return commission;
    }

    public String getIssuer() {
        return issuer;
    }

    public String getCompany() {
        return company;
    }

    public String getReference() {
        return reference;
    }
}
