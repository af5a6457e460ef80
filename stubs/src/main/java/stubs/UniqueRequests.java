package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;
import java.util.Random;
import java.util.Set;

/**
 * STAND-IN: paying a beauty consultant's account by her code (PagaUnique; not the real backend's),
 * asked through ServiceRequests. Seeded from "services.unique": {recaudador, tipo_servicio,
 * tipo_trx, subtipo_servicio, comision, consultoras: {code: {nombre, min, max, deudas:
 * [{idTransaccion, importe, fecVencimiento}]}}}. Recognised by body fields (without traza_app):
 *
 *  UNIQUE_CODE  {msisdn, param_valor}, no Basic        async BackgroundTask 13 (ConsultoraCode)
 *               -> app.response2.DebtResponse: nombre_cns, codigo_cns, deuda_total, min, max,
 *               deudas, recaudador, tipo_servicio, tipo_trx, subtipo_servicio, datos_adicionales
 *  UNIQUE_FEE   Basic + {origen, recaudador, monto, tipo_servicio, tipo_trx, datos_adicionales}
 *               ServiceCallTask 13 (AmountFragment) -> ActionResponse: monto, comision
 *  UNIQUE_PAY   Basic msisdn:PIN typed + {param_valor, operador, recaudador, tipo_trx, monto,
 *               subtipo_servicio, datos_adicionales}   ServiceCallTask 14 (PasswordFragment)
 *               -> OperationResponse: operacion {fecha, numero_operacion}; action "02" when the
 *               balance is short. The amount must be at least min and at most max; the receipts
 *               are paid oldest first (debt(code) shows what is left); a movement is added.
 */
public final class UniqueRequests {
    public static final String CODE = "service-unique-code";
    public static final String FEE = "service-unique-fee";
    public static final String PAY = "service-unique-pay";

    private JsonObject section = new JsonObject();
    private final Random random = new Random();

    void reset(JsonObject services) {
        section = services.has("unique") ? services.getAsJsonObject("unique").deepCopy() : new JsonObject();
    }

    /** What the consultant with this code still owes (sum of her receipts), or null. */
    public BigDecimal debt(String code) {
        JsonObject c = consultant(code);
        return c == null ? null : total(c.getAsJsonArray("deudas"));
    }

    static String recognise(Set<String> keys, boolean basic) {
        if (!basic && keys.equals(Set.of("msisdn", "param_valor"))) {
            return CODE;
        }
        if (basic && keys.equals(Set.of("origen", "recaudador", "monto", "tipo_servicio", "tipo_trx", "datos_adicionales"))) {
            return FEE;
        }
        if (basic && keys.equals(Set.of("param_valor", "operador", "recaudador", "tipo_trx", "monto", "subtipo_servicio", "datos_adicionales"))) {
            return PAY;
        }
        return null;
    }

