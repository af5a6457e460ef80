/*
 * Server reply with an encrypted operator list. decodeFields decrypts the status, message, error
 * code and operadores strings in place, then parses the decrypted operadores text as a JSON array
 * of Operator.
 */
package app.model;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import app.core.DialogHelper;

public class OperatorsResponse {
    @SerializedName("status")
    public String status;

    @SerializedName("message")
    public String message;

    @SerializedName("error_code")
    public String errorCode = "";

    @SerializedName("operadores")
    public String operatorsJson;

    public List<Operator> operators;

    public void decodeFields() {
        // Unlike the list parse below, these decrypt calls are not wrapped, so their exceptions
        // reach the caller.
        status = DialogHelper.crypto.decrypt(status);
        message = DialogHelper.crypto.decrypt(message);
        errorCode = DialogHelper.crypto.decrypt(errorCode);
        operatorsJson = DialogHelper.crypto.decrypt(operatorsJson);
        try {
            Type listType = new TypeToken<List<Operator>>() {}.getType();
            operators = new Gson().fromJson(operatorsJson, listType);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }
}
