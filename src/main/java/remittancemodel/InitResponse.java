package remittancemodel;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.core.DialogHelper;

/**
 * Catalog of the Western Union send flow (loaded by CatalogLoader, shown by changephone.ScreenTask
 * kind 25): destination countries, the three dictionaries of step 2 (origin of funds, transaction
 * reason, relation with the receiver; code to label) and the user's buffer id. As in the receive
 * catalog (app.model2.TransactionResponse, same field names), each list travels as an encoded JSON
 * text. Call decodeFields once after parsing: every text is decoded with DialogHelper, then parsed.
 */
public class InitResponse {
    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    @SerializedName("buffer_user_id")
    private String userBufferId;

    /** Encoded JSON array of {cod, name}. */
    @SerializedName("paises")
    private String countriesJson;

    @SerializedName("origen_fondos")
    private String originFundsJson;

    @SerializedName("motivos_transaccion")
    private String transactionReasonsJson;

    @SerializedName("relaciones_persona_envio")
    private String personRelationsJson;

    public transient List<CountryOption> countries = new ArrayList<>();
    private transient HashMap<String, String> originFunds = new HashMap<>();
    private transient HashMap<String, String> transactionReasons = new HashMap<>();
    private transient HashMap<String, String> personRelations = new HashMap<>();

    public void decodeFields() {
        DialogHelper h = DialogHelper.instance;
        status = h.decode(status);
        message = h.decode(message);
        userBufferId = h.decode(userBufferId);
        Gson gson = new Gson();
        try {
            List<CountryOption> list = gson.fromJson(h.decode(countriesJson), new TypeToken<List<CountryOption>>() {}.getType());
            countries = list == null ? new ArrayList<>() : list;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        originFunds = map(gson, h.decode(originFundsJson));
        transactionReasons = map(gson, h.decode(transactionReasonsJson));
        personRelations = map(gson, h.decode(personRelationsJson));
    }

    private static HashMap<String, String> map(Gson gson, String json) {
        try {
            HashMap<String, String> map = gson.fromJson(json, new TypeToken<HashMap<String, String>>() {}.getType());
            return map == null ? new HashMap<>() : map;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return new HashMap<>();
        }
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
