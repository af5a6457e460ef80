package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * STAND-IN: the QR payment requests of the stand-in server (StandInServer), not the real
 * backend's. Merchants, the QR codes they show and each user's own QR text come from the seed's
 * "qr" section; paying lowers the payer's balance, raises the merchant's and adds a movement to
 * both. Recognised by body field names (without traza_app):
 *
 *  QR_DECODE     Basic + {qr, transaccion}           app/core/util/TaskRunnable 5 (PhoneNavigator)
 *                -> PaymentOperation: tipo_operacion (PAGO dynamic / INGRESA_MONTO static), lector,
 *                id_pdp, empresa, celular, monto, comision, monto_min, monto_max, qr
 *  QR_REFERENCE  no Authorization + {id_pdp, referencia}  app/async/BackgroundTask 27 (QrPaymentFragment)
 *                -> PaymentData for the dynamic QR's fixed amount
 *  QR_AMOUNT     {id_pdp, referencia, monto}          ResultStepTask kind 17 (PayStaticQrFragment)
 *                -> PaymentData; an amount outside the code's limits is FAILED
 *  QR_PAY        Basic msisdn:PIN + {id_pdp, referencia}  ResultStepTask kind 16 (DynamicQrFragment),
 *                app/async/BackgroundTask 28 (StaticQrFragment, whose id_pdp is the scanned QR
 *                text: a code is found by its id_pdp or its qr) -> PaymentResult: id_tran,
 *                numero_operacion, fecha, ...; wrong PIN FAILED cod_pop "01", no funds "02".
 *                A dynamic code can be paid once.
 *  MY_QR         Basic + {uri, storelabel, fechavencimiento}  app/qr/QrRequestTask (fn78)
 *                -> TextResponse: text = the user's QR text (seed "myQr", else made up once)
 */
public final class QrRequests {
    public static final String PREFIX = "qrpay-";
    public static final String DECODE = "qrpay-decode";
    public static final String REFERENCE = "qrpay-reference";
    public static final String AMOUNT = "qrpay-amount";
    public static final String PAY = "qrpay-pay";
    public static final String MY_QR = "qrpay-mine";

    private final StandInServer server;
    private final Map<String, JsonObject> merchants = new LinkedHashMap<>();
    private final List<JsonObject> codes = new ArrayList<>();
    private final Map<String, String> myQr = new HashMap<>();
    /** Amounts agreed for "id_pdp|referencia", waiting for the PIN step. */
    private final Map<String, BigDecimal> pending = new HashMap<>();
    private int maxPinAttempts = 3;
    private int operations = 1000;

    QrRequests(StandInServer server) {
        this.server = server;
    }

