package model;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the filter lists of the points screens (agents, offices, entity and service
 * types): id, name and label, and the tick state. The lists come as JSON arrays inside the points
 * replies (BimRepository) and are already decoded there. Some screens keep the tick in
 * {@code selected}, others in {@code checked}.
 */
public class FilterItem {
    @SerializedName("id")
    private String id;

    @SerializedName("nombre")
    private String name;

    @SerializedName("etiqueta")
    private String label;

    @SerializedName("seleccionado")
    public boolean selected;

    public transient boolean checked;

    public FilterItem() {
    }

    public FilterItem(String id, String name, boolean selected) {
        this.id = id;
        this.name = name;
        this.selected = selected;
        this.checked = selected;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** The text shown in the list; the name when the reply carries no label. */
    public String getLabel() {
        return label == null || label.isEmpty() ? name : label;
    }
}
