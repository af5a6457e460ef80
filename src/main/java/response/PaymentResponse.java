package response;

import app.core.DialogHelper;

import com.google.gson.annotations.SerializedName;

public class PaymentResponse {

    @SerializedName("id_pdp")
    private String idPdp;

    @SerializedName("fee")
    private String fee;

    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    public PaymentResponse() {

    }

    /**
     * Call after deserialization and before the getters. Every field, including one absent from
     * the JSON, is passed through normalize.
     */
    public void sanitize() {
        DialogHelper dialogHelper = new DialogHelper();
        status = dialogHelper.normalize(status);
        message = dialogHelper.normalize(message);
        idPdp = dialogHelper.normalize(idPdp);
        fee = dialogHelper.normalize(fee);
    }

    public String getFee() {
        return fee;
    }

    public String getMessage() {
        return message;
    }

    /** Same as getFee: the commission shown on the "Cuenta DNI" key step. */
    public String getCommission() {
        return getFee();
    }

    /** Same as getIdPdp: the operation id the key step sends back as id_pdp. */
    public String getDestinationNumber() {
        return getIdPdp();
    }

    public String getIdPdp() {
        return idPdp;
    }

    public String getStatus() {
        return status;
    }
}
