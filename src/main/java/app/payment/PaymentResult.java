package app.payment;

import com.google.gson.annotations.SerializedName;

import app.core.DialogHelper;

/**
 * Reply of a cash-withdrawal PIN step (Banco de la Nación / Unicard): status, message and the
 * withdrawal code the OTP screen shows. Decode once after parsing with decodeFields().
 */
public class PaymentResult {
    @SerializedName("status")
    private String status = "";

    @SerializedName("message")
    private String message = "";

    @SerializedName("codigo")
    private String code = "";

    public void decodeFields() {
        DialogHelper dH = DialogHelper.instance;
        status = dH.decode(status);
        message = dH.decode(message);
        code = dH.decode(code);
    }

    public String status() {
        return status;
    }

    public String message() {
        return message;
    }

    /** The withdrawal code to show on the OTP screen. */
    public String code() {
        return code;
    }
}
