package models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import app.core.DialogHelper;

/**
 * One credit-history report type of the history-types reply (HistoryResult.operations): its code
 * (sent as tipo_reporte) and the name shown in the grid.
 */
public class ChoiceItem implements Serializable {
    @SerializedName("codigo")
    private String code;

    @SerializedName("nombre")
    private String name;

    public ChoiceItem() {
    }

    public ChoiceItem(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public void decodeFields() {
        code = DialogHelper.instance.decode(code);
        name = DialogHelper.instance.decode(name);
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /** The text shown for the entry (its name). */
    public String getLabel() {
        return name;
    }
}
