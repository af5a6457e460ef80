package app.transfer.model2;

import h7.b_2;

/**
 * Parsed from the decoded destination string. Only the expected payout has a getter.
 */
public class PayoutAmounts {
    @b_2("currency_iso_code")
    private String currencyIsoCode;

    @b_2("country_iso_code")
    private String countryIsoCode;

    @b_2("expected_payout_amount")
    private String expectedPayout;

    @b_2("actual_payout_amount")
    private String actualPayout;

    public String getExpectedPayout() {
        return expectedPayout;
    }
}
