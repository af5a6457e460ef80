package api.response;

import app.core.DialogHelper;

import h7.b_2;

public class PeriodResponse {
    @b_2("status")
    private String status;

    @b_2("message")
    private String message;

    @b_2("periodo")
    private String periodo;

    /**
     * Decodes status, message and periodo in place. Until this runs, the getters return the
     * encoded text.
     */
    public void decryptFields() {

        status = DialogHelper.helper.decode(status);
        message = DialogHelper.helper.decode(message);
        periodo = DialogHelper.helper.decode(periodo);
    }

    public String getMessage() {
        return message;
    }

    public String getPeriodo() {
        return periodo;
    }

    public String getStatus() {
        return status;
    }
}
