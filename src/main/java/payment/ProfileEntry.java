package payment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public class ProfileEntry{
    @h7.b_2("nombre")
    private String name;
    @h7.b_2("idcategoria")
    private String categoryId;
    @h7.b_2("perfil_user")
    private String profileUser;
    @h7.b_2("numero_orden")
    private String orderNumber;
    @h7.b_2("estado")
    private String status;
    @h7.b_2("imagen")
    private String image = "";

    public ProfileEntry(){

    }

    public String getCategoryId() {
        return categoryId;
    }

    /**
     * Returns null when image is empty or cannot be decoded. With no comma, indexOf gives -1, so
     * the whole string is decoded; "abc,XYZ" decodes only "XYZ".
     */
    public Bitmap getBitmap() {
        try {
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

    /**
     * Returns null rather than throwing when the number is missing or non-numeric, such as "12a".
     */
    public Integer getOrderNumber(){
        try{
            return Integer.parseInt(orderNumber);
        }catch (Exception e){
            return null;
        }
    }
}
