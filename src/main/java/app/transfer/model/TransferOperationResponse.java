package app.transfer.model;

import app.core.DialogHelper;

import h7.b_2;

public class TransferOperationResponse {
    /**
     * These keys are in Spanish, unlike the sibling responses, so keep each b_2 string exactly as
     * written. amount and date are kept as raw strings.
     */
    @b_2("status")
    public String status;

    @b_2("message")
    public String message;

    @b_2("cod_popup")
    public String popupCode;

    @b_2("operacion")
    public String operation;

    @b_2("entidad_destino")
    public String destinationEntity;

    @b_2("comentario")
    public String comment;

    @b_2("nombre_destino")
    public String destinationName;

    @b_2("numero_destino")
    public String destinationNumber;

    @b_2("monto")
    public String amount;

    @b_2("fecha")
    public String date;

    @b_2("comision")
    public String commission;

    @b_2("id_tran")
    public String transactionId;

    /**
     * Cleans all twelve fields. A field added to the class has to be added here as well.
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
