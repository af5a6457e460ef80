package app.model2;

public class PersonData {

    @h7.b_2("names")
    private String names;
    @h7.b_2("paternal_name")
    private String paternalName;
    @h7.b_2("maternal_name")
    private String maternalName;
    @h7.b_2("occupation")
    private String occupation;
    @h7.b_2("address")
    private String address;
    @h7.b_2("document_type")
    private String documentType;
    @h7.b_2("document_number")
    private String documentNumber;
    @h7.b_2("email")
    private String email;

    /**
     * The JSON key "email_validado" is read here as an int, while PersonInfoResponse reads it as a
     * String.
     */
    @h7.b_2("email_validado")
    private int emailValidado;

    @h7.b_2("document_issue_date")
    private String documentIssueDate;
    @h7.b_2("phone_code")
    private String phoneCode;
    @h7.b_2("phone_number")
    private String phoneNumber;
    @h7.b_2("birth_date")
    private String birthDate;
    @h7.b_2("birth_country")
    private String birthCountry;
    @h7.b_2("nationality")
    private String nationality;
    @h7.b_2("position_level")
    private String positionLevel;
    @h7.b_2("department")
    private String department;
    @h7.b_2("province")
    private String province;
    @h7.b_2("district")
    private String district;

    @h7.b_2("doc_expiration_date")
    private String documentExpirationDate;
    @h7.b_2("document_country_code")
    private String documentCountryCode;
    @h7.b_2("document_currency_code")
    private String documentCurrencyCode;
    @h7.b_2("document_country_name")
    private String documentCountryName;

    /**
     * This getter and the ones below return raw values, which may be null or the text "null". Only
     * getEmail normalizes them.
     */
    public String getAddress() {
        return address;
    }

    public String getDocumentNumber() {
        return documentNumber;
    }

    public String getDocumentType() {
        return documentType;
    }

    /**
     * Both null and the text "null" become "", so callers never get null here.
     */
    public String getEmail() {
        return email!=null&&!email.equalsIgnoreCase("null")?email:"";
    }

    public String getMaternalName() {
        return maternalName;
    }

    public String getNames() {
        return names;
    }

    public String getOccupation() {
        return occupation;
    }

    public String getPaternalName() {
        return paternalName;
    }


}
