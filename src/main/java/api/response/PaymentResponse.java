package api.response;

import app.core.DialogHelper;

import h7.b_2;

public class PaymentResponse {
    @b_2("status")
    private String status;
    @b_2("message")
    private String message;
    @b_2("action")
    private String action;
    /**
     * monto and comision stay strings after decoding.
     */
    @b_2("monto")
    private String monto;
    @b_2("comision")
    private String comision;
    /**
     * Fields arrive encoded. Call once after parsing and before any getter, because the getters
     * return stored values as they are.
     */
    public void decryptFields() {
        status = DialogHelper.helper.decode(status);
        message = DialogHelper.helper.decode(message);
        action = DialogHelper.helper.decode(action);
        monto = DialogHelper.helper.decode(monto);
        comision = DialogHelper.helper.decode(comision);
    }

    public String getAction() {
        return action;
    }

    public String getComision() {
        return comision;
    }

    public String getMessage() {
        return message;
    }

    public String getMonto() {
        return monto;
    }

    public String getStatus() {
        return status;
    }
}
