/*
 * Holds the amount and payment date of the first installment, nested in LoanOffer.
 * LoanOffer.decodeFields calls decodeFields here, which replaces both encoded strings with their
 * decoded values in place.
 */
package app.loan.model;

import java.io.Serializable;

import app.core.DialogHelper;

import com.google.gson.annotations.SerializedName;

public class FirstInstallment implements Serializable {

    @SerializedName("montoCuota")
    private String installmentAmount;

    @SerializedName("fechaPago")
    private String paymentDate;

    public void decodeFields() {
        DialogHelper dialogHelper = new DialogHelper();
        this.paymentDate = dialogHelper.decode(this.paymentDate);
        this.installmentAmount = dialogHelper.decode(this.installmentAmount);
    }

    public String getInstallmentAmount() {
        return installmentAmount;
    }

    public String getPaymentDate() {
        return paymentDate;
    }
}
