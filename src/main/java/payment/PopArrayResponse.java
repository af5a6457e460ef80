/*
 * Maps a payment result whose operacion field holds a JSON array as an encoded string.
 * sanitizeFields decodes the fields in place through DialogHelper. getOperationArray then parses
 * operacion into a JSONArray and keeps the previous array when parsing fails.
 */
package payment;

import app.core.DialogHelper;

import org.json.JSONArray;
import org.json.JSONException;
import com.google.gson.annotations.SerializedName;

public class PopArrayResponse{
    @SerializedName("status")
    public String status = "";
    @SerializedName("operacion")
    public String operation = "";
    @SerializedName("message")
    public String message = "";
    @SerializedName("cod_pop")
    private String popCode;
    @SerializedName("fav")
    public String favorite;
    public JSONArray operationArray = new JSONArray();

    public PopArrayResponse(){
    }

    public void sanitizeFields(){
        DialogHelper dH = new DialogHelper();
        status = dH.decode(status);
        message = dH.decode(message);
        popCode = dH.decode(popCode);
        favorite = dH.decode(favorite);
        operation = dH.decode(operation);
    }

    public String getPopCode() {
        return popCode;
    }

    /**
     * Reparses on each call. An empty operation or bad JSON returns the last stored array, which
     * starts empty, while "[{}]" gives a one-element array. A null operation makes isEmpty throw.
     */
    public JSONArray getOperationArray() {
        if(!operation.isEmpty()){
            try {
                operationArray = new JSONArray(operation);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return operationArray;
    }

    /** Decodes every field in place; same as sanitizeFields(). */
    public void decodeFields() {
        sanitizeFields();
    }
}
