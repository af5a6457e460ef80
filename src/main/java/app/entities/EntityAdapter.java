package app.entities;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

import app.core.DialogHelper;

/**
 * Reply of an entity-list request (cash-withdrawal entities, payment methods): status, message
 * and the entity groups. Call load() (or getEntities()) once after parsing: it decodes every field
 * and fills serviceOptions, the name the withdrawal screen reads the groups under.
 */
public class EntityAdapter {
    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    @SerializedName("servicios")
    public List<ServiceOption> services;

    public transient List<ServiceOption> serviceOptions;

    private transient boolean loaded;

    /** Decodes the reply in place (once) and exposes the groups as serviceOptions. */
    public void load() {
        if (loaded) {
            return;
        }
        loaded = true;
        DialogHelper dH = DialogHelper.instance;
        status = dH.decode(status);
        message = dH.decode(message);
        if (services == null) {
            services = new ArrayList<>();
        }
        for (ServiceOption option : services) {
            option.decodeFields();
        }
        serviceOptions = services;
    }

    /** Same as load(); returns the groups. */
    public List<ServiceOption> getEntities() {
        load();
        return services;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