    /** Back to the seed's "qr" section. */
    void reset(JsonObject seed) {
        JsonObject section = seed.has("qr") ? seed.getAsJsonObject("qr") : new JsonObject();
        JsonObject settings = seed.has("settings") ? seed.getAsJsonObject("settings") : new JsonObject();
        maxPinAttempts = settings.has("maxPinAttempts") ? settings.get("maxPinAttempts").getAsInt() : 3;
        merchants.clear();
        codes.clear();
        myQr.clear();
        pending.clear();
        for (JsonElement e : section.has("merchants") ? section.getAsJsonArray("merchants") : new JsonArray()) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            m.add("movements", new JsonArray());
            merchants.put(text(m, "id"), m);
        }
        for (JsonElement e : section.has("codes") ? section.getAsJsonArray("codes") : new JsonArray()) {
            codes.add(e.getAsJsonObject().deepCopy());
        }
        JsonObject mine = section.has("myQr") ? section.getAsJsonObject("myQr") : new JsonObject();
        for (String msisdn : mine.keySet()) {
            myQr.put(msisdn, text(mine, msisdn));
        }
    }

    /** The merchant's balance now (plain). */
    public String merchantBalance(String id) {
        return text(merchants.get(id), "balance");
    }

    /** The merchant's movements (plain JSON: id_tran, monto, contraparte, referencia). */
    public List<JsonObject> merchantMovements(String id) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : merchants.get(id).getAsJsonArray("movements")) {
            list.add(e.getAsJsonObject().deepCopy());
        }
        return list;
    }

    /** The QR text the my-QR screen gets for this user ("51" + 9 digits). */
    public String myQrText(String msisdn) {
        return myQr.computeIfAbsent(msisdn, m -> "0002010102113937BIMP2P" + m + "5303604");
    }

    /** The kind of a QR request, or null when it is not one. */
    static String recognise(Set<String> keys, boolean basic) {
        if (basic && keys.equals(Set.of("qr", "transaccion"))) {
            return DECODE;
        }
        if (keys.equals(Set.of("id_pdp", "referencia"))) {
            return basic ? PAY : REFERENCE;
        }
        if (keys.equals(Set.of("id_pdp", "referencia", "monto"))) {
            return AMOUNT;
        }
        if (basic && keys.equals(Set.of("uri", "storelabel", "fechavencimiento"))) {
            return MY_QR;
        }
        return null;
    }

    StandInServer.Answer answer(String kind, JsonObject body, String authorization) {
        switch (kind) {
            case DECODE:
                return decodeQr(body);
            case REFERENCE:
                return agree(body, false);
            case AMOUNT:
                return agree(body, true);
            case PAY:
                return pay(body, authorization);
            case MY_QR:
                return mine(authorization);
            default:
                return StandInServer.Answer.failed(404, "Solicitud no reconocida.");
        }
    }

    private StandInServer.Answer decodeQr(JsonObject body) {
        String qr = StandInServer.decode(text(body, "qr"));
        JsonObject code = null;
        for (JsonObject c : codes) {
            if (text(c, "qr").equals(qr)) {
                code = c;
            }
        }
        if (code == null) {
            return StandInServer.Answer.failed(200, "El código QR no es válido.");
        }
        if (code.has("paid")) {
            return StandInServer.Answer.failed(200, "Este código QR ya fue pagado.");
        }
        JsonObject merchant = merchants.get(text(code, "merchant"));
        StandInServer.Answer a = StandInServer.Answer.completed("");
        a.put("cod_pop", "00");
        for (String field : new String[] {"tipo_operacion", "lector", "id_pdp", "monto", "comision", "monto_min", "monto_max"}) {
            a.put(field, text(code, field));
        }
        a.put("empresa", text(merchant, "name"));
        a.put("celular", text(merchant, "msisdn"));
        a.put("referencia", "");
        a.put("tipo", "");
        a.put("qr", qr);
        return a;
    }

    /** The amount of the payment to come: the dynamic code's own, or the typed one (static). */
    private StandInServer.Answer agree(JsonObject body, boolean typed) {
        JsonObject code = codeByPdp(decode(body, "id_pdp"));
        if (code == null || code.has("paid") || typed != "INGRESA_MONTO".equals(text(code, "tipo_operacion"))) {
            return StandInServer.Answer.failed(200, "El código QR no es válido.");
        }
        BigDecimal amount = amount(typed ? decode(body, "monto") : text(code, "monto"));
        BigDecimal min = amount(text(code, "monto_min"));
        BigDecimal max = amount(text(code, "monto_max"));
        if (amount == null || amount.compareTo(min) < 0 || amount.compareTo(max) > 0) {
            return StandInServer.Answer.failed(200, "El monto ingresado debe estar entre S/ " + min + " - S/ " + max);
        }
        String reference = decode(body, "referencia");
        pending.put(text(code, "id_pdp") + "|" + reference, amount);
        StandInServer.Answer a = StandInServer.Answer.completed("");
        a.put("cod_pop", "00");
        a.put("monto", amount.toPlainString());
        a.put("comision", commission(code).toPlainString());
        a.put("lector", text(code, "lector"));
        a.put("empresa", text(merchants.get(text(code, "merchant")), "name"));
        a.put("referencia", reference);
        return a;
    }

    private StandInServer.Answer pay(JsonObject body, String authorization) {
        String[] credentials = StandInServer.decode(authorization.substring("Basic ".length())).split(":", 2);
        StandInUser payer = server.user(credentials[0]);
        if (payer == null || !payer.registered) {
            return StandInServer.Answer.failed(200, "Tu sesión ha expirado. Vuelve a ingresar.");
        }
        if (payer.blocked) {
            return failedPop("03", "Tu contraseña está bloqueada. Debes restablecerla.");
        }
        if (credentials.length < 2 || !payer.pin.equals(credentials[1])) {
            String refusal = payer.wrongPin(maxPinAttempts);
            return failedPop(payer.blocked ? "03" : "01", refusal);
        }
        payer.failedPinAttempts = 0;
        String pdp = decode(body, "id_pdp");
        String reference = decode(body, "referencia");
        JsonObject code = codeByPdp(pdp);
        BigDecimal amount = code == null ? null : pending.get(text(code, "id_pdp") + "|" + reference);
        if (code == null || code.has("paid") || amount == null) {
            return failedPop("01", "El código QR no es válido.");
        }
        BigDecimal total = amount.add(commission(code));
        BigDecimal balance = new BigDecimal(payer.balance);
        if (total.compareTo(balance) > 0) {
            return failedPop("02", "No tienes saldo suficiente para esta operación.");
        }
        pending.remove(text(code, "id_pdp") + "|" + reference);
        if ("PAGO".equals(text(code, "tipo_operacion"))) {
            code.addProperty("paid", true);
        }
        JsonObject merchant = merchants.get(text(code, "merchant"));
        String operation = String.valueOf(++operations);
        String date = java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm"));
        payer.balance = balance.subtract(total).setScale(2, RoundingMode.HALF_UP).toPlainString();
        payer.movements.add(movement(operation, date, amount.negate(), text(merchant, "name"), reference));
        merchant.addProperty("balance", new BigDecimal(text(merchant, "balance")).add(amount).setScale(2, RoundingMode.HALF_UP).toPlainString());
        merchant.getAsJsonArray("movements").add(movement(operation, date, amount, payer.msisdn, reference));
        StandInServer.Answer a = StandInServer.Answer.completed("Operación exitosa");
        a.put("cod_pop", "00");
        a.put("id_tran", operation);
        a.put("numero_operacion", operation);
        a.put("fecha", date);
        a.put("monto", amount.toPlainString());
        a.put("comision", commission(code).toPlainString());
        a.put("lector", text(code, "lector"));
        a.put("empresa", text(merchant, "name"));
        a.put("referencia", reference);
        a.put("celular", text(merchant, "msisdn"));
        return a;
    }

    private StandInServer.Answer mine(String authorization) {
        String msisdn = StandInServer.decode(authorization.substring("Basic ".length())).split(":", 2)[0];
        StandInUser user = server.user(msisdn);
        if (user == null || !user.registered) {
            return StandInServer.Answer.failed(200, "Tu sesión ha expirado. Vuelve a ingresar.");
        }
        StandInServer.Answer a = StandInServer.Answer.completed("");
        a.put("text", myQrText(user.msisdn));
        return a;
    }

    private static JsonObject movement(String operation, String date, BigDecimal amount, String other, String reference) {
        JsonObject m = new JsonObject();
        m.addProperty("id_tran", operation);
        m.addProperty("fecha", date);
        m.addProperty("tipo", "PAGO_QR");
        m.addProperty("monto", amount.setScale(2, RoundingMode.HALF_UP).toPlainString());
        m.addProperty("contraparte", other);
        m.addProperty("referencia", reference);
        return m;
    }

    private JsonObject codeByPdp(String pdp) {
        for (JsonObject c : codes) {
            if (text(c, "id_pdp").equals(pdp) || text(c, "qr").equals(pdp)) {
                return c;
            }
        }
        return null;
    }

    private static StandInServer.Answer failedPop(String pop, String message) {
        StandInServer.Answer a = StandInServer.Answer.failed(200, message);
        a.put("cod_pop", pop);
        return a;
    }

    private static BigDecimal commission(JsonObject code) {
        BigDecimal c = amount(text(code, "comision"));
        return c == null ? BigDecimal.ZERO.setScale(2) : c;
    }

    private static BigDecimal amount(String text) {
        try {
            return new BigDecimal(text.trim()).setScale(2, RoundingMode.HALF_UP);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String decode(JsonObject body, String key) {
        return StandInServer.decode(text(body, key));
    }

    private static String text(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return "";
        }
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
}
