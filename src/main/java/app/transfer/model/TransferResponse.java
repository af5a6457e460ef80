package app.transfer.model;

import app.core.DialogHelper;

import h7.b_2;

public class TransferResponse {
    /**
     * Keep each b_2 key string exactly as written, including "max_amout_send". Renaming a field
     * does not change its key.
     */
    @b_2("status")
    public String status;

    @b_2("message")
    public String message;

    @b_2("destination_fullname")
    public String destinationFullName;

    @b_2("destination_entity")
    public String destinationEntity;

    @b_2("max_amout_send")
    public String maxAmountSend;

    @b_2("destination_msisdn")
    public String destinationMsisdn;

    /**
     * Reassigns every field with its cleaned value. A field added to the class must also be added
     * here.
     */
    public void trimFields() {
        status = DialogHelper.textCleaner.clean(status);
        message = DialogHelper.textCleaner.clean(message);
        destinationFullName = DialogHelper.textCleaner.clean(destinationFullName);
        destinationEntity = DialogHelper.textCleaner.clean(destinationEntity);
        maxAmountSend = DialogHelper.textCleaner.clean(maxAmountSend);
        destinationMsisdn = DialogHelper.textCleaner.clean(destinationMsisdn);
    }

}
