/*
 * Holds the destination-side amounts of a transfer as parsed by Gson; only the expected payout can
 * be read, through getExpectedPayout or its alias getValue.
 */
package app.transfer.model2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PayoutAmounts implements Serializable {
    @SerializedName("currency_iso_code")
    private String currencyIsoCode;

    @SerializedName("country_iso_code")
    private String countryIsoCode;

    @SerializedName("expected_payout_amount")
    private String expectedPayout;

    @SerializedName("actual_payout_amount")
    private String actualPayout;

    /** Same as getExpectedPayout. */
    public String getValue() {
        return getExpectedPayout();
    }

    public String getExpectedPayout() {
        return expectedPayout;
    }
}
