/*
 * Payment service entry that Gson fills from the favorites list, plus an image set afterwards as a
 * data URI and turned into a Bitmap on request.
 */
package app.api.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.Serializable;

import payment.ServiceDetail;
import com.google.gson.annotations.SerializedName;

public class ServiceItem extends ServiceDetail implements Serializable {

    @SerializedName("nombre_servicio")
    public String serviceName;
    @SerializedName("codigo_pago")
    public String paymentCode;
    public String imageDataUri;

    public Bitmap decodeImage(){
        Bitmap bitmap = null;
        try {
            if(!this.imageDataUri.isEmpty()){
                // Keeps the text after the first comma: "data:image/png;base64,ABCD" gives "ABCD";
                // with no comma indexOf is -1, so the whole string is used.
                String base64Image  = this.imageDataUri.substring(this.imageDataUri.indexOf(",") + 1);
                byte[] imageBytes = Base64.decode(base64Image, 0);
                bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);

            }
        } catch (Exception e) {
            // a missing or undecodable image yields null
        }

        return bitmap;
    }

}
