/*
 * One catalog category entry with name, category id, profile, order number, status and a base64
 * image, as Gson maps them. Typed getters convert the order number and the image and return null
 * on any failure instead of throwing.
 */
package payment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProfileEntry implements Serializable {
    @SerializedName("nombre")
    private String name;
    @SerializedName("idcategoria")
    private String categoryId;
    @SerializedName("perfil_user")
    private String profileUser;
    @SerializedName("numero_orden")
    private String orderNumber;
    @SerializedName("estado")
    private String status;
    @SerializedName("imagen")
    private String image = "";

    public ProfileEntry(){

    }

    public String getCategoryId() {
        return categoryId;
    }

    public Bitmap getBitmap() {
        try {
            // An empty image gives null. With no comma, indexOf returns -1 and substring(0)
            // decodes the whole string, while bad base64 lands in the catch.
            if (!image.isEmpty()) {
                // Skip a data URI prefix such as "data:image/png;base64,"
                byte[] b = Base64.decode(image.substring(image.indexOf(",") + 1), Base64.DEFAULT);
                return BitmapFactory.decodeByteArray(b, 0, b.length);
            }
            return null;
        } catch (Exception e){
            return null;
        }
    }

    public String getName() {
        return name;
    }

    public Integer getOrderNumber(){
        try{
            // For example, "12" gives 12; null or "x" throw inside and the method returns null.
            return Integer.parseInt(orderNumber);
        }catch (Exception e){
            return null;
        }
    }

    /** The display order; same as getOrderNumber(). */
    public Integer getOrder() {
        return getOrderNumber();
    }

    /** The category id, the code a tapped category is opened with. */
    public String getCode() {
        return categoryId;
    }

    /** The category name shown for the entry. */
    public String getDescription() {
        return name;
    }
}
