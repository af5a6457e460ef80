/*
 * Gson-mapped country entry with code, display name and ISO code; UserLookupResponse searches a
 * list of these by name and by code.
 */
package api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CountryItem implements Serializable {
    @SerializedName("cod")
    private String cod;
    @SerializedName("name")
    private String name;
    @SerializedName("iso_cod")
    private String isoCod;
    public String getCod() {
        return cod;
    }

    public String getName() {
        return name;
    }
}
