package stubs;

import com.google.gson.JsonObject;

import java.util.Set;

/**
 * STAND-IN: the profile screen's requests on the stand-in server (StandInServer asks this class
 * first). All carry traza_app and the session's Basic msisdn:PIN, which must name a registered,
 * unblocked user with that PIN:
 *
 *  PROFILE     keys == {msisdn}                                 app/account/ProfileRequestRunnable
 *              mode 0 -> read by ProfileResponseRunnable 0: nombre, num_tel, email, emisor,
 *              num_doc, tipo_doc, credito_asignado (telco, direccion, nacionalidad, tipo_cuenta
 *              are not kept by the stand-in and are left out)
 *              The unlink (mode 1, getUnlinkUrl) sends exactly the same body and headers to the
 *              same blank endpoint, so the stand-in cannot tell it apart: a test that confirms
 *              "close account" first calls expectUnlink(), which stands for the unlink path the
 *              real endpoint table would carry. The next PROFILE request is then the unlink: the
 *              device is unbound and the session and QR dropped (the next login routes TOKEN).
 *  EMAIL       keys == {msisdn, email}                          ServiceCallTask 24: a well-formed
 *              address is stored (the app sends it as typed) -> status, message
 *  PIN_CHANGE  keys == {pinantiguo, pinnuevo, pinnuevorepetido} app/device/change/ApiTask 8
 *              (PasswordChangeFragment) -> status, message; see pinChangeAnswer
 */
public final class ProfileRequests {
    public static final String PROFILE = "profile-view";
    public static final String EMAIL = "profile-email";
    public static final String PIN_CHANGE = "profile-pin-change";

    private final StandInServer server;
    private volatile boolean unlinkNext;

    ProfileRequests(StandInServer server) {
        this.server = server;
    }

    /** The next PROFILE-shaped request is the unlink (see the class comment). */
    public void expectUnlink() {
        unlinkNext = true;
    }

    /** The kind of a request from its body field names (traza_app removed), or null. */
    static String recognise(Set<String> keys, boolean trace, boolean basic) {
        if (!basic || !trace) {
            return null;
        }
        if (keys.equals(Set.of("msisdn"))) {
            return PROFILE;
        }
        if (keys.equals(Set.of("msisdn", "email"))) {
            return EMAIL;
        }
        if (keys.equals(Set.of("pinantiguo", "pinnuevo", "pinnuevorepetido"))) {
            return PIN_CHANGE;
        }
        return null;
    }

    StandInServer.Answer answer(String kind, JsonObject body, String authorization) {
        StandInUser u = sessionUser(authorization);
        if (u == null) {
            return StandInServer.Answer.failed(200, "Tu sesión ha expirado. Vuelve a ingresar.");
        }
        switch (kind) {
            case PROFILE:
                if (unlinkNext) {
                    unlinkNext = false;
                    return unlinkAnswer(u);
                }
                return profileAnswer(u);
            case EMAIL:
                return emailAnswer(u, body);
            default:
                return pinChangeAnswer(u, body);
        }
    }

    private static StandInServer.Answer profileAnswer(StandInUser u) {
        StandInServer.Answer a = StandInServer.Answer.completed("");
        a.put("nombre", (u.name + " " + u.lastName).trim());
        a.put("num_tel", u.msisdn.substring(2));
        a.put("email", u.email);
        a.put("emisor", u.issuer);
        a.put("num_doc", u.document);
        a.put("tipo_doc", u.documentType);
        a.put("credito_asignado", u.creditOffer != null ? "1" : "0");
        return a;
    }

    /** Close account: the device is unbound, the session ends and the QR login value is void. */
    private static StandInServer.Answer unlinkAnswer(StandInUser u) {
        u.deviceId = "";
        u.pendingDeviceId = "";
        u.textQr = "";
        u.sessionToken = "";
        u.loggedIn = false;
        return StandInServer.Answer.completed("");
    }

    private static StandInServer.Answer emailAnswer(StandInUser u, JsonObject body) {
        String email = StandInServer.decode(text(body, "email")).trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return StandInServer.Answer.failed(200, "Ingresa un correo electrónico válido.");
        }
        u.email = email;
        return StandInServer.Answer.completed("");
    }

    /**
     * The current PIN must be the stored one; the new one 4 or 6 digits, equal to its repeat and
     * different from the current one. On success it replaces the stored PIN.
     */
    private static StandInServer.Answer pinChangeAnswer(StandInUser u, JsonObject body) {
        String current = StandInServer.decode(text(body, "pinantiguo"));
        String fresh = StandInServer.decode(text(body, "pinnuevo"));
        String repeat = StandInServer.decode(text(body, "pinnuevorepetido"));
        if (!u.pin.equals(current)) {
            return StandInServer.Answer.failed(200, "La contraseña actual no es correcta.");
        }
        if (!fresh.matches("\\d{4}|\\d{6}")) {
            return StandInServer.Answer.failed(200, "La nueva contraseña debe tener 4 o 6 dígitos.");
        }
        if (!fresh.equals(repeat)) {
            return StandInServer.Answer.failed(200, "Las contraseñas que ingresaste no son iguales.");
        }
        if (fresh.equals(current)) {
            return StandInServer.Answer.failed(200, "La nueva contraseña debe ser distinta de la actual.");
        }
        u.pin = fresh;
        u.failedPinAttempts = 0;
        u.pinExpired = false;
        return StandInServer.Answer.completed("");
    }

    /** The user the Basic msisdn:PIN names, if registered, unblocked and the PIN is theirs. */
    private StandInUser sessionUser(String authorization) {
        String plain = authorization == null || !authorization.startsWith("Basic ")
                ? "" : StandInServer.decode(authorization.substring("Basic ".length()));
        int colon = plain.indexOf(':');
        if (colon < 0) {
            return null;
        }
        StandInUser u = server.user(plain.substring(0, colon));
        return u != null && u.registered && !u.blocked && u.pin.equals(plain.substring(colon + 1)) ? u : null;
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
