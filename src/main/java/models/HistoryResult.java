package models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import model.DocumentInfo;

import app.core.DialogHelper;

/**
 * Reply of the credit-history types request (HistoryLoaderTask): the report types to choose from
 * (operations), the identity-document types (items), and the applicant's own document number,
 * e-mail and whether that e-mail is validated. Call validate once after parsing: it decodes every
 * text with DialogHelper.
 */
public class HistoryResult implements Serializable {
    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    @SerializedName("tipos_reporte")
    public List<ChoiceItem> operations = new ArrayList<>();

    @SerializedName("tipos_documento")
    public List<DocumentInfo> items = new ArrayList<>();

    @SerializedName("numero_documento")
    private String documentNumber;

    @SerializedName("email")
    private String email;

    @SerializedName("email_validado")
    private String emailValidated;

    public void validate() {
        status = DialogHelper.instance.decode(status);
        message = DialogHelper.instance.decode(message);
        documentNumber = DialogHelper.instance.decode(documentNumber);
        email = DialogHelper.instance.decode(email);
        emailValidated = DialogHelper.instance.decode(emailValidated);
        if (operations == null) operations = new ArrayList<>();
        if (items == null) items = new ArrayList<>();
        for (ChoiceItem item : operations) item.decodeFields();
        for (DocumentInfo item : items) item.decodeFields();
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getDocumentNumber() {
        return documentNumber;
    }

    public String getEmail() {
        return email;
    }

    public boolean hasEmail() {
        return email != null && !email.isEmpty();
    }

    /** The validated flag as the server sends it ("1" or "0"); it is sent back as it is. */
    public String isEmailValidated() {
        return emailValidated;
    }
}
