package api.model;

import com.google.gson.annotations.SerializedName;

/**
 * A list entry pairing a display value with its position_level flag.
 */
public class PositionLevelItem {
    @SerializedName("key")
    private String key;

    @SerializedName("value")
    private String value;

    @SerializedName("position_level")
    private boolean positionLevel;

    public String getValue() {
        return value;
    }

    public boolean isPositionLevel() {
        return positionLevel;
    }
}
