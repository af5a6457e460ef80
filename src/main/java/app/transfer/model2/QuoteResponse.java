package app.transfer.model2;

import app.core.DialogHelper;
import g7.j_2;
import g7.w_2;
import h7.b_2;

public class QuoteResponse {

    @b_2("status")
    private String status;

    @b_2("message")
    private String message;

    @b_2("origination")
    private String origination;

    @b_2("destination")
    private String destination;

    @b_2("sender_data")
    private String senderData;

    @b_2("money_to_receive")
    private String moneyToReceive;

    @b_2("currency_name")
    private String currencyName;

    @b_2("tyc")
    private String termsAndConditions;

    @b_2("pp")
    private String privacyPolicy;

    public AmountDetails originAmounts;

    public PayoutAmounts payoutAmounts;

    public PersonName senderName;

    public ReceivedAmount receivedAmount;

    /**
     * Order matters: strings are decoded first, and the nested JSON is parsed from the decoded
     * text. A decode failure skips every later field, including currencyName. Each parse has its
     * own try, so one bad payload affects only its object. Only w_2 is caught there. Calling this
     * twice decodes already-decoded values.
     */
    public void parseFields() {
        DialogHelper helperOfDialog = new DialogHelper();
        try{
            this.status = helperOfDialog.decode(status);
            this.message = helperOfDialog.decode(message);
            this.origination = helperOfDialog.decode(origination);
            this.destination = helperOfDialog.decode(destination);
            this.senderData = helperOfDialog.decode(senderData);
            this.moneyToReceive = helperOfDialog.decode(moneyToReceive);
            this.termsAndConditions = helperOfDialog.decode(termsAndConditions);
            this.privacyPolicy = helperOfDialog.decode(privacyPolicy);
            // Has its own catch, so a currencyName failure alone leaves the other decoded fields
            // in place and parsing still continues.
            try{
                this.currencyName = helperOfDialog.decode(currencyName);
            }catch (Exception e){
                e.printStackTrace();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            j_2 parser = new j_2();
            this.originAmounts = parser.b(this.origination, AmountDetails.class);
        }catch (w_2 e){
            e.printStackTrace();
        }

        try {
            j_2 parser = new j_2();
            this.payoutAmounts = parser.b(this.destination, PayoutAmounts.class);
        }catch (w_2 e){
            e.printStackTrace();
        }

        try {
            j_2 parser = new j_2();
            this.senderName = parser.b(this.senderData, PersonName.class);
        }catch (w_2 e){
            e.printStackTrace();
        }

        try {
            j_2 parser = new j_2();
            this.receivedAmount = parser.b(this.moneyToReceive, ReceivedAmount.class);
        }catch (w_2 e){
            e.printStackTrace();
        }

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
