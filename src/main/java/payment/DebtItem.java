/*
 * One debt row that Gson parses from the deudas string. It holds ids and amounts as strings, extra
 * as a list of string maps, and a selection flag.
 */
package payment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;
import com.google.gson.annotations.SerializedName;

public class DebtItem implements Serializable {
    @SerializedName("idTransaccion")
    private String transactionId;
    @SerializedName("extra")
    private ArrayList<Map<String, String>> extra;
    @SerializedName("importe")
    private String amount;
    @SerializedName("idProducto")
    private String productId;
    @SerializedName("serviceCharge")
    private String serviceCharge;
    @SerializedName("importetotal")
    private String totalAmount;

    /**
     * It has no SerializedName, so Gson reads it under the key "selected" and it stays false when
     * that key is absent.
     */
    public boolean selected = false;

    /**
     * Gson can use this no-argument constructor, so the field initializers run and selected starts
     * false.
     */
    public DebtItem(){

    }

    public String getAmount() {
        return amount;
    }

    public ArrayList<Map<String, String>> getExtra() {
        return extra;
    }

    public String getTransactionId() {
        return transactionId;
    }

    /** Same as getTransactionId (the Lanlera credit payment reads it under this name). */
    public String getId() {
        return transactionId;
    }

    public String getServiceCharge(){
        return serviceCharge;
    }

    public String getTotalAmount(){
        return totalAmount;
    }
}
