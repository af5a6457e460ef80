package app.debt;

/**
 * Has no getters; DebtItem exposes this content only as a serialized string.
 */
public class AdditionalData {

    @h7.b_2("debtcode")
    private String debtCode;



    @h7.b_2("nameaccount")
    private String accountName;
}
