package stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * STAND-IN: other entities' wallets (interoperability) for send money on StandInServer, not the
 * real backend. The seed's "wallets" section maps numbers without a Bim account to their holder,
 * account code and the wallets they receive in; money sent there leaves the sender's balance and
 * reaches the account's balance, kept here.
 *
 *  WALLET_LOOKUP  no Authorization + keys == {destination_msisdn, origin_msisdn}
 *                 app/background/BackgroundTask 17 (SendMoneyFragment, "other wallets")
 *                 -> AccountInfo: status, message, holder_name, account_code, wallets (plain list)
 *
 * For such a number StandInServer's send-money steps answer here: the recipient lookup with
 * flag_msisdn "0" and entities ["BIM", OTHERS]; the transfer check and the amount confirmation
 * when destination_entity is one of the account's wallets (their "session" header, the account
 * code, is not seen by the stand-in); the transfer (entidad_destino = that wallet) moves the money.
 */
public final class WalletRequests {
    public static final String LOOKUP = "wallet-lookup";
    /** The second entity the lookup offers: the other wallets, picked from the wallet lookup. */
    static final String OTHERS = "Otras billeteras";

    private final Map<String, JsonObject> accounts = new LinkedHashMap<>();
    private final Random random = new Random();

    void reset(JsonObject seed) {
        accounts.clear();
        JsonObject section = seed.has("wallets") ? seed.getAsJsonObject("wallets") : new JsonObject();
        for (String msisdn : section.keySet()) {
            if (!msisdn.startsWith("_")) {
                JsonObject a = section.getAsJsonObject(msisdn).deepCopy();
                a.addProperty("balance", a.has("balance") ? a.get("balance").getAsString() : "0.00");
                accounts.put(msisdn, a);
            }
        }
    }

    /** The balance of the outside account of this number (plain), or null. */
    public String balance(String msisdn) {
        JsonObject a = account(msisdn);
        return a == null ? null : a.get("balance").getAsString();
    }

    /** The outside account of this number ("51" + 9 digits, or the 9 digits), or null. */
    JsonObject account(String msisdn) {
        String m = msisdn == null ? "" : msisdn.trim();
        return accounts.get(m.length() == 9 ? "51" + m : m);
    }

    StandInServer.Answer lookup(JsonObject body) {
        JsonObject a = account(StandInServer.decode(text(body, "destination_msisdn")));
        if (a == null) {
            return StandInServer.Answer.failed(200, "El número ingresado no tiene una billetera afiliada.");
        }
        StandInServer.Answer answer = StandInServer.Answer.completed("");
        answer.put("holder_name", text(a, "holder"));
        answer.put("account_code", text(a, "account"));
        answer.json.add("wallets", a.getAsJsonArray("wallets").deepCopy());
        return answer;
    }

    /** A send-money step before the PIN for this account (the amount already checked). */
    StandInServer.Answer stepAnswer(String kind, JsonObject body, String msisdn, JsonObject a, BigDecimal max) {
        StandInServer.Answer answer = StandInServer.Answer.completed("");
        answer.put("destination_msisdn", msisdn);
        if (StandInServer.SEND_LOOKUP.equals(kind)) {
            answer.put("flag_msisdn", "0");
            answer.put("entities_list", "[\"BIM\",\"" + OTHERS + "\"]");
            return answer;
        }
        String wallet = StandInServer.decode(text(body, "destination_entity"));
        if (!has(a, wallet)) {
            return StandInServer.Answer.failed(200, "El número no tiene una billetera " + wallet + ".");
        }
        answer.put("destination_fullname", text(a, "holder"));
        answer.put("destination_entity", wallet);
        answer.put("max_amout_send", max.toPlainString());
        if (StandInServer.SEND_CONFIRM.equals(kind)) {
            answer.put("amount", new BigDecimal(StandInServer.decode(text(body, "amount")).trim()).setScale(2, RoundingMode.HALF_UP).toPlainString());
            answer.put("comission", "0.00");
        }
        return answer;
    }

    /** The transfer to this account (PIN and amount already checked): the money moves. */
    StandInServer.Answer pay(StandInUser sender, JsonObject body, String msisdn, JsonObject a, BigDecimal amount) {
        String wallet = StandInServer.decode(text(body, "entidad_destino"));
        if (!has(a, wallet)) {
            return StandInServer.Answer.failed(200, "El número no tiene una billetera " + wallet + ".");
        }
        String comment = StandInServer.decode(text(body, "motivo"));
        String id = String.format(Locale.ROOT, "%08d", random.nextInt(100_000_000));
        String date = new java.text.SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ROOT).format(new java.util.Date());
        sender.balance = new BigDecimal(sender.balance).subtract(amount).setScale(2, RoundingMode.HALF_UP).toPlainString();
        a.addProperty("balance", new BigDecimal(a.get("balance").getAsString()).add(amount).setScale(2, RoundingMode.HALF_UP).toPlainString());
        JsonObject m = new JsonObject();
        m.addProperty("id_tran", id);
        m.addProperty("fecha", date);
        m.addProperty("tipo", "MANDAR_PLATA");
        m.addProperty("monto", amount.negate().toPlainString());
        m.addProperty("contraparte", msisdn);
        m.addProperty("nombre", text(a, "holder"));
        m.addProperty("comentario", comment);
        sender.movements.add(m);
        StandInServer.Answer answer = StandInServer.Answer.completed("");
        answer.put("operacion", "MANDAR_PLATA");
        answer.put("entidad_destino", wallet);
        answer.put("comentario", comment);
        answer.put("nombre_destino", text(a, "holder"));
        answer.put("numero_destino", msisdn.substring(msisdn.length() - 9));
        answer.put("monto", amount.toPlainString());
        answer.put("fecha", date);
        answer.put("comision", "0.00");
        answer.put("id_tran", id);
        return answer;
    }

    private static boolean has(JsonObject a, String wallet) {
        for (JsonElement w : a.getAsJsonArray("wallets")) {
            if (w.getAsString().equalsIgnoreCase(wallet)) {
                return true;
            }
        }
        return false;
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
