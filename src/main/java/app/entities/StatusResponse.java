package app.entities;

import app.core.DialogHelper;

import h7.b_2;

public class StatusResponse {

    @b_2("status")
    private String status;

    @b_2("message")
    private String message;

    /**
     * Decodes status and message in place. Call this once, before reading either getter.
     */
    public void decodeFields(){
       DialogHelper helper = new DialogHelper();
       status = helper.decode(status);
       message = helper.decode(message);
   }

    public String getMessage(){
        return message;
    }

    public String getStatus(){
        return status;
    }

}
