/*
 * Maps a debt query reply whose fields come as encoded strings. sanitizeFields decodes all six in
 * place via DialogHelper. After that, getDebts parses deudas as a JSON list of DebtItem,
 * getAdditionalJson parses datos_adicionales as a JSON object, and isPaymentEnabled checks
 * forma_pago.
 */
package payment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import app.core.DialogHelper;

import org.json.JSONException;
import org.json.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.annotations.SerializedName;

public class DebtResponse {
    @SerializedName("status")
    private String status;
    @SerializedName("message")
    private String message;
    @SerializedName("datos_adicionales")
    private String additionalData;
    @SerializedName("deuda_total")
    private String totalDebt;
    @SerializedName("deudas")
    private String debts;
    @SerializedName("forma_pago")
    private String paymentMethod;

    /**
     * Parses anew on every call, so each call returns a fresh list. A null debts string makes Gson
     * return null and a parse error is caught, and both give an empty list, so callers never get
     * null.
     */
    public List<DebtItem> getDebts() {
        try {
            Type type = new TypeToken<ArrayList<DebtItem>>() {
            }.getType();
            Gson parser = new Gson();
            List<DebtItem> parsed = parser.fromJson(debts, type);
            return parsed != null ? parsed : new ArrayList<DebtItem>();
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    public void sanitizeFields(){
        DialogHelper dH = new DialogHelper();
        status = dH.decode(status);
        message = dH.decode(message);
        additionalData = dH.decode(additionalData);
        totalDebt = dH.decode(totalDebt);
        debts = dH.decode(debts);
        paymentMethod = dH.decode(paymentMethod);
    }

    public String getAdditionalData() {
        return additionalData;
    }

    /**
     * Returns null when the text is not a JSON object, for example plain text or a JSON array.
     */
    public JSONObject getAdditionalJson(){
        try {
            return new JSONObject(additionalData);
        } catch (JSONException e){
            return null;
        }
    }

    /**
     * Only the exact string "1" enables payment; null, "0" or " 1" give false.
     */
    public boolean isPaymentEnabled(){
        if(paymentMethod != null){
            return paymentMethod.equals("1");
        }
        return false;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public String getTotalDebt() {
        return totalDebt;
    }
}
