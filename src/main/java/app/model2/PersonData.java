/*
 * Holds one person's profile, which Gson parses from a JSON string that PersonInfoResponse has
 * already decrypted. Each field takes its value from the JSON key in its annotation. Only some
 * fields have getters, and those getters, except getEmail and getJob, return the stored value
 * unchanged, including null.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

public class PersonData {

    @SerializedName("names")
    private String names;
    @SerializedName("paternal_name")
    private String paternalName;
    @SerializedName("maternal_name")
    private String maternalName;
    @SerializedName("occupation")
    private String occupation;
    @SerializedName("address")
    private String address;
    @SerializedName("document_type")
    private String documentType;
    @SerializedName("document_number")
    private String documentNumber;
    @SerializedName("email")
    private String email;

    /**
     * Declared as int, while PersonInfoResponse keeps the same key as a String, so the JSON for
     * this class must give a number here.
     */
    @SerializedName("email_validado")
    private int emailValidado;

    @SerializedName("document_issue_date")
    private String documentIssueDate;
    @SerializedName("phone_code")
    private String phoneCode;
    @SerializedName("phone_number")
    private String phoneNumber;
    @SerializedName("birth_date")
    private String birthDate;
    @SerializedName("birth_country")
    private String birthCountry;
    @SerializedName("nationality")
    private String nationality;
    @SerializedName("position_level")
    private String positionLevel;
    @SerializedName("department")
    private String department;
    @SerializedName("province")
    private String province;
    @SerializedName("district")
    private String district;

    @SerializedName("doc_expiration_date")
    private String documentExpirationDate;
    @SerializedName("document_country_code")
    private String documentCountryCode;
    @SerializedName("document_currency_code")
    private String documentCurrencyCode;
    @SerializedName("document_country_name")
    private String documentCountryName;

    public String getAddress() {
        return address;
    }

    public String getDocumentNumber() {
        return documentNumber;
    }

    public String getDocumentType() {
        return documentType;
    }

    public String getEmail() {
        return email!=null&&!email.equalsIgnoreCase("null")?email:"";
    }

    public String getMaternalName() {
        return maternalName;
    }

    public String getNames() {
        return names;
    }

    /** Same as getOccupation: the job shown on the Western Union home. */
    public String getJob() {
        return getOccupation();
    }

    public String getOccupation() {
        return occupation;
    }

    public String getPaternalName() {
        return paternalName;
    }


}
