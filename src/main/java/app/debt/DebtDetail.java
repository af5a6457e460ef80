package app.debt;

public class DebtDetail {
    @h7.b_2("idProducto")
    private String productId;

    @h7.b_2("fechaVto")
    private String dueDate;

    @h7.b_2("importetotal")
    private String totalAmount;

    @h7.b_2("idTransaccion")
    private String transactionId;

    @h7.b_2("importe")
    private String amount;

    @h7.b_2("serviceCharge")
    private String serviceCharge;

    @h7.b_2("debtcode")
    private String debtCode;

    /**
     * Public, unmapped UI state for whether the debt is picked; the constructor starts it false.
     */
    public boolean selected;

    @h7.b_2("nameaccount")
    private String accountName;


    public DebtDetail() {
        this.selected = false;
    }

    public String getDebtCode() {
        return debtCode;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getAccountName() {
        return accountName;
    }
    /**
     * Returns the same field as getTotalAmount. Amounts stay strings, so callers parse them.
     */
    public String getTotalValue() {
            return totalAmount;
    }
}
