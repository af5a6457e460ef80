package api.model;

import h7.b_2;

/**
 * A key/value list entry. Only value is read, through getValue.
 */
public class OptionItem {
    @b_2("key")
    private String key;
    @b_2("value")
    private String value;

    public String getValue() {
        return value;
    }
}
