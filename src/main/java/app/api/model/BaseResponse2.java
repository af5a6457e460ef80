/*
 * Base of the API response models: Gson fills status and message, and decodeFields replaces both
 * with their DialogHelper.decode results.
 */
package app.api.model;

import app.core.DialogHelper;
import com.google.gson.annotations.SerializedName;

public abstract class BaseResponse2{
    @SerializedName("status")
    public String status;
    @SerializedName("message")
    public String message;

    public void decodeFields(){
        DialogHelper utils = new DialogHelper();
        // Both fields share one try, so if status throws, message stays undecoded.
        try{
            this.status = utils.decode(this.status);
            this.message = utils.decode(this.message);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
