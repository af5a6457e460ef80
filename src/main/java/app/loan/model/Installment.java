/*
 * One row of a repayment schedule, filled by Gson from each element of the "cuotas" array in
 * LoanSimulation. Every amount, date and number is kept as a String exactly as received. The class
 * has no decodeFields and no accessors, and LoanSimulation.decodeFields does not touch these rows.
 */
package app.loan.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Installment implements Serializable {

    @SerializedName("numeroCuota")
    private String installmentNumber;

    @SerializedName("fechaPago")
    private String paymentDate;

    @SerializedName("saldoCapital")
    private String capitalBalance;

    @SerializedName("capital")
    private String capital;

    @SerializedName("interes")
    private String interest;

    @SerializedName("montoCuota")
    private String installmentAmount;

    @SerializedName("gastos")
    private String expenses;

    @SerializedName("itf")
    private String itf;

    @SerializedName("comision")
    private String commission;

    @SerializedName("cuotaSeguro")
    private String insuranceFee;

    @SerializedName("seguro")
    private String insurance;

    @SerializedName("pagoTotal")
    private String totalPayment;

    @SerializedName("tipoOeracion")
    private String operationType;
}
