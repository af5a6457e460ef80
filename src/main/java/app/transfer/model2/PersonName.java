package app.transfer.model2;

import h7.b_2;

public class PersonName {

    @b_2("@name_type")
    private String nameType;

    @b_2("full_name")
    private String fullName;

    @b_2("first_name")
    private String firstName;

    @b_2("middle_name")
    private String middleName;

    @b_2("last_name")
    private String lastName;

    @b_2("maternal_name")
    private String maternalName;

    @b_2("paternal_name")
    private String paternalName;

    @b_2("given_name")
    private String givenName;

    /**
     * Never returns null: a missing name becomes an empty string. Any non-null value, including
     * the text "null", is returned unchanged.
     */
    public String getFullName() {
        if (fullName != null) {
            if (!fullName.equalsIgnoreCase("null")) {
                return fullName;
            }
        }

        if (fullName != null) {
            return fullName;
        } else {
            return "";
        }
    }
}
