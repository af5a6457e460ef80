package app.menu;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One entry of the home screen's paged grid (six to a page): its icon id, label, background
 * colour ("#RRGGBB", may be empty) and the menu id it opens (see MenuRegistry).
 */
public class GridSixMenuItem implements Serializable {
    @SerializedName("imgId")
    private String imgId = "";
    @SerializedName("label")
    private String label = "";
    @SerializedName("bgColor")
    private String bgColor = "";
    @SerializedName("id")
    private String id = "";

    public GridSixMenuItem(String imgId, String label, String bgColor, String id) {
        this.imgId = imgId;
        this.label = label;
        this.bgColor = bgColor;
        this.id = id;
    }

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

    public String getMenuId() {
        return id;
    }
}
