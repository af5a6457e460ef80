package app.response2;

import app.core.DialogHelper;

/**
 * Response carrying an action, an amount and a commission. All five fields arrive encrypted.
 */
public class ActionResponse {

    @h7.b_2("status")
    private String status;

    @h7.b_2("message")
    private String message;

    @h7.b_2("action")
    private String action;

    @h7.b_2("monto")
    private String amount;

    @h7.b_2("comision")
    private String commission;

    /**
     * Decrypts every field in place; call it exactly once, right after parsing.
     */
    public void sanitize() {
        status = DialogHelper.instance.decrypt(status);
        message = DialogHelper.instance.decrypt(message);
        action = DialogHelper.instance.decrypt(action);
        amount = DialogHelper.instance.decrypt(amount);
        commission = DialogHelper.instance.decrypt(commission);
    }

    public String getAction() {
        return action;
    }

    public String getCommission() {
        return commission;
    }

    public String getMessage() {
        return message;
    }

    public String getAmount() {
        return amount;
    }

    public String getStatus() {
        return status;
    }
}
