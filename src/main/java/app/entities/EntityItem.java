package app.entities;

import h7.b_2;

/**
 * One item of the entities list. findEwpName uses it to map listName to ewpName.
 */
public class EntityItem {

    @b_2("nombre_ewp")
    private String ewpName;

    @b_2("nombre_lista")
    private String listName;

    public String getEwpName() {
        return ewpName;
    }

    public String getListName() {
        return listName;
    }
}
