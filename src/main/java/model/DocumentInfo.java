package model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import app.core.DialogHelper;

/**
 * One identity-document type of the history-types reply (HistoryResult.items): its code (sent as
 * the document type) and its label ("DNI", "Carné de extranjería"...), which also sets the input
 * format of the number.
 */
public class DocumentInfo implements Serializable {
    @SerializedName("codigo")
    private String code;

    @SerializedName("nombre")
    private String label;

    /** The user's own number for this type, when the reply carries it (the own report presets it). */
    @SerializedName("numero")
    private String number;

    public DocumentInfo() {
    }

    public DocumentInfo(String code, String label) {
        this.code = code;
        this.label = label;
    }

    public void decodeFields() {
        code = DialogHelper.instance.decode(code);
        label = DialogHelper.instance.decode(label);
        number = DialogHelper.instance.decode(number);
    }

    public String getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }

    /** Same as getLabel: the text shown on the receipt. */
    public String getDescription() {
        return label;
    }

    /** Same as getLabel. */
    public String getName() {
        return label;
    }

    /** The user's number for this type ("" when none): the own report's preset is matched against it. */
    public String getNumber() {
        return number;
    }
}
