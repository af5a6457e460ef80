package remittancemodel;

import com.google.gson.annotations.SerializedName;


/** One destination country of the Western Union send catalog (InitResponse.countries), parsed from its decoded list. */
public class CountryOption {
    @SerializedName("cod")
    private String code;

    @SerializedName("name")
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
