package model;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import app.core.DialogHelper;

/**
 * The Netflix PIN service (loaded on step 1 of the Netflix PIN purchase): status, message, the
 * collector and transaction fields the payment request sends, and the PINs on sale (pines, an
 * encoded JSON list of {nombre, codigo}). getServiceCode(name) gives the code of the PIN picked by
 * name. Decode once with decodeFields().
 */
public class ServiceInfo implements Serializable {
    /** One PIN on sale: the name shown and the code sent. */
    public static class Pin {
        @SerializedName("nombre")
        public String name = "";

        @SerializedName("codigo")
        public String code = "";
    }

    @SerializedName("status")
    private String status = "";

    @SerializedName("message")
    private String message = "";

    @SerializedName("recaudador")
    private String collector = "";

    @SerializedName("tipo_trx")
    private String transactionType = "";

    @SerializedName("subtipo_servicio")
    private String serviceSubtype = "";

    @SerializedName("datos_adicionales")
    private String additionalData = "";

    @SerializedName("pines")
    private String pinsJson = "";

    public transient List<Pin> pins = new ArrayList<>();

    public void decodeFields() {
        DialogHelper dH = DialogHelper.instance;
        status = dH.decode(status);
        message = dH.decode(message);
        // collector, transactionType, serviceSubtype and additionalData stay as received: the
        // payment (PaymentRequestTask) sends them back unchanged, as the server encoded them.
        pinsJson = dH.decode(pinsJson);
        if (!pinsJson.isEmpty()) {
            Type type = new TypeToken<List<Pin>>() {
            }.getType();
            List<Pin> parsed = new Gson().fromJson(pinsJson, type);
            pins = parsed == null ? new ArrayList<>() : parsed;
        }
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    /** The PIN names, in the order the server lists them. */
    public List<String> getPinNames() {
        List<String> names = new ArrayList<>();
        for (Pin pin : pins) {
            names.add(pin.name);
        }
        return names;
    }

    /** The code of the PIN with the given name, or "" when there is none. */
    public String getServiceCode(String name) {
        for (Pin pin : pins) {
            if (pin.name.equals(name)) {
                return pin.code;
            }
        }
        return "";
    }

    public String getCollector() {
        return collector;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public String getServiceSubtype() {
        return serviceSubtype;
    }

    public String getAdditionalData() {
        return additionalData;
    }
}
