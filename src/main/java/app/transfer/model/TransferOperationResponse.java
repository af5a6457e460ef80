/*
 * Holds a Gson-parsed response whose JSON keys are Spanish, each mapped by SerializedName to an
 * English field: status, message, popup code, operation, recipient entity, name and number,
 * comment, amount, date, commission and transaction id. trimFields runs all twelve fields through
 * the shared text cleaner.
 */
package app.transfer.model;

import app.core.DialogHelper;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TransferOperationResponse implements Serializable {
    @SerializedName("status")
    public String status;

    @SerializedName("message")
    public String message;

    @SerializedName("cod_popup")
    public String popupCode;

    @SerializedName("operacion")
    public String operation;

    @SerializedName("entidad_destino")
    public String destinationEntity;

    @SerializedName("comentario")
    public String comment;

    @SerializedName("nombre_destino")
    public String destinationName;

    @SerializedName("numero_destino")
    public String destinationNumber;

    /**
     * Amount, date and commission stay strings exactly as sent; nothing here parses or checks
     * their format, so callers must do that before any arithmetic.
     */
    @SerializedName("monto")
    public String amount;

    @SerializedName("fecha")
    public String date;

    @SerializedName("comision")
    public String commission;

    @SerializedName("id_tran")
    public String transactionId;

    /**
     * Every declared field is cleaned here, popupCode last, so a new field needs its own line.
     */
    public void trimFields() {
        status = DialogHelper.textCleaner.clean(status);
        message = DialogHelper.textCleaner.clean(message);
        operation = DialogHelper.textCleaner.clean(operation);
        destinationEntity = DialogHelper.textCleaner.clean(destinationEntity);
        comment = DialogHelper.textCleaner.clean(comment);
        destinationName = DialogHelper.textCleaner.clean(destinationName);
        destinationNumber = DialogHelper.textCleaner.clean(destinationNumber);
        amount = DialogHelper.textCleaner.clean(amount);
        date = DialogHelper.textCleaner.clean(date);
        commission = DialogHelper.textCleaner.clean(commission);
        transactionId = DialogHelper.textCleaner.clean(transactionId);
        popupCode = DialogHelper.textCleaner.clean(popupCode);
    }
}
