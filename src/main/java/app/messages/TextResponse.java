/*
 * Gson response carrying status, message and a text payload. decodeFields decodes all three in
 * place, and the getters return whatever the fields hold when they are read, so reading them
 * before decodeFields gives the values as received.
 */
package app.messages;

import com.google.gson.annotations.SerializedName;

import app.core.DialogHelper;

public class TextResponse {

    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    @SerializedName("text")
    private String text;

    public void decodeFields() {
        DialogHelper helper = new DialogHelper();
        status = helper.decode(status);
        message = helper.decode(message);
        text = helper.decode(text);
    }

    public String getMessage(){
        return message;
    }

    public String getStatus(){
        return status;
    }

    public String getText() {
        return text;
    }
}
