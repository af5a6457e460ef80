package app.entities;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

import app.core.DialogHelper;

/**
 * One group of an entity list: its name ("Agentes", "Cajeros", "Oficinas" for cash withdrawal;
 * the channel "Web" or "App" for payment methods) and the entities in it.
 */
public class ServiceOption {
    @SerializedName("nombre")
    private String name;

    @SerializedName("entidades")
    private List<FinancialEntity> items;

    /** Decodes the name and every entity in place. */
    public void decodeFields() {
        name = DialogHelper.instance.decode(name);
        for (FinancialEntity entity : getItems()) {
            entity.decodeFields();
        }
    }

    public String getName() {
        return name;
    }

    public String getChannel() {
        return name;
    }

    /** The entities, never null. */
    public List<FinancialEntity> getItems() {
        if (items == null) {
            items = new ArrayList<>();
        }
        return items;
    }

    public List<FinancialEntity> getEntities() {
        return getItems();
    }
}
