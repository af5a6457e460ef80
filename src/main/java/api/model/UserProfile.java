/*
 * Gson-mapped user profile taken from the lookup reply's user_data payload. The name getters turn
 * null or the literal text null into an empty string, the document country getter falls back to
 * Perú, and the Spanish-named getters forward to the English ones, so both sets read the same
 * fields.
 */
package api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserProfile implements Serializable {

    @SerializedName("phone_code")
    private String phoneCode;

    @SerializedName("phone_number")
    private String phoneNumber;

    @SerializedName("names")
    private String names;

    @SerializedName("email")
    private String email;

    @SerializedName("paternal_name")
    private String paternalName;

    @SerializedName("maternal_name")
    private String maternalName;

    @SerializedName("birth_date")
    private String birthDate;

    @SerializedName("occupation")
    private String occupation;

    @SerializedName("birth_country")
    private String birthCountry;

    @SerializedName("nationality")
    private String nationality;

    @SerializedName("position_level")
    private String positionLevel;

    @SerializedName("address")
    private String address;

    @SerializedName("department")
    private String department;

    @SerializedName("province")
    private String province;

    @SerializedName("district")
    private String district;

    @SerializedName("document_type")
    private String documentType;

    @SerializedName("document_issue_date")
    private String documentIssueDate;

    @SerializedName("doc_expiration_date")
    private String docExpirationDate;

    @SerializedName("document_number")
    private String documentNumber;

    @SerializedName("document_country_code")
    private String documentCountryCode;

    @SerializedName("document_currency_code")
    private String documentCurrencyCode;

    @SerializedName("document_country_name")
    private String documentCountryName;

    /**
     * Primitive int, so it is 0 when the JSON omits email_validado.
     */
    @SerializedName("email_validado")
    private int emailValidated;

    /**
     * Falls back to Perú for null, null text in any case, or an empty string; the null test runs
     * first so equalsIgnoreCase is never called on null, and NULL also gives Perú.
     */
    public String getDocumentCountryName() {

        if(documentCountryName == null || documentCountryName.equalsIgnoreCase("null") || documentCountryName.isEmpty()) {
            return "Perú";
        }
        return documentCountryName;
    }

    /**
     * The country shown above the address fields (labelCountry): the document country name,
     * Perú when unset.
     */
    public String getDisplayName() {
        return getDocumentCountryName();
    }

    /** Same as getNames; changephone.ScreenTask kind 1 reads it under this name. */
    public String getNombre() {
        return getNames();
    }

    /** Same as getPaternalName. */
    public String getApepaterno() {
        return getPaternalName();
    }

    /** Same as getMaternalName. */
    public String getApematerno() {
        return getMaternalName();
    }

    /** Same as getDocumentNumber. */
    public String getNroDocumento() {
        return getDocumentNumber();
    }

    /** Same as getDocumentType. */
    public String getTipodocumento() {
        return getDocumentType();
    }

    /**
     * Returned as stored and possibly null, with none of the null-text filtering that the name
     * getters apply.
     */
    public String getDocumentNumber() {
        return documentNumber;
    }

    public String getDocumentType() {
        return documentType;
    }

    public String getEmail() {
        return email;
    }

    public String getMaternalName() {
        // Null and null text in any case both become "", so the result is never null; an empty or
        // blank value passes through unchanged.
        if(maternalName == null || maternalName.equalsIgnoreCase("null")) {
            return "";
        }
        return maternalName;
    }

    public String getNames() {

        if(names == null || names.equalsIgnoreCase("null")) {
            return "";
        }
        return names;
    }

    /**
     * Returned raw and possibly null; UserLookupResponse.Selection turns null into "".
     */
    public String getNationality() {
        return nationality;
    }

    public String getPaternalName() {
        if(paternalName == null || paternalName.equalsIgnoreCase("null")) {
            return "";
        }
        return paternalName;
    }
}
