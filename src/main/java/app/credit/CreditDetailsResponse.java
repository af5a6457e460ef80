package app.credit;

import com.google.gson.annotations.SerializedName;

import app.core.DialogHelper;

/**
 * Individual-credit lookup by credit code (getCreditQueryUrl; BackgroundTask kind 23, and
 * app.task.BackgroundTask kind 20 for the personal credit of LanleraPayFragment); same shape as
 * CreditStatusResponse, plus the branch of the credit. The account-style getters the personal
 * credit step reads are the credit code and the client name.
 */
public class CreditDetailsResponse extends CreditStatusResponse {
    @SerializedName("codigo_agencia")
    private String branchCode = "";

    @Override
    public void validate() {
        super.validate();
        branchCode = DialogHelper.instance.decode(branchCode);
    }

    /** The credit code, which stands as the account number of the credit. */
    public String getAccountNumber() { return getCreditCode(); }
    /** The client, holder of the credit. */
    public String getHolderName() { return getClientName(); }
    public String getBranchCode() { return branchCode; }
}
