/*
 * A Gson-mapped company entry of a paged list, holding the company name, order number, its
 * services and a base64 image. The getters turn the raw strings into typed values and return null
 * instead of throwing when the number or the image can't be decoded.
 */
package payment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import com.google.gson.annotations.SerializedName;

public class CompanyOrder implements Serializable {
    @SerializedName("empresa")
    private String company;
    @SerializedName("numero_orden")
    private String orderNumber;
    @SerializedName("servicios")
    private List<ServiceDetail> services = new ArrayList<>();
    @SerializedName("imagen")
    private String image = "";

    public CompanyOrder(){
    }

    public String getCompany() {
        return company;
    }

    public Bitmap getImageBitmap() {
        try {
            // An empty image yields null without decoding. With no comma, indexOf gives -1, so
            // substring(0) keeps the whole string; bad base64 ends in the catch.
            if (!image.isEmpty()) {
                // Skip a data URI prefix such as "data:image/png;base64,"
                byte[] b = Base64.decode(image.substring(image.indexOf(",") + 1), Base64.DEFAULT);
                return BitmapFactory.decodeByteArray(b, 0, b.length);
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    public Integer getOrderNumber(){
        try{
            // For example, "07" gives 7, while null or "A1" make parseInt throw and the method
            // return null.
            return Integer.parseInt(orderNumber);
        } catch (Exception e){
            return null;
        }
    }

    public List<ServiceDetail> getServices() {
        return services;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setServices(List<ServiceDetail> services) {
        this.services = services;
    }
}
