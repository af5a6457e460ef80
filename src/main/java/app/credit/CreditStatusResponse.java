package app.credit;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import payment.DebtItem;

import app.core.DialogHelper;

/**
 * Reply of a Lanlera credit lookup from the voucher screen (LanleraVoucherFragment, through
 * accountswitch.AccountQueryRunnable and PaymentRequestRunnable; shown by app.background
 * .BackgroundTask kinds 23, 25 and 26): status, message and the credit found: code, client,
 * account type, amount due and the instalments due. Call validate once after parsing.
 */
public class CreditStatusResponse {
    @SerializedName("status")
    private String status = "";

    @SerializedName("message")
    private String message = "";

    @SerializedName("codigo_credito")
    private String creditCode = "";

    @SerializedName("nombre_cliente")
    private String clientName = "";

    @SerializedName("tipo_cuenta")
    private String accountType = "";

    @SerializedName("monto_deuda")
    private String amountDue = "";

    /** The instalments due, which the payment screen lists. */
    @SerializedName("deudas")
    private List<DebtItem> debts = new ArrayList<>();

    public void validate() {
        DialogHelper h = DialogHelper.instance;
        status = h.decode(status);
        message = h.decode(message);
        creditCode = h.decode(creditCode);
        clientName = h.decode(clientName);
        accountType = h.decode(accountType);
        amountDue = h.decode(amountDue);
        if (debts == null) debts = new ArrayList<>();
    }

    /** Same as validate. */
    public void decode() {
        validate();
    }

    public String getStatus() { return status; }
    public String getMessage() { return message; }
    public String getCreditCode() { return creditCode; }
    public String getClientName() { return clientName; }
    public String getAccountType() { return accountType; }
    public String getAmountDue() { return amountDue; }
    /** The instalments due (the payment screen's debt list). */
    public List<DebtItem> getDueDate() { return debts; }
}
