package api.model;

import h7.b_2;

/**
 * A country entry. cod is what gets matched against PE, and iso_cod has no getter.
 */
public class CountryItem {
    @b_2("cod")
    private String cod;
    @b_2("name")
    private String name;
    @b_2("iso_cod")
    private String isoCod;
    public String getCod() {
        return cod;
    }

    public String getName() {
        return name;
    }
}
