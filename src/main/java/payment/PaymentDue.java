/*
 * A Gson-mapped due payment with transaction and product ids, amounts and due date, all as
 * strings. Only the due date and the total amount are exposed.
 */
package payment;

import com.google.gson.annotations.SerializedName;

public class PaymentDue{
    @SerializedName("idTransaccion")
    private String transactionId;
    @SerializedName("idProducto")
    private String productId;
    @SerializedName("importe")
    private String amount;
    @SerializedName("importetotal")
    private String totalAmount;
    @SerializedName("serviceCharge")
    private String serviceCharge;
    @SerializedName("fecVencimiento")
    private String dueDate;

    /**
     * The no-argument constructor lets Gson create instances.
     */
    public PaymentDue(){

    }

    public String getDueDate(){
        return dueDate;
    }

    public String getTotalAmount(){
        return totalAmount;
    }
}
