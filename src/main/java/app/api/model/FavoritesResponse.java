/*
 * Favorites response whose favoritos and imagenes_categoria fields arrive as encoded JSON text.
 * decodeFields decodes the text fields, parses them with Gson into favoriteList and
 * categoryImageList, and then copies each category's image onto the favorites with the same
 * category id. Each stage catches its own failure, so later stages still run on whatever the
 * earlier ones left.
 */
package app.api.model;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;
import java.util.List;

import app.core.DialogHelper;
import com.google.gson.reflect.TypeToken;
import com.google.gson.annotations.SerializedName;

public class FavoritesResponse extends BaseResponse2{
    @SerializedName("success")
    public String success;
    @SerializedName("favoritos")
    public String favorites;
    @SerializedName("imagenes_categoria")
    public String categoryImages;

    /**
     * Filled only by decodeFields; null until then or when parsing fails.
     */
    public List<ServiceItem> favoriteList;
    public List<Category> categoryImageList;

        
    @Override
    public void decodeFields() {
        super.decodeFields();

        try {
            this.success = DialogHelper.INSTANCE.decode(this.success);
            this.favorites = DialogHelper.INSTANCE.decode(this.favorites);
            this.categoryImages = DialogHelper.INSTANCE.decode(this.categoryImages);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try{
            Type listType = new TypeToken<List<ServiceItem>>(){}.getType();
            // A malformed text prints the error and leaves the list null, and the null check below
            // then skips the image matching.
            this.favoriteList = new Gson().fromJson(this.favorites, listType);
        }catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        try{
            Type listType = new TypeToken<List<Category>>(){}.getType();
            this.categoryImageList = new Gson().fromJson(this.categoryImages, listType);
        }catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        // Attach each category's image to the favorites of that category
        if(this.favoriteList != null && this.categoryImageList != null)
        for(ServiceItem item : this.favoriteList){
            for(Category category : this.categoryImageList){
                // Every category is scanned, so with duplicate ids the last match wins; an item
                // with no match keeps its imageDataUri.
                if(item.getCategoryId().equals(category.categoryId)){
                    item.imageDataUri = category.image;
                }
            }
        }

    }
}
