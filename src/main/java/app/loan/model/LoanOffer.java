/*
 * Holds a loan offer deserialized by Gson, with a nested FirstInstallment. decodeFields replaces
 * eight string fields with their DialogHelper-decoded values and then delegates to the first
 * installment, so one call decodes the whole object. The getters return whatever the fields hold
 * at that moment, encoded or decoded.
 */
package app.loan.model;

import java.io.Serializable;

import app.core.DialogHelper;

import com.google.gson.annotations.SerializedName;

public class LoanOffer implements Serializable {

    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    @SerializedName("moneda")
    private String currency;

    @SerializedName("tasa_aprobada")
    private String approvedRate;

    /**
     * Must be present in the JSON before decodeFields runs. A missing "primera_cuota" leaves this
     * null, and the last call in decodeFields then throws NullPointerException.
     */
    @SerializedName("primera_cuota")
    private FirstInstallment firstInstallment;

    @SerializedName("msg_seguro_desgravamen")
    private String insuranceMessage;

    @SerializedName("url_tarifario_penalidades")
    private String penaltyTariffUrl;

    @SerializedName("url_contractual_general")
    private String generalContractUrl;

    @SerializedName("nombre_producto")
    private String productName;

    /**
     * The nested call comes last, so the top-level fields are already decoded even if that call
     * throws.
     */
    public void decodeFields() {
        DialogHelper dialogHelper = new DialogHelper();
        this.status = dialogHelper.decode(this.status);
        this.message = dialogHelper.decode(this.message);
        this.currency = dialogHelper.decode(this.currency);
        this.approvedRate = dialogHelper.decode(this.approvedRate);
        this.productName = dialogHelper.decode(this.productName);
        this.insuranceMessage = dialogHelper.decode(this.insuranceMessage);
        this.penaltyTariffUrl = dialogHelper.decode(this.penaltyTariffUrl);
        this.generalContractUrl = dialogHelper.decode(this.generalContractUrl);
        this.firstInstallment.decodeFields();
    }

    public FirstInstallment getFirstInstallment() {
        return firstInstallment;
    }

    public String getMessage() {
        return message;
    }


    public String getInsuranceMessage() {
        return insuranceMessage;
    }

    public String getProductName() {
        return productName;
    }

    public String getStatus() {
        return status;
    }

    public String getApprovedRate() {
        return approvedRate;
    }

    public String getGeneralContractUrl(){return generalContractUrl;}
    public String getPenaltyTariffUrl(){return penaltyTariffUrl;}

}
