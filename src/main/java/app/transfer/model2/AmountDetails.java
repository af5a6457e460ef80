package app.transfer.model2;

import h7.b_2;

/**
 * Parsed from the decoded origination string. Amounts are strings, so callers must convert them
 * before doing arithmetic.
 */
public class AmountDetails {

    @b_2("currency_iso_code")
    private String currencyIsoCode;

    @b_2("country_iso_code")
    private String countryIsoCode;

    @b_2("gross_amount")
    private String grossAmount;

    @b_2("principal_amount")
    private String principalAmount;

    public String getCurrencyIsoCode() {
        return currencyIsoCode;
    }

    public String getPrincipalAmount() {
        return principalAmount;
    }
}
