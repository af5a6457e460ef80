package payment;

import app.core.DialogHelper;

import org.json.JSONObject;

public class OperationResult{
    @h7.b_2("status")
    private String status;
    @h7.b_2("message")
    private String message;
    @h7.b_2("cod_pop")
    private String popCode;
    @h7.b_2("fav")
    public String favorite;
    @h7.b_2("operacion")
    private String operation;

    public OperationResult(){

    }

    /**
     * The public favorite field is replaced in place too, so reading it before this gives the raw
     * value.
     */
    public void sanitizeFields(){
        DialogHelper dH = new DialogHelper();
        status = dH.sanitize(status);
        message = dH.sanitize(message);
        operation = dH.sanitize(operation);
        favorite = dH.sanitize(favorite);
        popCode = dH.sanitize(popCode);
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
}
