/*
 * Represents a transfer quote reply whose top-level fields arrive as strings that parseFields
 * passes through DialogHelper.decode before use. Four of them, origination, destination,
 * sender_data and money_to_receive, hold JSON text that parseFields then turns into AmountDetails,
 * PayoutAmounts, PersonName and ReceivedAmount objects in the public fields. Those public fields
 * stay null until parseFields runs, so it must be called after Gson builds the object and before
 * any of them is read.
 */
package app.transfer.model2;

import app.core.DialogHelper;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class QuoteResponse implements Serializable {

    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    @SerializedName("origination")
    private String origination;

    @SerializedName("destination")
    private String destination;

    @SerializedName("sender_data")
    private String senderData;

    @SerializedName("money_to_receive")
    private String moneyToReceive;

    @SerializedName("currency_name")
    private String currencyName;

    @SerializedName("tyc")
    private String termsAndConditions;

    @SerializedName("pp")
    private String privacyPolicy;

    public AmountDetails originAmounts;

    public PayoutAmounts payoutAmounts;

    public PersonName senderName;

    public ReceivedAmount receivedAmount;

    /**
     * Decoding comes first because the four Gson parses below read the decoded strings; reversing
     * the order would feed them the received values.
     */
    public void parseFields() {
        DialogHelper helperOfDialog = new DialogHelper();
        // One try covers all the decodes, so a failure on any field leaves that field and every
        // later one in this block as received.
        try{
            this.status = helperOfDialog.decode(status);
            this.message = helperOfDialog.decode(message);
            this.origination = helperOfDialog.decode(origination);
            this.destination = helperOfDialog.decode(destination);
            this.senderData = helperOfDialog.decode(senderData);
            this.moneyToReceive = helperOfDialog.decode(moneyToReceive);
            this.termsAndConditions = helperOfDialog.decode(termsAndConditions);
            this.privacyPolicy = helperOfDialog.decode(privacyPolicy);
            try{
                this.currencyName = helperOfDialog.decode(currencyName);
            }catch (Exception e){
                e.printStackTrace();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Each parse has its own try, so malformed JSON in one nested string leaves only that
        // public field unset while the others still parse; exceptions other than
        // JsonSyntaxException are not caught here.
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

    /** Same as getTermsAndConditions: the terms link shown on step 2. */
    public String getTermsUrl() {
        return getTermsAndConditions();
    }

    /** Same as getPrivacyPolicy: the privacy link shown on step 2. */
    public String getPrivacyUrl() {
        return getPrivacyPolicy();
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public String getMessage() {
        return message;
    }

    public String getPrivacyPolicy() {
        return privacyPolicy;
    }

    public String getTermsAndConditions() {
        return termsAndConditions;
    }
}
