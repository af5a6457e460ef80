package app.api.model;

import g7.j_2;
import g7.w_2;

import java.lang.reflect.Type;
import java.util.List;

import app.core.DialogHelper;

public class FavoritesResponse extends BaseResponse2{
    @h7.b_2("success")
    public String success;
    @h7.b_2("favoritos")
    public String favorites;
    @h7.b_2("imagenes_categoria")
    public String categoryImages;

    /**
     * These lists carry no JSON key. decodeFields fills them by parsing the decoded favorites and
     * categoryImages strings.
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
            // Parsing runs after decoding so that it reads the decoded text, not the raw field.
            Type listType = new m7.a_2<List<ServiceItem>>(){}.b;
            this.favoriteList = new j_2().c(this.favorites, listType);
        }catch (w_2 e) {
            e.printStackTrace();
        }

        try{
            Type listType = new m7.a_2<List<Category>>(){}.b;
            this.categoryImageList = new j_2().c(this.categoryImages, listType);
        }catch (w_2 e) {
            e.printStackTrace();
        }

        // Attach each category's image to the favorites of that category
        for(ServiceItem item : this.favoriteList){
            for(Category category : this.categoryImageList){
                if(item.getCategoryId().equals(category.categoryId)){
                    item.imageDataUri = category.image;
                }
            }
        }

    }
}
