package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;

/**
 * STAND-IN: the Netflix PIN purchase (not the real backend's), asked through ServiceRequests.
 * Seeded from "services.netflix": {recaudador, tipo_trx, subtipo_servicio, comision, pines:
 * [{nombre, codigo = price}]}. Recognised by body fields (without traza_app), all Basic:
 *
 *  NETFLIX_PINS   {servicio} ("NETFLIX")                         RequestStepTask kind 29 (step 1)
 *                 -> ServiceInfo: recaudador, tipo_trx, subtipo_servicio, datos_adicionales, pines
 *  NETFLIX_QUOTE  {origen, recaudador, monto, tipo_trx, subtipo_servicio, datos_adicionales}
 *                 ResultStepTask kind 14 -> TransactionStatus: comision; a price that is no PIN's is refused
 *  NETFLIX_PAY    the same + param_valor (51 + the number), Basic msisdn:PIN typed
 *                 app/receipt/PaymentRequestTask -> operacion {fecha, numero_operacion}; checks
 *                 the PIN (attempts counted as the other payments do) and the balance, lowers it,
 *                 adds a movement and records the sale (sales()).
 */
public final class NetflixRequests {
    public static final String PINS = "service-netflix-pins";
    public static final String QUOTE = "service-netflix-quote";
    public static final String PAY = "service-netflix-pay";

    private static final Set<String> QUOTE_KEYS = Set.of("origen", "recaudador", "monto", "tipo_trx", "subtipo_servicio", "datos_adicionales");

    private JsonObject section = new JsonObject();
    private final List<JsonObject> sales = new ArrayList<>();
    private final Random random = new Random();

    void reset(JsonObject services) {
        section = services.has("netflix") ? services.getAsJsonObject("netflix").deepCopy() : new JsonObject();
        sales.clear();
    }

    /** The PINs sold so far: {msisdn (buyer), destino (51 + number), monto, id_tran}. */
    public List<JsonObject> sales() {
        return new ArrayList<>(sales);
    }

    static String recognise(Set<String> keys, boolean basic) {
        if (!basic) {
            return null;
        }
        if (keys.equals(Set.of("servicio"))) {
            return PINS;
        }
        if (keys.equals(QUOTE_KEYS)) {
            return QUOTE;
        }
        Set<String> pay = new java.util.HashSet<>(QUOTE_KEYS);
        pay.add("param_valor");
        return keys.equals(pay) ? PAY : null;
    }

    /** Fills out (values encoded); payer is the user of the Basic credential, pin the one sent. */
    int answer(String kind, JsonObject body, StandInUser payer, String pin, int maxPinAttempts, JsonObject out) {
        if (PINS.equals(kind)) {
            completed(out);
            for (String key : new String[] {"recaudador", "tipo_trx", "subtipo_servicio"}) {
                put(out, key, text(section, key));
            }
            put(out, "datos_adicionales", "{}");
            put(out, "pines", section.has("pines") ? section.getAsJsonArray("pines").toString() : "[]");
            return 200;
        }
        if (payer == null || !payer.registered) {
            return failed(out, "Tu sesión ha expirado. Vuelve a ingresar.");
        }
        BigDecimal price = price(decode(body, "monto"));
        if (price == null || !text(section, "recaudador").equals(decode(body, "recaudador"))) {
            return failed(out, "El pin seleccionado no está disponible.");
        }
        BigDecimal fee = new BigDecimal(text(section, "comision")).setScale(2, RoundingMode.HALF_UP);
        if (QUOTE.equals(kind)) {
            completed(out);
            put(out, "comision", fee.toPlainString());
            return 200;
        }
        if (payer.blocked) {
            return failed(out, "Tu contraseña está bloqueada. Debes restablecerla.");
        }
        if (!payer.pin.equals(pin)) {
            String refusal = payer.wrongPin(maxPinAttempts);
            return failed(out, refusal);
        }
        payer.failedPinAttempts = 0;
        BigDecimal total = price.add(fee);
        BigDecimal balance = new BigDecimal(payer.balance);
        if (total.compareTo(balance) > 0) {
            return failed(out, "No tienes saldo suficiente para esta operación.");
        }
        payer.balance = balance.subtract(total).setScale(2, RoundingMode.HALF_UP).toPlainString();
        String operation = String.format(Locale.ROOT, "%08d", random.nextInt(100_000_000));
        String date = new java.text.SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ROOT).format(new java.util.Date());
        JsonObject movement = new JsonObject();
        movement.addProperty("id_tran", operation);
        movement.addProperty("fecha", date);
        movement.addProperty("tipo", "PAGO_SERVICIO");
        movement.addProperty("monto", total.negate().toPlainString());
        movement.addProperty("contraparte", text(section, "recaudador"));
        movement.addProperty("nombre", "Pin Netflix");
        movement.addProperty("comentario", decode(body, "param_valor"));
        payer.movements.add(movement);
        JsonObject sale = new JsonObject();
        sale.addProperty("msisdn", payer.msisdn);
        sale.addProperty("destino", decode(body, "param_valor"));
        sale.addProperty("monto", price.toPlainString());
        sale.addProperty("id_tran", operation);
        sales.add(sale);
        JsonObject operacion = new JsonObject();
        operacion.addProperty("fecha", date);
        operacion.addProperty("numero_operacion", operation);
        completed(out);
        put(out, "operacion", operacion.toString());
        return 200;
    }

    /** The price if it is one of the PINs' codes, else null. */
    private BigDecimal price(String amount) {
        JsonArray pins = section.has("pines") ? section.getAsJsonArray("pines") : new JsonArray();
        for (JsonElement p : pins) {
            try {
                BigDecimal code = new BigDecimal(text(p.getAsJsonObject(), "codigo"));
                if (code.compareTo(new BigDecimal(amount.trim())) == 0) {
                    return code.setScale(2, RoundingMode.HALF_UP);
                }
            } catch (RuntimeException e) {
                return null;
            }
        }
        return null;
    }

    private static void completed(JsonObject out) {
        put(out, "status", "COMPLETED");
        put(out, "message", "");
    }

    private static int failed(JsonObject out, String message) {
        put(out, "status", "FAILED");
        put(out, "message", message);
        return 200;
    }

    private static void put(JsonObject out, String key, String plain) {
        out.addProperty(key, StandInServer.encode(plain));
    }

    private static String decode(JsonObject body, String key) {
        return body.has(key) ? StandInServer.decode(body.get(key).getAsString()) : "";
    }

    private static String text(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
