package stubs;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Base64;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * STAND-IN: the "Cuenta DNI" requests of StandInServer (not the real backend): wallet money moved
 * into the user's DNI account at Pagora, which the first transfer opens. Recognition (keys = body
 * fields without traza_app):
 *
 *  (banner)      traza_app only, no Authorization: app/lormenex/IntroLoadTask (IntroAccountFragment)
 *                sends the same as RECHARGE_OPERATORS, so that answer also carries the banner
 *                (addBanner): titulo, imagen, deeplink, texto_boton, color_boton
 *  (amount step) Basic phone:PIN typed + {monto}: app/tasks/BackgroundTask case 1
 *                (DniStepOneFragment) sends the same as WITHDRAW_CODE, whose code reserves the
 *                amount (the balance goes down at once); addTransfer adds to a COMPLETED answer
 *                id_pdp (the transfer) and fee, and sends the 5-digit key by SMS (key())
 *  DNI_CONFIRM   Basic (session) + {otp, id_pdp}: app/background/BackgroundTask case 7
 *                (DniStepTwoFragment) -> status, message, operacion (JSON text: numero_operacion,
 *                origen, destino_numero, destino_nombre, codigo_pago, referencia_pago, fecha)
 *
 * The right key moves the reserved amount into the DNI account (opened on the first transfer and
 * numbered by the holder's DNI); its movement becomes tipo CUENTA_DNI. Refused: another user's or
 * an unknown transfer and a wrong key (FAILED), and a holder whose document is not a DNI (HTTP 520,
 * the app's error screen); the reservation stays as a withdrawal code then.
 */
public final class DniAccountRequests {
    public static final String PREFIX = "dni-";
    public static final String CONFIRM = "dni-confirm";
    static final String FEE = "0.00";

    private final StandInServer server;
    private final Random random = new Random();
    /** Transfers waiting for their key, by id_pdp: {msisdn, amount, key, withdrawal code}. */
    private final Map<String, String[]> pending = new java.util.LinkedHashMap<>();
    /** DNI accounts by msisdn: {number, balance}. */
    private final Map<String, String[]> accounts = new HashMap<>();
    private int next = 1;

    DniAccountRequests(StandInServer server) {
        this.server = server;
    }

    static String recognise(Set<String> keys, boolean basic) {
        return basic && keys.equals(Set.of("otp", "id_pdp")) ? CONFIRM : null;
    }

    synchronized void reset() {
        pending.clear();
        accounts.clear();
        next = 1;
    }

    /** The key the last SMS sent to this user carries, or null. */
    public synchronized String key(String msisdn) {
        String[] last = null;
        for (String[] p : pending.values()) {
            last = p[0].equals(normalize(msisdn)) ? p : last;
        }
        return last == null ? null : last[2];
    }

    /** The balance of this user's DNI account, or null while none is open. */
    public synchronized String balance(String msisdn) {
        String[] account = accounts.get(normalize(msisdn));
        return account == null ? null : account[1];
    }

    /** The intro banner, added to the answer of the same-shaped operators request. */
    static void addBanner(JsonObject out) {
        out.addProperty("titulo", StandInServer.encode("Tu Cuenta DNI"));
        out.addProperty("imagen", "data:image/png;base64," + Base64.getEncoder().encodeToString(Png.solid("#554A9E", 320, 140)));
        out.addProperty("deeplink", StandInServer.encode("https://pagora.example/cuenta-dni"));
        out.addProperty("texto_boton", StandInServer.encode("Conoce tu Cuenta DNI"));
        out.addProperty("color_boton", StandInServer.encode("#E6007E"));
    }

    /** Makes a COMPLETED withdrawal code also the DNI transfer's reservation (see the class comment). */
    synchronized void addTransfer(StandInServer.Answer a, JsonObject body, String authorization) {
        if (!"COMPLETED".equals(StandInServer.decode(a.json.get("status").getAsString())) || !a.json.has("codigo")) {
            return;
        }
        String id = String.format(Locale.ROOT, "PDP%06d", next++);
        String amount = new BigDecimal(StandInServer.decode(body.get("monto").getAsString()).trim())
                .setScale(2, RoundingMode.HALF_UP).toPlainString();
        String key = String.format(Locale.ROOT, "%05d", random.nextInt(100_000));
        pending.put(id, new String[] {credentials(authorization)[0], amount, key, StandInServer.decode(a.json.get("codigo").getAsString())});
        a.put("id_pdp", id);
        a.put("fee", FEE);
    }

    synchronized StandInServer.Answer answer(String kind, JsonObject body, String authorization) {
        StandInUser u = server.user(credentials(authorization)[0]);
        String[] p = pending.get(StandInServer.decode(text(body, "id_pdp")));
        if (u == null || p == null || !p[0].equals(u.msisdn)) {
            return StandInServer.Answer.failed(200, "No tienes una transferencia pendiente.");
        }
        if (!"DNI".equalsIgnoreCase(u.documentType)) {
            return StandInServer.Answer.failed(520, "La Cuenta DNI es solo para titulares de un DNI.");
        }
        if (!p[2].equals(StandInServer.decode(text(body, "otp")))) {
            return StandInServer.Answer.failed(200, "La clave ingresada no es correcta.");
        }
        pending.remove(StandInServer.decode(text(body, "id_pdp")));
        String[] account = accounts.computeIfAbsent(u.msisdn, m -> new String[] {u.document, FEE});
        account[1] = new BigDecimal(account[1]).add(new BigDecimal(p[1])).toPlainString();
        for (JsonObject m : u.movements) {
            if (text(m, "id_tran").equals(p[3])) {
                m.addProperty("tipo", "CUENTA_DNI");
                m.addProperty("contraparte", account[0]);
            }
        }
        String date = new java.text.SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ROOT).format(new java.util.Date());
        JsonObject operation = new JsonObject();
        operation.addProperty("numero_operacion", p[3]);
        operation.addProperty("origen", u.msisdn);
        operation.addProperty("destino_numero", account[0]);
        operation.addProperty("destino_nombre", (u.name + " " + u.lastName).trim());
        operation.addProperty("codigo_pago", StandInServer.decode(text(body, "id_pdp")));
        operation.addProperty("referencia_pago", "Cuenta DNI");
        operation.addProperty("fecha", date);
        StandInServer.Answer a = StandInServer.Answer.completed("");
        a.put("operacion", operation.toString());
        return a;
    }

    private static String[] credentials(String authorization) {
        return StandInServer.basicCredentials(authorization);
    }

    private static String normalize(String msisdn) {
        return StandInServer.normalizeMsisdn(msisdn);
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
