/*
 * Holds a banner payload filled by Gson and turns it into a colour, a trimmed deeplink and a
 * Bitmap. sanitize passes the text fields through DialogHelper.normalize and replaces a null image
 * with an empty string. getButtonColor, getDeeplink and decodeImage call methods on the stored
 * strings, so these must not be null when they run.
 */
package response;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Base64;

import app.core.DialogHelper;

import com.google.gson.annotations.SerializedName;

public class BannerResponse {
    @SerializedName("status")
    private String status;
    @SerializedName("message")
    private String message;

    @SerializedName("titulo")
    private String title;
    @SerializedName("imagen")
    private String image;
    @SerializedName("deeplink")
    private String deeplink;
    @SerializedName("texto_boton")
    private String buttonText;
    @SerializedName("color_boton")
    private String buttonColor;

    public BannerResponse() {}

    public void sanitize() {
        DialogHelper dialogHelper = new DialogHelper();
        status = dialogHelper.normalize(status);
        message = dialogHelper.normalize(message);
        title = dialogHelper.normalize(title);

        image = (image == null) ? "" : image;

        buttonText = dialogHelper.normalize(buttonText);
        buttonColor = dialogHelper.normalize(buttonColor);
        deeplink = dialogHelper.normalize(deeplink);
    }

    public int getButtonColor() {
        // An empty colour falls back to the default. A non-empty value that Color.parseColor
        // cannot read throws IllegalArgumentException.
        return Color.parseColor(buttonColor.isEmpty() ? "#554AA0" : buttonColor);
    }

    public String getDeeplink() {
        return deeplink.trim();
    }

    public Bitmap decodeImage() {

        if (!image.isEmpty()) {
            // Everything up to the first comma is dropped, so a data URI prefix is removed. With
            // no comma, indexOf gives -1 and the whole string is decoded. BitmapFactory returns
            // null if the bytes are not an image.
            String encodedImage = image.substring(image.indexOf(",") + 1);
            byte[] decodedBytes = Base64.decode(encodedImage, 0);
            return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
        } else {
            return null;
        }
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getButtonText() {
        return buttonText;
    }
}
