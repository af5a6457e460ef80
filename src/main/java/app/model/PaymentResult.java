package app.model;

import com.google.gson.annotations.SerializedName;

import app.core.DialogHelper;

import java.io.Serializable;

/**
 * Reply of a QR payment (dynamic or static, own or interoperability): status, message, the popup
 * code on FAILED ("02" not enough balance, "03" see the message), and the receipt shown on the
 * last step. getId() is the transaction id the voucher is sent with. Decode once after parsing
 * with sanitizeFields()/decode().
 */
public class PaymentResult implements Serializable {
    @SerializedName("status")
    private String status = "";

    @SerializedName("message")
    private String message = "";

    @SerializedName("cod_pop")
    private String code = "";

    @SerializedName("id_tran")
    private String id = "";

    @SerializedName("monto")
    private String amount = "";

    @SerializedName("comision")
    private String commission = "";

    @SerializedName("lector")
    private String issuer = "";

    @SerializedName("empresa")
    private String company = "";

    @SerializedName("numero_operacion")
    private String operationCode = "";

    @SerializedName("referencia")
    private String reference = "";

    @SerializedName("celular")
    private String number = "";

    @SerializedName("fecha")
    private String date = "";

    public void sanitizeFields() {
        DialogHelper dH = DialogHelper.instance;
        status = dH.decode(status);
        message = dH.decode(message);
        code = dH.decode(code);
        id = dH.decode(id);
        amount = dH.decode(amount);
        commission = dH.decode(commission);
        issuer = dH.decode(issuer);
        company = dH.decode(company);
        operationCode = dH.decode(operationCode);
        reference = dH.decode(reference);
        number = dH.decode(number);
        date = dH.decode(date);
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

    public String getErrorCode() {
        return code;
    }

    public String getId() {
        return id;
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

    public String getOperationCode() {
        return operationCode;
    }

    public String getReference() {
        return reference;
    }

    /** The payee phone with its 51 prefix, or "". */
    public String getNumber() {
        return number;
    }

    public String getDate() {
        return date;
    }
}
