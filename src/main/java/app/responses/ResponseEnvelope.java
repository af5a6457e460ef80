/*
 * Response envelope with status, message, token and session. Once decoded, message is a JSON
 * object carrying title, body and an optional base64 image. decodeFields, also called as
 * sanitizeFields, decodes only status and message; token and session stay as received. Each getter
 * for title, body or image parses message again and falls back to an empty string or null when
 * message is not a JSON object.
 */
package app.responses;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import app.core.DialogHelper;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseEnvelope {

    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    @SerializedName("Token")
    private String token;

    @SerializedName("session")
    private String session;

   public void decodeFields(){
       DialogHelper helper = new DialogHelper();
       status = helper.decode(status);
       message = helper.decode(message);
   }

    /** decodeFields under the name the device-change start request (app.task kind 7) calls. */
    public void sanitizeFields() {
        decodeFields();
    }

    public String getBody(){
       String body = "";
    try {
        JSONObject oMessage = new JSONObject(this.message);
        // A missing body key gives an empty string.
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
            // Drops everything up to the first comma, such as a data-URI prefix. If indexOf
            // returns -1, the whole string is kept.
            String base64image = base64nosql.substring(base64nosql.indexOf(",")+1);
            byte[] decodedImage = Base64.decode(base64image, Base64.DEFAULT);
            // Null when the decoded bytes are not an image.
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

    public String getSession() {
        return session;
    }

    public String getStatus(){
        return status;
    }

    public String getToken(){
       return token;
    }

}
