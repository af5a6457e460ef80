/*
 * Minimal Gson response with status and message. decodeFields replaces both in place with their
 * DialogHelper-decoded values, and the getters return whatever the fields hold at that moment.
 */
package app.entities;

import app.core.DialogHelper;

import com.google.gson.annotations.SerializedName;

public class StatusResponse {

    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    /** Same as decodeFields; ApiTask calls it under this name. */
    public void decode() {
        decodeFields();
    }

    public void decodeFields(){
       // A fresh helper per call; each call decodes the current values again.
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
