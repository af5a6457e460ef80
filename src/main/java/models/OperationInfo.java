package models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import app.core.DialogHelper;

/**
 * Reply of the credit-history authorization (changephone.ScreenTask kind 16), read by
 * ResponseTask kind 10 and shown as the receipt by CreditHistoryStep4Fragment. Call decodeFields
 * once after parsing.
 */
public class OperationInfo implements Serializable {
    @SerializedName("status")
    private String status;

    @SerializedName("code")
    private String code;

    @SerializedName("message")
    private String message;

    @SerializedName("monto")
    private String amount;

    @SerializedName("comision")
    private String commission;

    @SerializedName("tipo_historial")
    private String historyType;

    @SerializedName("numero_documento")
    private String documentNumber;

    @SerializedName("email")
    private String email;

    @SerializedName("numero_operacion")
    private String operationNumber;

    @SerializedName("fecha")
    private String date;

    @SerializedName("id_transaccion")
    private String transactionId;

    public void decodeFields() {
        status = DialogHelper.instance.decode(status);
        code = DialogHelper.instance.decode(code);
        message = DialogHelper.instance.decode(message);
        amount = DialogHelper.instance.decode(amount);
        commission = DialogHelper.instance.decode(commission);
        historyType = DialogHelper.instance.decode(historyType);
        documentNumber = DialogHelper.instance.decode(documentNumber);
        email = DialogHelper.instance.decode(email);
        operationNumber = DialogHelper.instance.decode(operationNumber);
        date = DialogHelper.instance.decode(date);
        transactionId = DialogHelper.instance.decode(transactionId);
    }

    public String getStatus() { return status; }
    public String getCode() { return code; }
    public String getMessage() { return message; }
    public String getAmount() { return amount; }
    public String getCommission() { return commission; }
    public String getHistoryType() { return historyType; }
    public String getDocumentNumber() { return documentNumber; }
    public String getEmail() { return email; }
    public String getOperationNumber() { return operationNumber; }
    public String getDate() { return date; }
    public String getTransactionId() { return transactionId; }
}
