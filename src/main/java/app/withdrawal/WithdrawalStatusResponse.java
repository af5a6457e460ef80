package app.withdrawal;

import com.google.gson.annotations.SerializedName;

import app.core.DialogHelper;

/**
 * Reply of the bank cash-withdrawal PIN step (WithdrawStep2Fragment): status, message and the
 * operation id the code screen (WithdrawStep3Fragment) shows. Decode once with decodeFields().
 */
public class WithdrawalStatusResponse {
    @SerializedName("status")
    private String status = "";

    @SerializedName("message")
    private String message = "";

    @SerializedName("id_operacion")
    private String operationId = "";

    public void decodeFields() {
        DialogHelper dH = DialogHelper.instance;
        status = dH.decode(status);
        message = dH.decode(message);
        operationId = dH.decode(operationId);
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getOperationId() {
        return operationId;
    }
}
