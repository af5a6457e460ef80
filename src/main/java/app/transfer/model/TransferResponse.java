/*
 * Holds a Gson-parsed response with status, message and recipient details, including the maximum
 * send amount; trimFields runs all six fields through the shared text cleaner.
 */
package app.transfer.model;

import app.core.DialogHelper;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TransferResponse implements Serializable {
    @SerializedName("status")
    public String status;

    @SerializedName("message")
    public String message;

    @SerializedName("destination_fullname")
    public String destinationFullName;

    @SerializedName("destination_entity")
    public String destinationEntity;

    /**
     * Uses the same literal key as TransferConfirmResponse; changing its spelling leaves
     * maxAmountSend null.
     */
    @SerializedName("max_amout_send")
    public String maxAmountSend;

    @SerializedName("destination_msisdn")
    public String destinationMsisdn;

    public void trimFields() {
        status = DialogHelper.textCleaner.clean(status);
        message = DialogHelper.textCleaner.clean(message);
        destinationFullName = DialogHelper.textCleaner.clean(destinationFullName);
        destinationEntity = DialogHelper.textCleaner.clean(destinationEntity);
        maxAmountSend = DialogHelper.textCleaner.clean(maxAmountSend);
        destinationMsisdn = DialogHelper.textCleaner.clean(destinationMsisdn);
    }

}
