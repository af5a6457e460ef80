package app.model;

import com.google.gson.annotations.SerializedName;

import app.core.DialogHelper;

/**
 * Reply of a Lanlera account lookup (savings deposit by account number; the credit lookups share
 * its shape): status, message and the account found: number, type, holder and branch. Call
 * validate() (same as decode()) once after parsing to decode the fields.
 */
public class DepositResponse {
    @SerializedName("status")
    private String status = "";

    @SerializedName("message")
    private String message = "";

    @SerializedName("numero_cuenta")
    private String accountNumber = "";

    @SerializedName("tipo_cuenta")
    private String accountType = "";

    @SerializedName("titular")
    private String holderName = "";

    @SerializedName("codigo_agencia")
    private String branchCode = "";

    public void validate() {
        DialogHelper dH = DialogHelper.instance;
        status = dH.decode(status);
        message = dH.decode(message);
        accountNumber = dH.decode(accountNumber);
        accountType = dH.decode(accountType);
        holderName = dH.decode(holderName);
        branchCode = dH.decode(branchCode);
    }

    /** Same as validate(). */
    public void decode() {
        validate();
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getHolderName() {
        return holderName;
    }

    public String getBranchCode() {
        return branchCode;
    }
}
