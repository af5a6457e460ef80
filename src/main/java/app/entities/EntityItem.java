/*
 * One entry of the entity list as Gson reads it: a list name and the matching EWP name, both
 * read-only.
 */
package app.entities;

import com.google.gson.annotations.SerializedName;

public class EntityItem {

    @SerializedName("nombre_ewp")
    private String ewpName;

    @SerializedName("nombre_lista")
    private String listName;

    public String getEwpName() {
        return ewpName;
    }

    public String getListName() {
        return listName;
    }
}
