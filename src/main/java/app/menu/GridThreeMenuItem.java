package app.menu;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One entry of the home screen's three-column services grid: its icon id, label, background
 * colour and the menu id it opens.
 */
public class GridThreeMenuItem implements Serializable {
    @SerializedName("imgId")
    private String imgId = "";
    @SerializedName("label")
    private String label = "";
    @SerializedName("bgColor")
    private String bgColor = "";
    @SerializedName("id")
    private String id = "";

    public String getImgId() {
        return imgId;
    }

    public String getLabel() {
        return label;
    }

    public String getBgColor() {
        return bgColor;
    }

    public String getId() {
        return id;
    }
}
