package api.response;

import app.core.DialogHelper;

import h7.b_2;

public class TransactionResponse {

    @b_2("status")
    private String status;
    @b_2("message")
    private String message;
    @b_2("action")
    private String action;
    @b_2("fecha")
    private String fecha;
    /**
     * The JSON key is id_tran and the getter is getIdTran.
     */
    @b_2("id_tran")
    private String idTran;

    /**
     * Replaces each encoded field with its decoded text in place. Run once after parsing, because
     * before that every getter returns encoded values.
     */
    public void decryptFields() {

        status = DialogHelper.helper.decode(status);
        message = DialogHelper.helper.decode(message);
        action = DialogHelper.helper.decode(action);
        fecha = DialogHelper.helper.decode(fecha);
        idTran = DialogHelper.helper.decode(idTran);
    }

    public String getAction() {
        return action;
    }

    public String getFecha() {
        return fecha;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public String getIdTran() {
        return idTran;
    }
}
