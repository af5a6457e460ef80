package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * STAND-IN: pay a purchase to a phone, the POS one-time code, a voucher sent to a phone and the
 * commissions list, on StandInServer (not the real backend). Keys = body field names without
 * traza_app. Two of these have the same shape as requests the main chain already names; the
 * tasks below ask "fnNN"-style entries the (blank) endpoint table lacks, so their path ends in
 * "null", while the look-alikes use the table's "" entry (path "/"):
 *
 *  PURCHASE     Basic + keys == {origen, destino, monto, motivo, trx}   app/payment4
 *               SendPaymentTask (fn12, session PIN) and ConfirmPaymentTask (fn33, PIN typed).
 *               Both send the same body and headers to the same "null" path, so the stand-in
 *               takes the first request for a payer and values as the quote (-> nombre_destino,
 *               comision) and the same request again while that quote waits as the payment
 *               (-> fecha, id_tran): the app sends them in that order. Other values make a new
 *               quote. The payment checks the PIN (attempts counted as at login), moves amount
 *               to the recipient and amount + commission out of the payer, a movement each.
 *  POS_CODE     Basic phone:PIN typed + traza_app only, path ".../null"  app/payment3/
 *               OtpRequestTask (fn32) -> otp: a new 6-digit code for the POS (posCode)
 *  VOUCHER      Basic + keys == {id_tran, msisdn_origen, msisdn_destino}  app/background/
 *               BackgroundTask 15 (TransferVoucherFragment), app/payment4/SendVoucherTask: the
 *               operation must be one of the sender's movements and the number "51" + 9 digits
 *               starting with 9; it is recorded as sent (vouchersSentTo)
 *  The commissions list (app.task.RequestStepTask kind 9, ComisionesFragment) sends
 *  exactly the profile fetch's request (Basic + keys == {msisdn}, path "/"), so the PROFILE answer
 *  carries its field too (addCommissions): comisiones, encoded JSON [{fecha_pago, monto, motivo}]
 *  (plain values) from the seed's purchase.commissions for the session's user
 */
public final class PurchaseRequests {
    public static final String PREFIX = "purchase-";
    public static final String PURCHASE = "purchase-pay";
    public static final String POS_CODE = "purchase-pos-code";
    public static final String VOUCHER = "purchase-voucher";

    private final StandInServer server;
    private final Random random = new Random();
    private final Map<String, String> quotes = new HashMap<>();
    private final Map<String, String> posCodes = new HashMap<>();
    private final Map<String, List<String>> vouchers = new HashMap<>();
    private JsonObject commissions = new JsonObject();
    private BigDecimal fee = BigDecimal.ZERO;
    private BigDecimal max = new BigDecimal("500.00");
    private int maxPinAttempts = 3;

    PurchaseRequests(StandInServer server) {
        this.server = server;
    }

    void reset(JsonObject seed) {
        JsonObject section = seed.has("purchase") ? seed.getAsJsonObject("purchase") : new JsonObject();
        JsonObject settings = seed.has("settings") ? seed.getAsJsonObject("settings") : new JsonObject();
        maxPinAttempts = settings.has("maxPinAttempts") ? settings.get("maxPinAttempts").getAsInt() : 3;
        fee = amount(text(section, "commission"));
        fee = fee == null ? BigDecimal.ZERO : fee;
        max = section.has("max") ? amount(text(section, "max")) : max;
        commissions = section.has("commissions") ? section.getAsJsonObject("commissions").deepCopy() : new JsonObject();
        quotes.clear();
        posCodes.clear();
        vouchers.clear();
    }

    /** The last POS code issued to this user, or null. */
    public String posCode(String msisdn) {
        StandInUser u = server.user(msisdn);
        return u == null ? null : posCodes.get(u.msisdn);
    }

    /** The operation ids of the vouchers sent to this number, in order. */
    public List<String> vouchersSentTo(String msisdn) {
        StandInUser u = server.user(msisdn);
        List<String> sent = vouchers.get(u != null ? u.msisdn : msisdn.length() == 9 ? "51" + msisdn : msisdn);
        return sent == null ? new ArrayList<>() : new ArrayList<>(sent);
    }

    /** This area's kind for the request, or the kind the chain found. */
    String recognise(String path, JsonObject body, String authorization, String found) {
        Set<String> keys = new HashSet<>(body.keySet());
        keys.remove("traza_app");
        boolean basic = authorization != null && authorization.startsWith("Basic ");
        boolean nullPath = path != null && path.endsWith("null");
        if (nullPath && WithdrawRequests.CHECK.equals(found)) {
            return POS_CODE;
        }
        if (basic && keys.equals(Set.of("origen", "destino", "monto", "motivo", "trx"))) {
            return PURCHASE;
        }
        if (basic && keys.equals(Set.of("id_tran", "msisdn_origen", "msisdn_destino"))) {
            return VOUCHER;
        }
        return found;
    }

