package app.model;

import com.google.gson.annotations.SerializedName;

import app.core.DialogHelper;

import java.io.Serializable;

/**
 * What the server reads from a scanned payment QR (reply of the QR decode request, TaskRunnable
 * case 5): the operation type ("PAGO" for a dynamic QR with its amount, "INGRESA_MONTO" for a
 * static QR where the payer types the amount), the reader/issuer that produced it (BIM, IZIPAY,
 * NIUBIZ), the payee, the amount limits, and the pdp id and reference the payment steps send.
 * type "interoperabilidad" marks a QR of another wallet, paid with its entity and interopCode.
 * getCode() decodes the fields; the reply handler calls it right after parsing.
 */
public class PaymentOperation implements Serializable {
    @SerializedName("status")
    private String status = "";

    @SerializedName("message")
    private String message = "";

    @SerializedName("cod_pop")
    private String code = "";

    @SerializedName("tipo_operacion")
    private String operationType = "";

    @SerializedName("lector")
    private String issuer = "";

    @SerializedName("id_pdp")
    private String id = "";

    @SerializedName("empresa")
    private String company = "";

    @SerializedName("celular")
    private String phoneNumber = "";

    @SerializedName("monto")
    private String amount = "";

    @SerializedName("comision")
    private String commission = "";

    @SerializedName("monto_min")
    private String minAmount = "";

    @SerializedName("monto_max")
    private String maxAmount = "";

    @SerializedName("referencia")
    private String reference = "";

    @SerializedName("tipo")
    private String type = "";

    @SerializedName("entidad")
    private String entity = "";

    @SerializedName("codigo_interoperabilidad")
    private String interopCode = "";

    @SerializedName("qr")
    private String qrCode = "";

    private transient boolean decoded;

    /** Decodes every field in place (once). */
    public void decodeFields() {
        if (decoded) {
            return;
        }
        decoded = true;
        DialogHelper dH = DialogHelper.instance;
        status = dH.decode(status);
        message = dH.decode(message);
        code = dH.decode(code);
        operationType = dH.decode(operationType);
        issuer = dH.decode(issuer);
        id = dH.decode(id);
        company = dH.decode(company);
        phoneNumber = dH.decode(phoneNumber);
        amount = dH.decode(amount);
        commission = dH.decode(commission);
        minAmount = dH.decode(minAmount);
        maxAmount = dH.decode(maxAmount);
        reference = dH.decode(reference);
        type = dH.decode(type);
        entity = dH.decode(entity);
        interopCode = dH.decode(interopCode);
        qrCode = dH.decode(qrCode);
    }

    /** Decodes the fields (see decodeFields) and returns the popup code. */
    public String getCode() {
        decodeFields();
        return code;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getOperationType() {
        return operationType;
    }

    /** The reader (issuer) of the QR: BIM, IZIPAY or NIUBIZ. */
    public String getIssuer() {
        return issuer;
    }

    public String getQrIssuer() {
        return issuer;
    }

    public String getReaderName() {
        return issuer;
    }

    /** The pdp id the payment requests send as id_pdp. */
    public String getId() {
        return id;
    }

    public String getPdpId() {
        return id;
    }

    public String getCompany() {
        return company;
    }

    public String getCompanyName() {
        return company;
    }

    /** The payee phone with its 51 prefix, or "". */
    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getRecipientPhone() {
        return phoneNumber;
    }

    public String getNumber() {
        return phoneNumber;
    }

    public String getAmount() {
        return amount;
    }

    public String getCommission() {
        return commission;
    }

    public String getMinAmount() {
        return minAmount;
    }

    public String getMaxAmount() {
        return maxAmount;
    }

    public String getReference() {
        return reference;
    }

    public String getType() {
        return type;
    }

    public String getEntity() {
        return entity;
    }

    public String getInteropCode() {
        return interopCode;
    }

    public String getQrCode() {
        return qrCode;
    }
}
