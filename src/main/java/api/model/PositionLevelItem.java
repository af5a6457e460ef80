package api.model;

import h7.b_2;

/**
 * A list entry pairing a display value with its position_level flag.
 */
public class PositionLevelItem {
    @b_2("key")
    private String key;

    @b_2("value")
    private String value;

    @b_2("position_level")
    private boolean positionLevel;

    public String getValue() {
        return value;
    }

    public boolean isPositionLevel() {
        return positionLevel;
    }
}
