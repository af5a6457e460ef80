package payment;

import app.core.DialogHelper;

import org.json.JSONObject;
import com.google.gson.annotations.SerializedName;

public class OperationResult{
    @SerializedName("status")
    private String status;
    @SerializedName("message")
    private String message;
    @SerializedName("cod_pop")
    private String popCode;
    @SerializedName("fav")
    public String favorite;
    @SerializedName("operacion")
    private String operation;

    public OperationResult(){

    }

    /**
     * The public favorite field is replaced in place too, so reading it before this gives the raw
     * value.
     */
    public void sanitizeFields(){
        DialogHelper dH = new DialogHelper();
        status = dH.decode(status);
        message = dH.decode(message);
        operation = dH.decode(operation);
        favorite = dH.decode(favorite);
        popCode = dH.decode(popCode);
    }

    public String getPopCode() {
        return popCode;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Parses operation again on every call; a missing key or unparsable operation both give "".
     */
    public String getDate() {
        return optJsonString("fecha");
    }

    public String getOperationNumber() {
        return optJsonString("numero_operacion");
    }

    public String getStatus() {
        return status;
    }

    // Reads a value from the "operacion" JSON object, or "" if it can't be parsed
    public final String optJsonString(String key){
        try{
            JSONObject obj = new JSONObject(operation);
            return obj.optString(key);
        } catch (Exception e){
            return "";
        }
    }

    /** Decodes every field in place; same as sanitizeFields(). */
    public void decodeFields() {
        sanitizeFields();
    }

    /** Same as sanitizeFields(). */
    public void decode() {
        sanitizeFields();
    }

    /** The operation number of the payment, the id its voucher is sent with. */
    public String getTransactionId() {
        return getOperationNumber();
    }

    /** Same as sanitizeFields(). */
    public void process() {
        sanitizeFields();
    }
}
