/*
 * Gson-mapped pair of one debt detail and its additional data, as held in each element of the debt
 * list.
 */
package app.debt;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DebtItem implements Serializable {


    @SerializedName("deudas")
    private DebtDetail debts;

    @SerializedName("datos_adicionales")
    private AdditionalData additionalData;

    public DebtDetail getDebts() {
        return debts;
    }

    /**
     * Re-serializes the additional data to a JSON string with a fresh Gson. If the field is null,
     * Gson yields the text null.
     */
    public String getAdditionalDataJson() {
        return new Gson().toJson(additionalData);
    }

    /** Same as getDebts(). */
    public DebtDetail getDeudas() {
        return debts;
    }

    /** Same as getAdditionalDataJson(). */
    public String getDatosAdicionalesAsString() {
        return getAdditionalDataJson();
    }
}
