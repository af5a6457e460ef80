package app.messages;

import h7.b_2;

import app.core.DialogHelper;

public class TextResponse {

    @b_2("status")
    private String status;

    @b_2("message")
    private String message;

    @b_2("text")
    private String text;

    /**
     * Decodes all three fields in place. Until this runs the getters return raw values, and a
     * second call decodes them again.
     */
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
