package payment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import app.core.DialogHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class DebtResponse {
    @h7.b_2("status")
    private String status;
    @h7.b_2("message")
    private String message;
    @h7.b_2("datos_adicionales")
    private String additionalData;
    @h7.b_2("deuda_total")
    private String totalDebt;
    @h7.b_2("deudas")
    private String debts;
    @h7.b_2("forma_pago")
    private String paymentMethod;

    /**
     * Any failure while reading the debts string yields an empty list, so callers never get null
     * here.
     */
    public List<DebtItem> getDebts() {
        try {
            Type type = new m7.a_2<ArrayList<DebtItem>>() {
            }.b;
            g7.j_2 parser = new g7.j_2();
            return parser.c(debts, type);
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Getters return the raw values until this runs, since each field is replaced in place.
     */
    public void sanitizeFields(){
        DialogHelper dH = new DialogHelper();
        status = dH.sanitize(status);
        message = dH.sanitize(message);
        additionalData = dH.sanitize(additionalData);
        totalDebt = dH.sanitize(totalDebt);
        debts = dH.sanitize(debts);
        paymentMethod = dH.sanitize(paymentMethod);
    }

    public String getAdditionalData() {
        return additionalData;
    }

    public JSONObject getAdditionalJson(){
        try {
            return new JSONObject(additionalData);
        } catch (JSONException e){
            return null;
        }
    }

    /**
     * Only the exact string "1" enables payment; null or any other value, including " 1", gives
     * false.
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
