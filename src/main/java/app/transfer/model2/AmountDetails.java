/*
 * Holds the origin amounts of a transfer as Gson reads them from a JSON object, with every value
 * kept as a string.
 */
package app.transfer.model2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AmountDetails implements Serializable {

    /**
     * Fields map to their JSON keys through SerializedName, so renaming a Java field does not
     * change parsing.
     */
    @SerializedName("currency_iso_code")
    private String currencyIsoCode;

    @SerializedName("country_iso_code")
    private String countryIsoCode;

    @SerializedName("gross_amount")
    private String grossAmount;

    /**
     * principal_amount stays a raw string; any decimal handling is left to the caller.
     */
    @SerializedName("principal_amount")
    private String principalAmount;

    /** Same as getPrincipalAmount: the amount sent (last two digits are decimals). */
    public String getAmount() {
        return getPrincipalAmount();
    }

    /** Same as getCurrencyIsoCode. */
    public String getCurrency() {
        return getCurrencyIsoCode();
    }

    public String getCurrencyIsoCode() {
        return currencyIsoCode;
    }

    public String getPrincipalAmount() {
        return principalAmount;
    }
}
