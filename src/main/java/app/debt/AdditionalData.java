package app.debt;

import com.google.gson.annotations.SerializedName;

/**
 * Has no getters; DebtItem exposes this content only as a serialized string.
 */
public class AdditionalData {

    @SerializedName("debtcode")
    private String debtCode;



    @SerializedName("nameaccount")
    private String accountName;
}
