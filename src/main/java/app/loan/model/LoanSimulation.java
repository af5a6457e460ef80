/*
 * Holds a loan simulation result: summary totals, rates and a repayment schedule, as Gson reads
 * them. decodeFields overwrites each of the twenty summary string fields with its
 * DialogHelper-decoded value in place. The nested installments list is left exactly as parsed.
 * Callers parse the response, call decodeFields once, and then read the getters, which return the
 * stored values without any conversion.
 */
package app.loan.model;

import java.io.Serializable;
import java.util.ArrayList;

import app.core.DialogHelper;

import com.google.gson.annotations.SerializedName;

public class LoanSimulation implements Serializable {

    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    @SerializedName("codigoPrestamo")
    private String loanCode;

    @SerializedName("codigoPrestatario")
    private String borrowerCode;

    @SerializedName("nombrePrestatario")
    private String borrowerName;

    @SerializedName("tipoProducto")
    private String productType;

    @SerializedName("moneda")
    private String currency;

    @SerializedName("totalCapital")
    private String totalCapital;

    @SerializedName("totalInteres")
    private String totalInterest;

    @SerializedName("totalGastos")
    private String totalExpenses;

    @SerializedName("totalItf")
    private String totalItf;

    @SerializedName("totalMontoCuota")
    private String totalInstallmentAmount;

    @SerializedName("totalComision")
    private String totalCommission;

    @SerializedName("totalCuotaSeguro")
    private String totalInsuranceFee;

    @SerializedName("totalPago")
    private String totalPayment;

    @SerializedName("primaMinima")
    private String minimumPremium;

    @SerializedName("tasaDesgravamen")
    private String insuranceRate;

    @SerializedName("tcea")
    private String tcea;

    @SerializedName("tea")
    private String tea;

    @SerializedName("tasaInteres")
    private String interestRate;

    /**
     * Gson builds one Installment per element of "cuotas". The list is null if the key is absent.
     */
    @SerializedName("cuotas")
    private ArrayList<Installment> installments;

    /**
     * Each field is decoded independently, so the order of these calls has no effect. The results
     * stay text: totals such as totalPayment must be parsed by the caller before any arithmetic.
     */
    public void decodeFields() {
        DialogHelper dialogHelper = new DialogHelper();
        this.status = dialogHelper.decode(this.status);
        this.message = dialogHelper.decode(this.message);
        this.loanCode = dialogHelper.decode(this.loanCode);
        this.borrowerCode = dialogHelper.decode(this.borrowerCode);
        this.borrowerName = dialogHelper.decode(this.borrowerName);
        this.interestRate = dialogHelper.decode(this.interestRate);
        this.productType = dialogHelper.decode(this.productType);
        this.currency = dialogHelper.decode(this.currency);
        this.totalCapital = dialogHelper.decode(this.totalCapital);
        this.totalInterest = dialogHelper.decode(this.totalInterest);
        this.totalExpenses = dialogHelper.decode(this.totalExpenses);
        this.totalItf = dialogHelper.decode(this.totalItf);
        this.totalInstallmentAmount = dialogHelper.decode(this.totalInstallmentAmount);
        this.totalCommission = dialogHelper.decode(this.totalCommission);
        this.totalInsuranceFee = dialogHelper.decode(this.totalInsuranceFee);
        this.totalPayment = dialogHelper.decode(this.totalPayment);
        this.insuranceRate = dialogHelper.decode(this.insuranceRate);
        this.minimumPremium = dialogHelper.decode(this.minimumPremium);
        this.tea = dialogHelper.decode(this.tea);
        this.tcea = dialogHelper.decode(this.tcea);
    }

    public String getInsuranceRate() {
        return insuranceRate;
    }

    /**
     * Returns this object's own list rather than a copy, so changes a caller makes are seen by
     * every later reader.
     */
    public ArrayList<Installment> getInstallments() {
        return installments;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public String getTotalCapital() {
        return totalCapital;
    }

    public String getTotalInstallmentAmount() {
        return totalInstallmentAmount;
    }

    public String getTotalItf() {
        return totalItf;
    }

    public String getTotalInterest() {
        return totalInterest;
    }

    public String getTotalPayment() {
        return totalPayment;
    }

    public String getTotalInsuranceFee() {
        return totalInsuranceFee;
    }
}
