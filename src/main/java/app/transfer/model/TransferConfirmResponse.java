package app.transfer.model;

import app.core.DialogHelper;

import h7.b_2;

public class TransferConfirmResponse {
    /**
     * Keep the b_2 key strings exactly as written, including "max_amout_send" and "comission". The
     * Java field names do not have to match them.
     */
    @b_2("status")
    public String status;

    @b_2("message")
    public String message;

    @b_2("cod_popup")
    public String popupCode;

    @b_2("destination_fullname")
    public String destinationFullName;

    @b_2("amount")
    public String amount;

    @b_2("destination_entity")
    public String destinationEntity;

    @b_2("max_amout_send")
    public String maxAmountSend;

    @b_2("destination_msisdn")
    public String destinationMsisdn;

    @b_2("comission")
    public String commission;

    /**
     * Cleans all nine fields, popupCode included. Any new field needs a line here too.
     */
    public void trimFields() {
        status = DialogHelper.textCleaner.clean(status);
        message = DialogHelper.textCleaner.clean(message);
        destinationFullName = DialogHelper.textCleaner.clean(destinationFullName);
        amount = DialogHelper.textCleaner.clean(amount);
        destinationEntity = DialogHelper.textCleaner.clean(destinationEntity);
        maxAmountSend = DialogHelper.textCleaner.clean(maxAmountSend);
        destinationMsisdn = DialogHelper.textCleaner.clean(destinationMsisdn);
        commission = DialogHelper.textCleaner.clean(commission);
        popupCode = DialogHelper.textCleaner.clean(popupCode);
    }
}
