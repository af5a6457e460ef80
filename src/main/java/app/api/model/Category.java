package app.api.model;

/**
 * A category as sent by the API. The JSON keys are the names given in the annotations.
 */
public class Category {
    @h7.b_2("idcategoria")
    public String categoryId;
    @h7.b_2("categoria")
    public String category;
    @h7.b_2("imagen")
    public String image;
}
