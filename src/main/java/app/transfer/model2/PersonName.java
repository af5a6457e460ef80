/*
 * Holds a sender's name parts as parsed by Gson from a JSON object; callers read only the full
 * name.
 */
package app.transfer.model2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PersonName implements Serializable {

    @SerializedName("@name_type")
    private String nameType;

    @SerializedName("full_name")
    private String fullName;

    @SerializedName("first_name")
    private String firstName;

    @SerializedName("middle_name")
    private String middleName;

    @SerializedName("last_name")
    private String lastName;

    @SerializedName("maternal_name")
    private String maternalName;

    @SerializedName("paternal_name")
    private String paternalName;

    @SerializedName("given_name")
    private String givenName;

    /** Same as getFullName. */
    public String getName() {
        return getFullName();
    }

    public String getFullName() {
        // A missing or JSON-null full_name becomes an empty string, so callers never receive null;
        // any non-null value is returned as read.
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
