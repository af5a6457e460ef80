/*
 * Holds a credit check result whose fields arrive encoded. After Gson parses it, decodeFields (or
 * its alias verify) replaces each of the ten string fields in place with its decoded value, and
 * the getters then expose those values. getValidDayOptions turns the decoded validDays JSON array
 * into a choice list headed by a placeholder. Each call to decodeFields decodes the current values
 * again, so it should run exactly once per parsed object.
 */
package app.loan.model;

import java.io.Serializable;
import java.util.ArrayList;

import app.core.DialogHelper;

import com.google.gson.annotations.SerializedName;

import org.json.JSONArray;

public class CreditCheck implements Serializable {

    @SerializedName("nombre_cliente")
    private String clientName;

    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    @SerializedName("moneda")
    private String currency;

    @SerializedName("monto_aprobado")
    private String approvedAmount;

    @SerializedName("plazo")
    private String termMonths;

    /**
     * Once decoded, this should hold a JSON array of strings; getValidDayOptions parses it on
     * demand and does not cache the result.
     */
    @SerializedName("diasValidos")
    private String validDays;

    @SerializedName("isValid")
    private String valid;

    @SerializedName("estadoCredito")
    private String creditStatus;

    @SerializedName("tiempo_prestamo")
    private String loanTerm;

    /** Same as decodeFields; DeviceChangeTask calls it under this name. */
    public void verify() {
        decodeFields();
    }

    /**
     * No copy of the encoded values is kept. A field that was absent from the JSON is passed to
     * decode as null.
     */
    public void decodeFields() {
        DialogHelper dialogHelper = new DialogHelper();
        this.status = dialogHelper.decode(this.status);
        this.message = dialogHelper.decode(this.message);
        this.valid = dialogHelper.decode(this.valid);
        this.clientName = dialogHelper.decode(this.clientName);
        this.approvedAmount = dialogHelper.decode(this.approvedAmount);
        this.currency = dialogHelper.decode(this.currency);
        this.termMonths = dialogHelper.decode(this.termMonths);
        this.loanTerm = dialogHelper.decode(this.loanTerm);
        this.creditStatus = dialogHelper.decode(this.creditStatus);
        this.validDays = dialogHelper.decode(this.validDays);
    }

    public String getApprovedAmount() {
        return approvedAmount;
    }

    public String getClientName() {
        return clientName;
    }

    /**
     * Index 0 is always the "Selecciona" placeholder, so the real options start at index 1.
     * Example: validDays "[\"7\",\"15\"]" gives ["Selecciona","7","15"]. If validDays is null or
     * not a JSON array, the exception is swallowed and only the placeholder is returned. A failure
     * partway through keeps the entries added so far.
     */
    public ArrayList<String> getValidDayOptions() {
        ArrayList<String> validDayOptions = new ArrayList<>();
        validDayOptions.add("Selecciona");
        try {
            JSONArray jsonArr = new JSONArray(validDays);
            for (int i = 0; i < jsonArr.length(); i++) {
                validDayOptions.add(jsonArr.getString(i));
            }
        } catch (Exception ignored) {
        }
        return validDayOptions;
    }

    public String getTermMonths() {
        return termMonths;
    }

    public String getLoanTerm() {
        return loanTerm;
    }

    public String getStatus() {
        return status;
    }


}
