package remittancemodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import app.core.DialogHelper;

/**
 * End of a Western Union send (changephone.ScreenTask, EnvioDineroWUFin; read by ResponseTask
 * kind 17 and the receipt SendVeltevoWuFragment): the tracking code (MTCN), the charged
 * commission and the operation date. Call decodeFields once after parsing.
 */
public class FinWuResponse implements Serializable {
    @SerializedName("status")
    private String status;

    @SerializedName("code")
    private String code;

    @SerializedName("message")
    private String message;

    @SerializedName("tracking")
    public Tracking tracking = new Tracking();

    @SerializedName("charges")
    public Charges charges = new Charges();

    @SerializedName("operation_date")
    private String operationDate;

    public void decodeFields() {
        DialogHelper h = DialogHelper.instance;
        status = h.decode(status);
        code = h.decode(code);
        message = h.decode(message);
        operationDate = h.decode(operationDate);
        if (tracking == null) tracking = new Tracking();
        tracking.code = h.decode(tracking.code);
        if (charges == null) charges = new Charges();
        charges.commission = h.decode(charges.commission);
    }

    public String getStatus() { return status; }
    public String getCode() { return code; }
    public String getMessage() { return message; }

    /** "yyyy-MM-dd 'T' HH:mm:ss", as the receipt parses it. */
    public String operationDate() { return operationDate; }

    public static class Tracking implements Serializable {
        @SerializedName("code")
        public String code;

        public String code() { return code; }
    }

    public static class Charges implements Serializable {
        @SerializedName("commission")
        public String commission;

        public String commission() { return commission; }
    }
}
