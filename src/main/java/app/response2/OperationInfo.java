package app.response2;

import com.google.gson.annotations.SerializedName;

/**
 * Holds the fecha and numero_operacion values parsed out of OperationResponse's operacion field.
 */
public class OperationInfo {

    @SerializedName("fecha")
    private String date;

    @SerializedName("numero_operacion")
    private String operationNumber;

    public String getDate() {
        return date;
    }

    public String getOperationNumber() {
        return operationNumber;
    }

    /** The operation number, the id the voucher is sent with; same as getOperationNumber(). */
    public String getId() {
        return operationNumber;
    }
}
