package app.transfer.model2;

import app.core.DialogHelper;
import g7.j_2;
import g7.w_2;
import h7.b_2;

public class TransferResponse {

    @b_2("status")
    private String status;

    @b_2("message")
    private String message;

    @b_2("transaction_id")
    private String transactionId;

    @b_2("date_time")
    private String dateTime;

    @b_2("origination")
    private String origination;

    @b_2("destination")
    private String destination;

    @b_2("sender_data")
    private String senderData;

    @b_2("money_to_receive")
    private String moneyToReceive;

    @b_2("reference_no")
    private String referenceNo;

    public AmountDetails originAmounts;

    public PayoutAmounts payoutAmounts;

    public PersonName senderName;

    public ReceivedAmount receivedAmount;

    /**
     * Order matters: strings are decoded first, and the nested JSON is parsed from the decoded
     * text. If one decode throws, the remaining fields stay undecoded and the parsers below
     * receive raw text. Each parse has its own try, so one bad payload affects only its object.
     * Only w_2 is caught there. A second call decodes values again.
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
            this.transactionId = helperOfDialog.decode(transactionId);
            this.dateTime = helperOfDialog.decode(dateTime);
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

    public String getDateTime() {
        return dateTime;
    }

    public String getMessage() {
        return message;
    }
}