    StandInServer.Answer answer(String kind, JsonObject body, String authorization) {
        String plain = authorization == null ? "" : StandInServer.decode(authorization.substring("Basic ".length()));
        String[] credentials = plain.split(":", 2);
        StandInUser u = server.user(credentials[0]);
        if (u == null || !u.registered) {
            return StandInServer.Answer.failed(200, "Tu sesión ha expirado. Vuelve a ingresar.");
        }
        if (u.blocked) {
            return StandInServer.Answer.failed(200, "Tu contraseña está bloqueada. Debes restablecerla.");
        }
        String pin = credentials.length < 2 ? "" : credentials[1];
        switch (kind) {
            case PURCHASE:
                return purchase(u, pin, body);
            case POS_CODE: {
                StandInServer.Answer wrong = checkPin(u, pin);
                if (wrong != null) {
                    return wrong;
                }
                String code = String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000));
                posCodes.put(u.msisdn, code);
                StandInServer.Answer a = StandInServer.Answer.completed("");
                a.put("otp", code);
                return a;
            }
            case VOUCHER:
            default:
                return voucher(u, pin, body);
        }
    }

    /** Adds the commissions list of the session's user to a COMPLETED profile answer. */
    void addCommissions(StandInServer.Answer a, String authorization) {
        String plain = authorization == null ? "" : StandInServer.decode(authorization.substring("Basic ".length()));
        StandInUser u = server.user(plain.split(":", 2)[0]);
        if (u != null && "COMPLETED".equals(StandInServer.decode(a.json.get("status").getAsString()))) {
            a.put("comisiones", (commissions.has(u.msisdn) ? commissions.getAsJsonArray(u.msisdn) : new JsonArray()).toString());
        }
    }

    private StandInServer.Answer purchase(StandInUser payer, String pin, JsonObject body) {
        StandInUser to = server.user(value(body, "destino"));
        BigDecimal amount = amount(value(body, "monto"));
        String reason = value(body, "motivo");
        String quote = value(body, "destino") + "|" + value(body, "monto") + "|" + reason;
        boolean paying = quote.equals(quotes.get(payer.msisdn));
        if (!paying && !payer.pin.equals(pin)) {
            return StandInServer.Answer.failed(200, "Tu sesión ha expirado. Vuelve a ingresar.");
        }
        if (paying) {
            StandInServer.Answer wrong = checkPin(payer, pin);
            if (wrong != null) {
                return wrong;
            }
        }
        if (to == null || !to.registered) {
            return StandInServer.Answer.failed(200, "El número ingresado no tiene una cuenta Bim.");
        }
        if (to == payer) {
            return StandInServer.Answer.failed(200, "No puedes pagarte a tu mismo número.");
        }
        if (amount == null || amount.compareTo(BigDecimal.ONE) < 0 || amount.compareTo(max) > 0) {
            return StandInServer.Answer.failed(200, "El monto ingresado debe estar entre S/ 1.00 y S/ " + max.toPlainString() + ".");
        }
        BigDecimal total = amount.add(fee);
        if (total.compareTo(new BigDecimal(payer.balance)) > 0) {
            return StandInServer.Answer.failed(200, "No tienes saldo suficiente para esta operación.");
        }
        StandInServer.Answer a = StandInServer.Answer.completed("");
        if (!paying) {
            quotes.put(payer.msisdn, quote);
            a.put("nombre_destino", to.name + " " + to.lastName);
            a.put("comision", fee.toPlainString());
            return a;
        }
        quotes.remove(payer.msisdn);
        String id = String.format(Locale.ROOT, "%08d", random.nextInt(100_000_000));
        String date = new java.text.SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ROOT).format(new java.util.Date());
        payer.balance = new BigDecimal(payer.balance).subtract(total).setScale(2, RoundingMode.HALF_UP).toPlainString();
        to.balance = new BigDecimal(to.balance).add(amount).setScale(2, RoundingMode.HALF_UP).toPlainString();
        payer.movements.add(movement(id, date, total.negate(), to, reason));
        to.movements.add(movement(id, date, amount, payer, reason));
        a.put("fecha", date);
        a.put("id_tran", id);
        return a;
    }

    private StandInServer.Answer voucher(StandInUser u, String pin, JsonObject body) {
        if (!u.pin.equals(pin) || server.user(value(body, "msisdn_origen")) != u) {
            return StandInServer.Answer.failed(200, "Tu sesión ha expirado. Vuelve a ingresar.");
        }
        String to = value(body, "msisdn_destino");
        if (!to.matches("519\\d{8}")) {
            return StandInServer.Answer.failed(200, "El número de celular no es válido.");
        }
        String id = value(body, "id_tran");
        boolean own = false;
        for (JsonObject m : u.movements) {
            own |= id.equals(text(m, "id_tran"));
        }
        if (!own) {
            return StandInServer.Answer.failed(200, "No encontramos la operación.");
        }
        vouchers.computeIfAbsent(to, k -> new ArrayList<>()).add(id);
        return StandInServer.Answer.completed("");
    }

    /** Null when the PIN is the user's; else the refusal, counting attempts as at login. */
    private StandInServer.Answer checkPin(StandInUser u, String pin) {
        if (u.pin.equals(pin)) {
            u.failedPinAttempts = 0;
            return null;
        }
        String refusal = u.wrongPin(maxPinAttempts);
        return StandInServer.Answer.failed(200, refusal);
    }

    private static JsonObject movement(String id, String date, BigDecimal amount, StandInUser other, String reason) {
        JsonObject m = new JsonObject();
        m.addProperty("id_tran", id);
        m.addProperty("fecha", date);
        m.addProperty("tipo", "PAGAR_COMPRA");
        m.addProperty("monto", amount.toPlainString());
        m.addProperty("contraparte", other.msisdn);
        m.addProperty("nombre", other.name + " " + other.lastName);
        m.addProperty("comentario", reason);
        return m;
    }

    private static BigDecimal amount(String text) {
        try {
            return new BigDecimal(text.trim()).setScale(2, RoundingMode.HALF_UP);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String value(JsonObject body, String key) {
        return StandInServer.decode(text(body, key));
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
}
