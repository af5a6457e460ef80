package model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Base64;

import com.google.gson.annotations.SerializedName;

import app.core.DialogHelper;

/**
 * Reply of the promotion detail request (changephone.BackgroundTask kind 2, shown by
 * PromotionDetailUpdater): status, message and the promotion (title, description, images as
 * Base64, button text and colour, link). Call decodeFields once after parsing.
 */
public class ServiceResponseData {
    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    @SerializedName("promocion")
    public Detail promotion = new Detail();

    public void decodeFields() {
        DialogHelper h = DialogHelper.instance;
        status = h.decode(status);
        message = h.decode(message);
        if (promotion == null) promotion = new Detail();
        promotion.title = h.decode(promotion.title);
        promotion.description = h.decode(promotion.description);
        promotion.buttonText = h.decode(promotion.buttonText);
        promotion.buttonColor = h.decode(promotion.buttonColor);
        promotion.link = h.decode(promotion.link);
        promotion.backgroundImageData = h.decode(promotion.backgroundImageData);
        promotion.mainImageData = h.decode(promotion.mainImageData);
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    /** The promotion itself. Images are decoded from Base64 when read; a bad one gives null. */
    public static class Detail {
        @SerializedName("titulo")
        String title;
        @SerializedName("descripcion")
        String description;
        @SerializedName("texto_boton")
        String buttonText;
        @SerializedName("color_boton")
        String buttonColor;
        @SerializedName("link")
        String link;
        @SerializedName("imagen_fondo")
        String backgroundImageData;
        @SerializedName("imagen_principal")
        String mainImageData;

        public String getTitle() { return title; }
        public String getDescription() { return description; }
        public String getButtonText() { return buttonText == null ? "" : buttonText; }
        public String getLink() { return link; }

        /** The button colour ("#RRGGBB"); an unreadable value gives the app's purple. */
        public int getButtonColor() {
            try {
                return Color.parseColor(buttonColor);
            } catch (Exception e) {
                return Color.parseColor("#554A9E");
            }
        }

        public Bitmap getBackgroundImage() { return bitmap(backgroundImageData); }
        public Bitmap getMainImage() { return bitmap(mainImageData); }

        private static Bitmap bitmap(String data) {
            if (data == null || data.isEmpty()) return null;
            try {
                byte[] bytes = Base64.decode(data, Base64.DEFAULT);
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            } catch (Exception e) {
                return null;
            }
        }
    }
}
