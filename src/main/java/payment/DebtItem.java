package payment;

import java.util.ArrayList;
import java.util.Map;

/**
 * All amounts are kept as received strings with no parsing here.
 */
public class DebtItem{
    @h7.b_2("idTransaccion")
    private String transactionId;
    @h7.b_2("extra")
    private ArrayList<Map<String, String>> extra;
    @h7.b_2("importe")
    private String amount;
    @h7.b_2("idProducto")
    private String productId;
    @h7.b_2("serviceCharge")
    private String serviceCharge;
    @h7.b_2("importetotal")
    private String totalAmount;

    /**
     * Set outside the parsed fields and starts false on every newly constructed item.
     */
    public boolean selected = false;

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

    public String getServiceCharge(){
        return serviceCharge;
    }

    public String getTotalAmount(){
        return totalAmount;
    }
}
