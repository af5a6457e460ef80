package app.debt;

import app.core.DialogHelper;

public class ServiceReply {
    @h7.b_2("status")
    private String status;


    @h7.b_2("message")
    private String message;


    @h7.b_2("respuesta")
    private String response;

    @h7.b_2("servicio")
    private String service;

    public String getMessage() {
        return this.message;
    }

    public String getResponse() {
        return this.response;
    }

    public String getService() {
        return this.service;
    }

    public String getStatus() {
        return this.status;
    }

    /**
     * Overwrites all four fields in place with DialogHelper.decode. Each call decodes the current
     * values again, so it is meant to run once per reply.
     */
    public void decodeFields() {
        DialogHelper dialogHelper = new DialogHelper();
        this.status   = dialogHelper.decode(this.status);
        this.message  = dialogHelper.decode(this.message);
        this.response = dialogHelper.decode(this.response);
        this.service  = dialogHelper.decode(this.service);
    }
}
