package app.transfer.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the wallet lookup made for a send-money destination (app.background.BackgroundTask
 * case 17): the holder of the destination phone and the other wallets (entities) that phone can
 * receive money in. accountCode is the destination entity code sent on an interoperability
 * transfer. The caller decodes status, message and holderName in place; the wallet names and
 * accountCode are used as they come.
 */
public class AccountInfo implements Serializable {
    @SerializedName("status")
    public String status;

    @SerializedName("message")
    public String message;

    @SerializedName("holder_name")
    public String holderName;

    @SerializedName("account_code")
    public String accountCode;

    @SerializedName("wallets")
    public List<String> wallets;

    /** The wallet names, never null. */
    public List<String> getWallets() {
        return wallets == null ? new ArrayList<>() : wallets;
    }

    /** The wallets offered as "other entities" on the send-money screen. */
    public List<String> getOtherEntities() {
        return getWallets();
    }
}
