package remittancemodel;

import com.google.gson.annotations.SerializedName;

import app.core.DialogHelper;

/**
 * Cost of a Western Union send (app.welrelor.RequestTask kind 2, shown by ResponseTask kind 16):
 * what the receiver gets (destinationObj, the amount without decimal point), taxes, commission,
 * exchange rate, total, and the privacy-policy link (pp). Call decodeFields once after parsing.
 */
public class CalculateCostResponse {
    @SerializedName("status")
    private String status;

    @SerializedName("code")
    private String code;

    @SerializedName("message")
    private String message;

    @SerializedName("destination")
    public Destination destinationObj = new Destination();

    @SerializedName("commission")
    public Commission commissionObj = new Commission();

    @SerializedName("igv")
    private String igv;

    @SerializedName("itf")
    private String itf;

    @SerializedName("exchange_rate")
    private String exchangeRate;

    @SerializedName("total")
    private String total;

    @SerializedName("pp")
    public String pp;

    public void decodeFields() {
        DialogHelper h = DialogHelper.instance;
        status = h.decode(status);
        code = h.decode(code);
        message = h.decode(message);
        igv = h.decode(igv);
        itf = h.decode(itf);
        exchangeRate = h.decode(exchangeRate);
        total = h.decode(total);
        pp = h.decode(pp);
        if (destinationObj == null) destinationObj = new Destination();
        destinationObj.expectedPayoutAmount = h.decode(destinationObj.expectedPayoutAmount);
        destinationObj.currencyCode = h.decode(destinationObj.currencyCode);
        if (commissionObj == null) commissionObj = new Commission();
        commissionObj.amount = h.decode(commissionObj.amount);
    }

    public String getStatus() { return status; }
    public String getCode() { return code; }
    public String getMessage() { return message; }
    public String getIgv() { return igv; }
    public String getItf() { return itf; }
    public String getExchangeRate() { return exchangeRate; }
    public String getTotal() { return total; }

    /** What the receiver gets: amount (last two digits are decimals) and currency. */
    public static class Destination {
        @SerializedName("expected_payout_amount")
        String expectedPayoutAmount;

        @SerializedName("currency_code")
        String currencyCode;

        public String getExpectedPayoutAmount() { return expectedPayoutAmount; }
        public String getCurrencyCode() { return currencyCode; }
    }

    public static class Commission {
        @SerializedName("amount")
        String amount;

        public String getAmount() { return amount; }
    }
}
