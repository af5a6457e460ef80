package stubs;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;

/**
 * STAND-IN: the SUNAT RUS tax payment (not the real backend's), asked through ServiceRequests.
 * Seeded from "services.rus": {comision, categorias: [{hasta, cuota}], contribuyentes: {ruc:
 * name}}. The period due is the month before the stand-in's clock (MMyyyy). The RUS cuota is the
 * one of the first category whose "hasta" covers the larger of purchases and sales, less the
 * detraction; above the last category the taxpayer is not in the RUS. Recognition (keys without
 * traza_app):
 *
 *  RUS_START   traza_app only, no Basic (PagaSunatRusInicioFragment, ActionRunnable 0): the same
 *              shape as the top-up operators request, so RechargeRequests answers it and adds
 *              periodo here (addPeriod)
 *  RUS_RUC     {ruc}, no Basic                  async BackgroundTask 3 -> status, message
 *  RUS_QUOTE   Basic + {origen, ruc, compras, ventas, detraccion}   PaymentConfirmFragment
 *              -> PaymentResponse: monto, comision
 *  RUS_PAY     Basic msisdn:PIN typed + those and periodo            async BackgroundTask 5
 *              -> TransactionResponse: fecha, id_tran; action "02" when the balance is short.
 *              Checks the PIN, refuses a period already paid, lowers the balance, adds a
 *              movement and records the payment (payments()).
 */
public final class SunatRequests {
    public static final String RUC = "service-rus-ruc";
    public static final String QUOTE = "service-rus-quote";
    public static final String PAY = "service-rus-pay";

    private static final Set<String> QUOTE_KEYS = Set.of("origen", "ruc", "compras", "ventas", "detraccion");

    private JsonObject section = new JsonObject();
    private final List<JsonObject> payments = new ArrayList<>();
    private final Random random = new Random();

    void reset(JsonObject services) {
        section = services.has("rus") ? services.getAsJsonObject("rus").deepCopy() : new JsonObject();
        payments.clear();
    }

    /** The RUS payments made: {msisdn, ruc, periodo, monto, id_tran}. */
    public List<JsonObject> payments() {
        return new ArrayList<>(payments);
    }

    /** The period due (MMyyyy): the month before today. */
    static String period() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -1);
        return new SimpleDateFormat("MMyyyy", Locale.ROOT).format(c.getTime());
    }

    /** Adds the RUS start answer's periodo to an answer of the traza_app-only shape. */
    static void addPeriod(JsonObject out) {
        out.addProperty("periodo", StandInServer.encode(period()));
    }

    static String recognise(Set<String> keys, boolean basic) {
        if (!basic && keys.equals(Set.of("ruc"))) {
            return RUC;
        }
        if (basic && keys.equals(QUOTE_KEYS)) {
            return QUOTE;
        }
        Set<String> pay = new HashSet<>(QUOTE_KEYS);
        pay.add("periodo");
        return basic && keys.equals(pay) ? PAY : null;
    }

    int answer(String kind, JsonObject body, StandInUser payer, String pin, int maxPinAttempts, JsonObject out) {
        String ruc = decode(body, "ruc");
        JsonObject taxpayers = section.has("contribuyentes") ? section.getAsJsonObject("contribuyentes") : new JsonObject();
        if (!taxpayers.has(ruc)) {
            return failed(out, "El RUC " + ruc + " no está registrado en el Nuevo RUS.");
        }
        if (RUC.equals(kind)) {
            put(out, "status", "COMPLETED");
            put(out, "message", taxpayers.get(ruc).getAsString());
            return 200;
        }
        if (payer == null || !payer.registered) {
            return failed(out, "Tu sesión ha expirado. Vuelve a ingresar.");
        }
        BigDecimal due = cuota(body);
        if (due == null) {
            return failed(out, "Tus montos superan el límite del Nuevo RUS.");
        }
        if (due.signum() == 0) {
            return failed(out, "No tienes monto a pagar en este período.");
        }
        BigDecimal fee = new BigDecimal(section.has("comision") ? section.get("comision").getAsString() : "0").setScale(2, RoundingMode.HALF_UP);
        if (QUOTE.equals(kind)) {
            put(out, "status", "COMPLETED");
            put(out, "message", "");
            put(out, "monto", due.toPlainString());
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
        String period = decode(body, "periodo");
        for (JsonObject p : payments) {
            if (p.get("ruc").getAsString().equals(ruc) && p.get("periodo").getAsString().equals(period)) {
                return failed(out, "El RUS de este período ya fue pagado.");
            }
        }
        BigDecimal total = due.add(fee);
        BigDecimal balance = new BigDecimal(payer.balance);
        if (total.compareTo(balance) > 0) {
            put(out, "action", "02");
            return failed(out, "No tienes saldo suficiente para esta operación.");
        }
        payer.balance = balance.subtract(total).setScale(2, RoundingMode.HALF_UP).toPlainString();
        String operation = String.format(Locale.ROOT, "%08d", random.nextInt(100_000_000));
        String date = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ROOT).format(new java.util.Date());
        JsonObject movement = new JsonObject();
        movement.addProperty("id_tran", operation);
        movement.addProperty("fecha", date);
        movement.addProperty("tipo", "PAGO_SERVICIO");
        movement.addProperty("monto", total.negate().toPlainString());
        movement.addProperty("contraparte", "SUNAT");
        movement.addProperty("nombre", "RUS - SUNAT");
        movement.addProperty("comentario", ruc);
        payer.movements.add(movement);
        JsonObject payment = new JsonObject();
        payment.addProperty("msisdn", payer.msisdn);
        payment.addProperty("ruc", ruc);
        payment.addProperty("periodo", period);
        payment.addProperty("monto", due.toPlainString());
        payment.addProperty("id_tran", operation);
        payments.add(payment);
        put(out, "status", "COMPLETED");
        put(out, "message", "");
        put(out, "action", "00");
        put(out, "fecha", date);
        put(out, "id_tran", operation);
        return 200;
    }

    /** The cuota less the detraction (never below 0), or null above the last category. */
    private BigDecimal cuota(JsonObject body) {
        try {
            BigDecimal purchases = new BigDecimal(decode(body, "compras").trim());
            BigDecimal sales = new BigDecimal(decode(body, "ventas").trim());
            BigDecimal detraction = new BigDecimal(decode(body, "detraccion").trim());
            BigDecimal base = purchases.max(sales);
            if (!section.has("categorias")) {
                return null;
            }
            for (com.google.gson.JsonElement e : section.getAsJsonArray("categorias")) {
                JsonObject c = e.getAsJsonObject();
                if (base.compareTo(new BigDecimal(c.get("hasta").getAsString())) <= 0) {
                    return new BigDecimal(c.get("cuota").getAsString()).subtract(detraction).max(BigDecimal.ZERO).setScale(2, RoundingMode.HALF_UP);
                }
            }
            return null;
        } catch (RuntimeException e) {
            return null;
        }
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
}
