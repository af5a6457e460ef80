package app.transfer.model2;

import h7.b_2;

/**
 * Parsed from the decoded money_to_receive string. Both amounts stay text.
 */
public class ReceivedAmount {

    @b_2("itf")
    private String itf;

    @b_2("amount_received")
    private String amountReceived;

    public String getItf() {
        return itf;
    }

    public String getAmountReceived() {
        return amountReceived;
    }
}
