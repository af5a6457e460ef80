/*
 * Holds the received side of a transfer as parsed by Gson: the ITF value and the amount received,
 * both as strings.
 */
package app.transfer.model2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReceivedAmount implements Serializable {

    @SerializedName("itf")
    private String itf;

    @SerializedName("amount_received")
    private String amountReceived;

    /** Same as getAmountReceived: what the receiver gets after ITF. */
    public String getTotal() {
        return getAmountReceived();
    }

    public String getItf() {
        return itf;
    }

    public String getAmountReceived() {
        return amountReceived;
    }
}
