package app.api.model;

import app.core.DialogHelper;

public abstract class BaseResponse2{
    @h7.b_2("status")
    public String status;
    @h7.b_2("message")
    public String message;

    /**
     * Replaces status and message with their decoded form in place. If message fails to decode,
     * status stays decoded and message stays raw.
     */
    public void decodeFields(){
        DialogHelper utils = new DialogHelper();
        try{
            this.status = utils.decode(this.status);
            this.message = utils.decode(this.message);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
