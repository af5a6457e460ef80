package remittancemodel;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.DialogHelper;

/**
 * Catalog of the Western Union send flow (loaded by CatalogLoader, shown by changephone.ScreenTask
 * kind 25): destination countries, the three dictionaries of step 2 (origin of funds, transaction
 * reason, relation with the receiver; code to label) and the user's buffer id. Call decodeFields
 * once after parsing: every text is decoded with DialogHelper.
 */
public class InitResponse {
    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    @SerializedName("buffer_user_id")
    private String userBufferId;

    @SerializedName("paises")
    public List<CountryOption> countries = new ArrayList<>();

    @SerializedName("origen_fondos")
    private Map<String, String> originFunds = new HashMap<>();

    @SerializedName("motivos_transaccion")
    private Map<String, String> transactionReasons = new HashMap<>();

    @SerializedName("relaciones_persona_envio")
    private Map<String, String> personRelations = new HashMap<>();

    public void decodeFields() {
        status = DialogHelper.instance.decode(status);
        message = DialogHelper.instance.decode(message);
        userBufferId = DialogHelper.instance.decode(userBufferId);
        if (countries == null) countries = new ArrayList<>();
        for (CountryOption country : countries) country.decodeFields();
        originFunds = decodeMap(originFunds);
        transactionReasons = decodeMap(transactionReasons);
        personRelations = decodeMap(personRelations);
    }

    private static Map<String, String> decodeMap(Map<String, String> map) {
        HashMap<String, String> decoded = new HashMap<>();
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                decoded.put(DialogHelper.instance.decode(entry.getKey()), DialogHelper.instance.decode(entry.getValue()));
            }
        }
        return decoded;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getUserBufferId() {
        return userBufferId;
    }

    public HashMap<String, String> getOriginFundsDictionary() {
        return new HashMap<>(originFunds);
    }

    public HashMap<String, String> getTransReasonDictionary() {
        return new HashMap<>(transactionReasons);
    }

    public HashMap<String, String> getPersonRelationDictionary() {
        return new HashMap<>(personRelations);
    }
}