    int answer(String kind, JsonObject body, StandInUser payer, String pin, int maxPinAttempts, JsonObject out) {
        if (CODE.equals(kind)) {
            String code = decode(body, "param_valor");
            JsonObject c = consultant(code);
            if (c == null) {
                return failed(out, "El código de consultora " + code + " no existe.");
            }
            completed(out);
            put(out, "nombre_cns", text(c, "nombre"));
            put(out, "codigo_cns", code);
            put(out, "deuda_total", total(c.getAsJsonArray("deudas")).toPlainString());
            put(out, "min", text(c, "min"));
            put(out, "max", text(c, "max"));
            put(out, "deudas", c.getAsJsonArray("deudas").toString());
            for (String key : new String[] {"recaudador", "tipo_servicio", "tipo_trx", "subtipo_servicio"}) {
                put(out, key, text(section, key));
            }
            put(out, "datos_adicionales", "{}");
            return 200;
        }
        if (payer == null || !payer.registered) {
            return failed(out, "Tu sesión ha expirado. Vuelve a ingresar.");
        }
        if (!text(section, "recaudador").equals(decode(body, "recaudador"))) {
            return failed(out, "El servicio no está disponible.");
        }
        BigDecimal amount = amount(decode(body, "monto"));
        BigDecimal fee = new BigDecimal(text(section, "comision")).setScale(2, RoundingMode.HALF_UP);
        if (amount == null || amount.signum() <= 0) {
            return failed(out, "El monto ingresado no es válido.");
        }
        if (FEE.equals(kind)) {
            completed(out);
            put(out, "monto", amount.toPlainString());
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
        String code = decode(body, "param_valor");
        JsonObject c = consultant(code);
        if (c == null) {
            return failed(out, "El código de consultora " + code + " no existe.");
        }
        BigDecimal min = new BigDecimal(text(c, "min"));
        BigDecimal max = new BigDecimal(text(c, "max"));
        if (amount.compareTo(min) < 0 || amount.compareTo(max) > 0) {
            return failed(out, "El monto ingresado debe estar entre S/ " + min + " - S/ " + max);
        }
        BigDecimal total = amount.add(fee);
        BigDecimal balance = new BigDecimal(payer.balance);
        if (total.compareTo(balance) > 0) {
            put(out, "action", "02");
            return failed(out, "No tienes saldo suficiente para esta operación.");
        }
        payer.balance = balance.subtract(total).setScale(2, RoundingMode.HALF_UP).toPlainString();
        BigDecimal rest = amount;
        JsonArray left = new JsonArray();
        for (JsonElement e : c.getAsJsonArray("deudas")) {
            JsonObject r = e.getAsJsonObject();
            BigDecimal owed = new BigDecimal(text(r, "importe"));
            BigDecimal paid = owed.min(rest);
            rest = rest.subtract(paid);
            if (owed.compareTo(paid) > 0) {
                r.addProperty("importe", owed.subtract(paid).setScale(2, RoundingMode.HALF_UP).toPlainString());
                r.addProperty("importetotal", text(r, "importe"));
                left.add(r);
            }
        }
        c.add("deudas", left);
        String operation = String.format(Locale.ROOT, "%08d", random.nextInt(100_000_000));
        String date = new java.text.SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ROOT).format(new java.util.Date());
        JsonObject movement = new JsonObject();
        movement.addProperty("id_tran", operation);
        movement.addProperty("fecha", date);
        movement.addProperty("tipo", "PAGO_SERVICIO");
        movement.addProperty("monto", total.negate().toPlainString());
        movement.addProperty("contraparte", text(section, "recaudador"));
        movement.addProperty("nombre", "Unique - " + text(c, "nombre"));
        movement.addProperty("comentario", code);
        payer.movements.add(movement);
        JsonObject operacion = new JsonObject();
        operacion.addProperty("fecha", date);
        operacion.addProperty("numero_operacion", operation);
        completed(out);
        put(out, "action", "00");
        put(out, "operacion", operacion.toString());
        return 200;
    }

    private JsonObject consultant(String code) {
        JsonObject all = section.has("consultoras") ? section.getAsJsonObject("consultoras") : new JsonObject();
        return all.has(code) ? all.getAsJsonObject(code) : null;
    }

    private static BigDecimal total(JsonArray receipts) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonElement e : receipts) {
            sum = sum.add(new BigDecimal(text(e.getAsJsonObject(), "importe")));
        }
        return sum.setScale(2, RoundingMode.HALF_UP);
    }

    private static BigDecimal amount(String text) {
        try {
            return new BigDecimal(text.trim()).setScale(2, RoundingMode.HALF_UP);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static void completed(JsonObject out) {
        put(out, "status", "COMPLETED");
        put(out, "message", "");
    }

    /** FAILED; action "01" unless a caller set "02" (short balance, "Pon plata"). */
    private static int failed(JsonObject out, String message) {
        if (!out.has("action")) {
            put(out, "action", "01");
        }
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
