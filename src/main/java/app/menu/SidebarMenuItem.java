package app.menu;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One row of the home drawer: its label, its icon as a Base64 image and the menu id the row
 * opens (see MenuRegistry).
 */
public class SidebarMenuItem implements Serializable {
    @SerializedName("label")
    private String label = "";
    @SerializedName("image")
    private String image = "";
    @SerializedName("id")
    private String id = "";

    public SidebarMenuItem(String label, String image, String id) {
        this.label = label;
        this.image = image;
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public String getImage() {
        return image;
    }

    public String getId() {
        return id;
    }
}
