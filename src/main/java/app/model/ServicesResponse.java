package app.model;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import app.core.DialogHelper;
import payment.ServiceDetail;

/**
 * Reply of the services request of a financial entity or loan payment (perfil_user): status,
 * message, the services (servicios, an encoded JSON list) and the collector code of each entity key
 * (recaudadores, an encoded JSON object such as {"lanlera": "..."}). Call validate() (same as
 * sanitizeFields()/decodeFields()) once after parsing: it decodes the fields and fills items,
 * services and socialHandles.
 */
public class ServicesResponse {
    @SerializedName("status")
    private String status = "";

    @SerializedName("message")
    private String message = "";

    @SerializedName("servicios")
    private String servicesJson = "";

    @SerializedName("recaudadores")
    private String collectorsJson = "";

    /** The services as accounts (every Account is a ServiceDetail). */
    public transient List<Account> items = new ArrayList<>();

    /** The same list as items, under the name the account-lookup replies use. */
    public transient List<Account> accounts = items;

    /** The same services, as ServiceDetail. */
    public transient List<ServiceDetail> services = new ArrayList<>();

    /** Entity key (lanlera, crandes, confianza, credivision...) to its collector code. */
    public transient Map<String, String> socialHandles = new HashMap<>();

    public void validate() {
        DialogHelper dH = DialogHelper.instance;
        status = dH.decode(status);
        message = dH.decode(message);
        servicesJson = dH.decode(servicesJson);
        collectorsJson = dH.decode(collectorsJson);
        Gson parser = new Gson();
        if (!servicesJson.isEmpty()) {
            // A single param_ordinal value is wrapped in an array so it maps to String[]
            servicesJson = servicesJson.replace("\"param_ordinal\": \"1\"", "\"param_ordinal\": [\"1\"]");
            Type type = new TypeToken<List<Account>>() {
            }.getType();
            List<Account> parsed = parser.fromJson(servicesJson, type);
            items = parsed == null ? new ArrayList<>() : parsed;
        }
        accounts = items;
        services = new ArrayList<>(items);
        if (!collectorsJson.isEmpty()) {
            Type type = new TypeToken<Map<String, String>>() {
            }.getType();
            Map<String, String> parsed = parser.fromJson(collectorsJson, type);
            socialHandles = parsed == null ? new HashMap<>() : parsed;
        }
    }

    /** Same as validate(). */
    public void sanitizeFields() {
        validate();
    }

    /** Same as validate(). */
    public void decodeFields() {
        validate();
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
