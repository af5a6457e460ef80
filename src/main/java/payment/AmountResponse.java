package payment;

import app.core.DialogHelper;

public class AmountResponse{
    @h7.b_2("status")
    private String status;
    @h7.b_2("message")
    private String message;
    @h7.b_2("monto")
    private String amount;
    @h7.b_2("comision")
    private String fee;

    /**
     * Amount and fee stay strings; getters return the raw values until this has replaced each
     * field in place.
     */
    public void sanitizeFields(){
        DialogHelper dH = new DialogHelper();
        status = dH.sanitize(status);
        message = dH.sanitize(message);
        amount = dH.sanitize(amount);
        fee = dH.sanitize(fee);
    }

    public String getAmount() {
        return amount;
    }

    public String getFee() {
        return fee;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }
}
