/*
 * Gson-mapped record for one debt entry, with every value kept as a string. Callers read it
 * through getters, and several getters return the same field under a second name.
 */
package app.debt;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DebtDetail implements Serializable {
    @SerializedName("idProducto")
    private String productId;

    @SerializedName("fechaVto")
    private String dueDate;

    @SerializedName("importetotal")
    private String totalAmount;

    @SerializedName("idTransaccion")
    private String transactionId;

    /**
     * amount (importe) and serviceCharge have no getter in this class.
     */
    @SerializedName("importe")
    private String amount;

    @SerializedName("serviceCharge")
    private String serviceCharge;

    @SerializedName("debtcode")
    private String debtCode;

    /**
     * Plain UI selection state with no JSON key of its own. It starts false in the constructor
     * and, being public, can be changed without a setter.
     */
    public boolean selected;

    @SerializedName("nameaccount")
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
     * Returns totalAmount unchanged, the same as getTotalAmount(). No other field, such as
     * serviceCharge, is added in.
     */
    public String getTotalValue() {
            return totalAmount;
    }

    /** The account (credit product) name; same as getAccountName(). */
    public String getNameaccount() {
        return accountName;
    }

    /** The credit number (debtcode); same as getDebtCode(). */
    public String getCredito() {
        return debtCode;
    }

    /** Same as getTotalAmount(). */
    public String getImportetotal() {
        return totalAmount;
    }
}
