/*
 * Response whose message field, once decoded, holds a JSON object with title, body and an optional
 * base64 image. decodeFields, also reached through decode and validate, decodes status, code,
 * message and category in place; token is left as received. Each accessor parses message anew with
 * org.json. If message is not a JSON object, the title and body come back empty and the image
 * comes back null.
 */
package app.responses;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import app.core.DialogHelper;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailResponse {

    @SerializedName("status")
    private String status;

    @SerializedName("code")
    private String code;

    @SerializedName("message")
    private String message;

    @SerializedName("category")
    private String category;

    @SerializedName("Token")
    private String token;

    /** Same as decodeFields; ApiTask calls it under this name. */
    public void decode() {
        decodeFields();
    }

    /** Same as decodeFields; the migration's document check calls it under this name. */
    public void validate() {
        decodeFields();
    }

   public void decodeFields(){

       DialogHelper helper = new DialogHelper();
       status = helper.decode(status);
       code = helper.decode(code);
       message = helper.decode(message);
       category = helper.decode(category);

   }

   public String getCode(){
        return  code;
    }

    public String getBody(){
       String body = "";
    try {
        JSONObject oMessage = new JSONObject(this.message);
        // optString gives an empty string when the body key is absent.
        body = oMessage.optString("body");
    }catch (JSONException e){
        body = "";
    }
       return body;
    }

    public Bitmap getImage(){
       Bitmap image = null;
       try {
       JSONObject oMessage = new JSONObject(this.message);
       String base64nosql = oMessage.optString("image");
        if(!base64nosql.isEmpty()){
            // Keeps only the text after the first comma, so a data URI such as
            // data:image/png;base64,AAAA yields AAAA. With no comma, indexOf gives -1 and the
            // whole string is kept.
            String base64image = base64nosql.substring(base64nosql.indexOf(",")+1);
            byte[] decodedImage = Base64.decode(base64image, Base64.DEFAULT);
            // decodeByteArray returns null when the bytes are not a decodable image, so null
            // covers both no image and unreadable bytes.
            image = BitmapFactory.decodeByteArray(decodedImage, 0, decodedImage.length);
       }
        }catch (JSONException e){

        }
       return  image;
    }

    public String getTitle(){
        String title = "";
        try {
            JSONObject oMessage = new JSONObject(this.message);
            title = oMessage.optString("title");
        }catch (JSONException e){
            title = "";
        }

        return title;
    }

    public String getStatus(){
        return status;
    }

    public String getToken(){
       return token;
    }

}
