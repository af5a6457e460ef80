/*
 * Holds a Gson-parsed response with status, message, popup code, recipient details, amount,
 * maximum send amount and commission, all kept as strings. trimFields runs all nine fields through
 * the shared text cleaner, and decode just calls it.
 */
package app.transfer.model;

import app.core.DialogHelper;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TransferConfirmResponse implements Serializable {
    @SerializedName("status")
    public String status;

    @SerializedName("message")
    public String message;

    @SerializedName("cod_popup")
    public String popupCode;

    @SerializedName("destination_fullname")
    public String destinationFullName;

    @SerializedName("amount")
    public String amount;

    @SerializedName("destination_entity")
    public String destinationEntity;

    /**
     * Gson matches keys literally, so max_amout_send and comission below must match the JSON keys
     * character for character, or these fields stay null.
     */
    @SerializedName("max_amout_send")
    public String maxAmountSend;

    @SerializedName("destination_msisdn")
    public String destinationMsisdn;

    @SerializedName("comission")
    public String commission;

    /** Same as trimFields; ApiTask calls it under this name. */
    public void decode() {
        trimFields();
    }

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
