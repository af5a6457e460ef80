package model;

import com.google.gson.annotations.SerializedName;

import app.core.DialogHelper;

/**
 * Reply of the Netflix PIN fee check (step 1 of the Netflix PIN purchase): status, message and the
 * fee (comision) that step 2 shows, which the step-1 handler reads with getOperationId(). Decode
 * once with decodeFields().
 */
public class TransactionStatus {
    @SerializedName("status")
    private String status = "";

    @SerializedName("message")
    private String message = "";

    @SerializedName("comision")
    private String commission = "";

    public void decodeFields() {
        DialogHelper dH = DialogHelper.instance;
        status = dH.decode(status);
        message = dH.decode(message);
        commission = dH.decode(commission);
    }

    /** Same as decodeFields(). */
    public void decode() {
        decodeFields();
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    /** The fee of the purchase, passed on to step 2. */
    public String getOperationId() {
        return commission;
    }

    public String getCommission() {
        return commission;
    }
}
