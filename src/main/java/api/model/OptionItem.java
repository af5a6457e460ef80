/*
 * Gson-mapped key/value option; only its value can be read, through getValue.
 */
package api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OptionItem implements Serializable {
    @SerializedName("key")
    private String key;
    @SerializedName("value")
    private String value;

    public String getValue() {
        return value;
    }
}
