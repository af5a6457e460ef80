/*
 * Represents a completed transfer reply, read by Gson and then finished by parseFields, which
 * passes the string fields through DialogHelper.decode. It then parses four of them as nested JSON
 * into the AmountDetails, PayoutAmounts, PersonName and ReceivedAmount public fields. Until
 * parseFields runs, those public fields are null and the strings keep their received form, so it
 * must be called before the getters or the nested objects are used.
 */
package app.transfer.model2;

import app.core.DialogHelper;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TransferResponse implements Serializable {

    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    @SerializedName("transaction_id")
    private String transactionId;

    @SerializedName("date_time")
    private String dateTime;

    @SerializedName("origination")
    private String origination;

    @SerializedName("destination")
    private String destination;

    @SerializedName("sender_data")
    private String senderData;

    @SerializedName("money_to_receive")
    private String moneyToReceive;

    /**
     * reference_no is not part of the decode pass in parseFields and keeps the value Gson read.
     */
    @SerializedName("reference_no")
    private String referenceNo;

    public AmountDetails originAmounts;

    public PayoutAmounts payoutAmounts;

    public PersonName senderName;

    public ReceivedAmount receivedAmount;

    public void parseFields() {
        DialogHelper helperOfDialog = new DialogHelper();
        // All decodes share one try, so if one fails, that field and each field after it keep
        // their received value, and the nested parses below then read that form.
        try{
            this.status = helperOfDialog.decode(status);
            this.message = helperOfDialog.decode(message);
            this.origination = helperOfDialog.decode(origination);
            this.destination = helperOfDialog.decode(destination);
            this.senderData = helperOfDialog.decode(senderData);
            this.moneyToReceive = helperOfDialog.decode(moneyToReceive);
            this.transactionId = helperOfDialog.decode(transactionId);
            this.dateTime = helperOfDialog.decode(dateTime);
        }catch (Exception e){
            e.printStackTrace();
        }

        // Each nested parse is isolated; a JsonSyntaxException leaves only its own public field
        // unset.
        try {
            Gson parser = new Gson();
            this.originAmounts = parser.fromJson(this.origination, AmountDetails.class);
        }catch (JsonSyntaxException e){
            e.printStackTrace();
        }

        try {
            Gson parser = new Gson();
            this.payoutAmounts = parser.fromJson(this.destination, PayoutAmounts.class);
        }catch (JsonSyntaxException e){
            e.printStackTrace();
        }

        try {
            Gson parser = new Gson();
            this.senderName = parser.fromJson(this.senderData, PersonName.class);
        }catch (JsonSyntaxException e){
            e.printStackTrace();
        }

        try {
            Gson parser = new Gson();
            this.receivedAmount = parser.fromJson(this.moneyToReceive, ReceivedAmount.class);
        }catch (JsonSyntaxException e){
            e.printStackTrace();
        }
    }

    /** Same as getDateTime: the operation date the receipt shows. */
    public String getOperationDate() {
        return getDateTime();
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getMessage() {
        return message;
    }
}
