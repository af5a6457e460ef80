package payment;

import app.core.DialogHelper;

import org.json.JSONArray;
import org.json.JSONException;

public class PopArrayResponse{
    @h7.b_2("status")
    public String status = "";
    @h7.b_2("operacion")
    public String operation = "";
    @h7.b_2("message")
    public String message = "";
    @h7.b_2("cod_pop")
    private String popCode;
    @h7.b_2("fav")
    public String favorite;
    public JSONArray operationArray = new JSONArray();

    public PopArrayResponse(){
    }

    public void sanitizeFields(){
        DialogHelper dH = new DialogHelper();
        status = dH.sanitize(status);
        message = dH.sanitize(message);
        popCode = dH.sanitize(popCode);
        favorite = dH.sanitize(favorite);
        operation = dH.sanitize(operation);
    }

    public String getPopCode() {
        return popCode;
    }

    /**
     * Each call parses operation again and replaces operationArray; on bad JSON the last stored
     * array, initially empty, is returned unchanged.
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
}
