/*
 * Gson model of one category; FavoritesResponse matches its id against the favorites and copies
 * its image onto them.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

public class Category {
    @SerializedName("idcategoria")
    public String categoryId;
    @SerializedName("categoria")
    public String category;
    @SerializedName("imagen")
    public String image;
}
