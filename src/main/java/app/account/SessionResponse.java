package app.account;

import com.google.gson.annotations.SerializedName;

import app.core.DialogHelper;

/**
 * Reply of the PIN check that opens the account change (simplified to general; app.task
 * .BackgroundTask kind 21, kept in PinEntryFragment.analytics): status, message, and what the
 * liveness step (FaceCaptureFragment) goes on with: the session token it sends back in the
 * "session" header and the holder's document number ("num_doc"). Call sanitizeFields() once
 * after parsing to decode the fields.
 */
public class SessionResponse {
    @SerializedName("status")
    private String status = "";

    @SerializedName("message")
    private String message = "";

    @SerializedName("session")
    private String session = "";

    @SerializedName("num_doc")
    private String documentNumber = "";

    public void sanitizeFields() {
        DialogHelper dH = DialogHelper.instance;
        status = dH.decode(status);
        message = dH.decode(message);
        session = dH.decode(session);
        documentNumber = dH.decode(documentNumber);
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getSession() {
        return session;
    }

    public String getDocumentNumber() {
        return documentNumber;
    }
}
