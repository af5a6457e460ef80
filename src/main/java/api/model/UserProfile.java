package api.model;

import h7.b_2;

/**
 * Profile parsed from the decoded user_data JSON. Getters return fields unchanged except where
 * noted.
 */
public class UserProfile {

    @b_2("phone_code")
    private String phoneCode;

    @b_2("phone_number")
    private String phoneNumber;

    @b_2("names")
    private String names;

    @b_2("email")
    private String email;

    @b_2("paternal_name")
    private String paternalName;

    @b_2("maternal_name")
    private String maternalName;

    @b_2("birth_date")
    private String birthDate;

    @b_2("occupation")
    private String occupation;

    @b_2("birth_country")
    private String birthCountry;

    @b_2("nationality")
    private String nationality;

    @b_2("position_level")
    private String positionLevel;

    @b_2("address")
    private String address;

    @b_2("department")
    private String department;

    @b_2("province")
    private String province;

    @b_2("district")
    private String district;

    @b_2("document_type")
    private String documentType;

    @b_2("document_issue_date")
    private String documentIssueDate;

    @b_2("doc_expiration_date")
    private String docExpirationDate;

    @b_2("document_number")
    private String documentNumber;

    @b_2("document_country_code")
    private String documentCountryCode;

    @b_2("document_currency_code")
    private String documentCurrencyCode;

    @b_2("document_country_name")
    private String documentCountryName;

    /**
     * The server's email_validado flag, kept as an int.
     */
    @b_2("email_validado")
    private int emailValidated;

    /**
     * Null, an empty string, or the literal text "null" in any case all fall back to Perú.
     */
    public String getDocumentCountryName() {

        if(documentCountryName == null || documentCountryName.equalsIgnoreCase("null") || documentCountryName.isEmpty()) {
            return "Perú";
        }
        return documentCountryName;
    }

    public String getDocumentNumber() {
        return documentNumber;
    }

    public String getDocumentType() {
        return documentType;
    }

    public String getEmail() {
        return email;
    }

    /**
     * The literal text "null" and a real null both become an empty string. An empty value is
     * returned as is.
     */
    public String getMaternalName() {
        if(maternalName == null || maternalName.equalsIgnoreCase("null")) {
            return "";
        }
        return maternalName;
    }

    public String getNames() {

        // Same rule as getMaternalName.
        if(names == null || names.equalsIgnoreCase("null")) {
            return "";
        }
        return names;
    }

    public String getNationality() {
        return nationality;
    }

    public String getPaternalName() {
        // Same rule as getMaternalName.
        if(paternalName == null || paternalName.equalsIgnoreCase("null")) {
            return "";
        }
        return paternalName;
    }
}
