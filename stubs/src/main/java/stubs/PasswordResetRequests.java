package stubs;

import com.google.gson.JsonObject;

import java.util.Set;

/**
 * STAND-IN: the forgotten-password requests on the stand-in server (StandInServer asks this class
 * before giving up on a request):
 *
 *  RESET_DOCUMENT  keys == {msisdn, tipo_doc, num_doc, fecha_emision}, no Basic
 *                  app/device/change/ApiTask 16 (ResetPassFragment, the first reset step)
 *                  -> read as app.response.TransactionResponse by app/migration/ResponseTask 7:
 *                  status, message, flujo, numdoc (encoded) and Token (plain). The document and
 *                  its issue date (sent yyyy/MM/dd; seed profiles.users.*.issueDate, yyyyMMdd)
 *                  must be the registered user's; flujo is "FLUJO_BIOMETRIA" (the face step) for
 *                  a user enrolled for the face (StandInUser.face), else "FLUJO_NORMAL" (new PIN
 *                  with the token). A 4-digit code is sent by SMS (StandInUser.resetCode) and the
 *                  token kept (StandInUser.resetToken).
 *  RESET_PIN       keys == {msisdn, otp, pinnuevo, pinnuevorepetido}, no Basic, "token" header
 *                  app/tasks/BackgroundTask 13 (NewPasswordFragment) -> read by ResponseTask 6:
 *                  status (raw "Q09NUExFVEVE"), message. The token must be the one the document
 *                  step handed out, the code the one sent and the PIN 4 or 6 digits; the PIN is
 *                  replaced, unblocked and no longer expired.
 */
public final class PasswordResetRequests {
    public static final String PREFIX = "reset-";
    public static final String RESET_DOCUMENT = "reset-document";
    public static final String RESET_PIN = "reset-pin";

    private PasswordResetRequests() {
    }

    static String recognise(Set<String> keys, boolean basic) {
        if (!basic && keys.equals(Set.of("msisdn", "tipo_doc", "num_doc", "fecha_emision"))) {
            return RESET_DOCUMENT;
        }
        if (!basic && keys.equals(Set.of("msisdn", "otp", "pinnuevo", "pinnuevorepetido"))) {
            return RESET_PIN;
        }
        return null;
    }

    static StandInServer.Answer answer(StandInServer server, JsonObject body, String token) {
        StandInUser u = server.user(StandInServer.decode(text(body, "msisdn")));
        if (body.has("otp")) {
            return newPin(u, body, token);
        }
        String type = StandInServer.decode(text(body, "tipo_doc"));
        String number = StandInServer.decode(text(body, "num_doc"));
        if (u == null || !u.registered || !u.documentType.equals(type) || !u.document.equals(number)) {
            return StandInServer.Answer.failed(200, "Los datos ingresados no coinciden con los de tu cuenta.");
        }
        String issueDate = StandInServer.decode(text(body, "fecha_emision"));
        if (issueDate.isBlank()) {
            return StandInServer.Answer.failed(200, "Debes ingresar la fecha de emisión de tu documento");
        }
        if (!issueDate.replace("/", "").equals(server.profile.detail(u.msisdn, "issueDate"))) {
            return StandInServer.Answer.failed(200, "Los datos ingresados no coinciden con los de tu cuenta.");
        }
        StandInServer.Answer a = StandInServer.Answer.completed("");
        a.put("flujo", u.face ? "FLUJO_BIOMETRIA" : "FLUJO_NORMAL");
        a.put("numdoc", u.document);
        u.resetCode = String.format("%04d", new java.util.Random().nextInt(10_000));
        u.resetToken = "RST" + Long.toHexString(Double.doubleToLongBits(Math.random()));
        a.raw("Token", u.resetToken);
        return a;
    }

    /** The new PIN with the token and SMS code of the document step (RESET_PIN). */
    private static StandInServer.Answer newPin(StandInUser u, JsonObject body, String token) {
        String pin = StandInServer.decode(text(body, "pinnuevo"));
        if (u == null || u.resetToken.isEmpty() || !u.resetToken.equals(token)) {
            return StandInServer.Answer.failed(200, "Tu solicitud ha expirado. Vuelve a iniciar el proceso.");
        }
        if (u.resetCode.isEmpty() || !u.resetCode.equals(StandInServer.decode(text(body, "otp")))) {
            return StandInServer.Answer.failed(200, "El código de verificación no es correcto.");
        }
        if (!pin.matches("\\d{4}|\\d{6}") || !pin.equals(StandInServer.decode(text(body, "pinnuevorepetido")))) {
            return StandInServer.Answer.failed(200, "Ingresa correctamente tu nueva contraseña.");
        }
        u.pin = pin;
        u.resetCode = "";
        u.resetToken = "";
        u.blocked = false;
        u.pinExpired = false;
        u.failedPinAttempts = 0;
        return StandInServer.Answer.completed("");
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
