package payment;

/**
 * Amounts and the due date stay as the raw strings received; nothing is parsed or checked.
 */
public class PaymentDue{
    @h7.b_2("idTransaccion")
    private String transactionId;
    @h7.b_2("idProducto")
    private String productId;
    @h7.b_2("importe")
    private String amount;
    @h7.b_2("importetotal")
    private String totalAmount;
    @h7.b_2("serviceCharge")
    private String serviceCharge;
    @h7.b_2("fecVencimiento")
    private String dueDate;

    public PaymentDue(){

    }

    public String getDueDate(){
        return dueDate;
    }

    public String getTotalAmount(){
        return totalAmount;
    }
}
