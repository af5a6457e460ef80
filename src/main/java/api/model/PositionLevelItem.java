/*
 * Gson-mapped option with a position_level flag; UserLookupResponse.hasPositionLevel matches
 * entries by value and returns that flag.
 */
package api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PositionLevelItem implements Serializable {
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
