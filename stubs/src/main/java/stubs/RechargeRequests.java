package stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * STAND-IN: the mobile top-up requests of StandInServer (not the real backend). Operators and
 * their plans come from the seed's "recharge" section: {"operators": {key: {nombre, min, max}},
 * "commission"}. Recognition (keys = body fields without traza_app):
 *
 *  RECHARGE_OPERATORS  traza_app only, no Authorization      app/recharge/RechargeFetchTask 0
 *                      -> recarga: encoded JSON {key: {nombre, min, max}} (RechargePhoneFragment);
 *                      the SUNAT RUS start sends the same, so periodo is added (SunatRequests)
 *  RECHARGE_QUOTE      Basic + keys == {origen, recarga, monto}, path not ".../null"
 *                      ApiTask kind 12 (getPathD2) -> status, comision, message
 *  RECHARGE_PAY        the same on the "fn16" endpoint, whose blank entry reads "null"
 *                      app/recharge/RechargeTask, Basic msisdn:PIN typed -> fecha, id_tran
 *
 * recarga is the 11-digit number ("51" + 9 digits) followed by the plan's nombre. Both the quote
 * and the payment refuse an amount outside the plan's min/max or above the balance; the payment
 * refuses a wrong PIN (counting attempts as the login does), lowers the balance and adds a
 * movement (tipo RECARGA).
 */
public final class RechargeRequests {
    public static final String PREFIX = "recharge-";
    public static final String OPERATORS = "recharge-operators";
    public static final String QUOTE = "recharge-quote";
    public static final String PAY = "recharge-pay";

    private final Map<String, JsonObject> operators = new LinkedHashMap<>();
    private final BigDecimal commission;
    private final int maxPinAttempts;
    private final Random random = new Random();

    RechargeRequests(String seedJson) {
        JsonObject seed = JsonParser.parseString(seedJson).getAsJsonObject();
        JsonObject section = seed.has("recharge") ? seed.getAsJsonObject("recharge") : new JsonObject();
        if (section.has("operators")) {
            for (Map.Entry<String, JsonElement> e : section.getAsJsonObject("operators").entrySet()) {
                operators.put(e.getKey(), e.getValue().getAsJsonObject());
            }
        }
        commission = new BigDecimal(section.has("commission") ? section.get("commission").getAsString() : "0.00");
        JsonObject settings = seed.has("settings") ? seed.getAsJsonObject("settings") : new JsonObject();
        maxPinAttempts = settings.has("maxPinAttempts") ? settings.get("maxPinAttempts").getAsInt() : 3;
    }

    /** This area's kind for the request, or the kind the main chain found. */
    String recognise(String path, JsonObject body, String authorization, String found) {
        if (!StandInServer.UNKNOWN.equals(found)) {
            return found;
        }
        Set<String> keys = new HashSet<>(body.keySet());
        boolean trace = keys.remove("traza_app");
        boolean basic = authorization != null && authorization.startsWith("Basic ");
        if (trace && !basic && keys.isEmpty()) {
            return OPERATORS;
        }
        if (basic && keys.equals(Set.of("origen", "recarga", "monto"))) {
            return path != null && path.endsWith("null") ? PAY : QUOTE;
        }
        return found;
    }

    /** Fills the answer (values encoded) and returns its HTTP code. */
    int answer(String kind, JsonObject body, String authorization, StandInServer server, JsonObject out) {
        if (OPERATORS.equals(kind)) {
            JsonObject plans = new JsonObject();
            operators.forEach((key, plan) -> plans.add(key, plan.deepCopy()));
            put(out, "status", "COMPLETED");
            put(out, "message", "");
            put(out, "recarga", plans.toString());
            SunatRequests.addPeriod(out);
            DniAccountRequests.addBanner(out); // IntroLoadTask sends the same
            return 200;
        }
        String[] credentials = credentials(authorization);
        StandInUser payer = server.user(StandInServer.decode(text(body, "origen")));
        if (payer == null || !payer.registered || !payer.msisdn.equals(credentials[0])) {
            return failed(out, "Tu sesión ha expirado. Vuelve a ingresar.");
        }
        if (payer.blocked) {
            return failed(out, "Tu contraseña está bloqueada. Debes restablecerla.");
        }
        if (!payer.pin.equals(credentials[1])) {
            if (!PAY.equals(kind)) {
                return failed(out, "Tu sesión ha expirado. Vuelve a ingresar.");
            }
            String refusal = payer.wrongPin(maxPinAttempts);
            return failed(out, refusal);
        }
        String recarga = StandInServer.decode(text(body, "recarga"));
        String number = recarga.length() >= 11 ? recarga.substring(0, 11) : "";
        JsonObject plan = null;
        for (JsonObject p : operators.values()) {
            if (recarga.length() > 11 && text(p, "nombre").equals(recarga.substring(11))) {
                plan = p;
            }
        }
        if (!number.matches("519\\d{8}") || plan == null) {
            return failed(out, "Debes ingresar el número de celular y el operador a recargar.");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(StandInServer.decode(text(body, "monto")).trim()).setScale(2, RoundingMode.HALF_UP);
        } catch (RuntimeException e) {
            return failed(out, "Debes ingresar el monto a recargar.");
        }
        BigDecimal min = new BigDecimal(text(plan, "min"));
        BigDecimal max = new BigDecimal(text(plan, "max"));
        if (amount.compareTo(min) < 0 || amount.compareTo(max) > 0) {
            return failed(out, "El monto ingresado debe estar entre S/ " + min.toPlainString() + " y S/ " + max.toPlainString() + ".");
        }
        BigDecimal total = amount.add(commission);
        if (total.compareTo(new BigDecimal(payer.balance)) > 0) {
            return failed(out, "No tienes saldo suficiente para esta operación.");
        }
        put(out, "status", "COMPLETED");
        put(out, "message", "");
        if (QUOTE.equals(kind)) {
            put(out, "comision", commission.setScale(2, RoundingMode.HALF_UP).toPlainString());
            return 200;
        }
        payer.failedPinAttempts = 0;
        String transactionId = String.format(Locale.ROOT, "%08d", random.nextInt(100_000_000));
        String date = new java.text.SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ROOT).format(new java.util.Date());
        payer.balance = new BigDecimal(payer.balance).subtract(total).setScale(2, RoundingMode.HALF_UP).toPlainString();
        JsonObject m = new JsonObject();
        m.addProperty("id_tran", transactionId);
        m.addProperty("fecha", date);
        m.addProperty("tipo", "RECARGA");
        m.addProperty("monto", total.negate().toPlainString());
        m.addProperty("contraparte", number);
        m.addProperty("nombre", text(plan, "nombre"));
        m.addProperty("comentario", "");
        payer.movements.add(m);
        put(out, "fecha", date);
        put(out, "id_tran", transactionId);
        return 200;
    }

    private static int failed(JsonObject out, String message) {
        put(out, "status", "FAILED");
        put(out, "message", message);
        return 200;
    }

    private static void put(JsonObject out, String key, String plain) {
        out.addProperty(key, StandInServer.encode(plain));
    }

    /** {msisdn, pin} from "Basic " + Base64(msisdn:pin). */
    private static String[] credentials(String authorization) {
        return StandInServer.basicCredentials(authorization);
    }

    private static String text(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }
}
