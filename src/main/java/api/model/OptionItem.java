package api.model;

import com.google.gson.annotations.SerializedName;

/**
 * A key/value list entry. Only value is read, through getValue.
 */
public class OptionItem {
    @SerializedName("key")
    private String key;
    @SerializedName("value")
    private String value;

    public String getValue() {
        return value;
    }
}
