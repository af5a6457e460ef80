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
 *                  status, message, flujo, numdoc (encoded) and Token (plain). The document must
 *                  be the registered user's; the stand-in knows no biometric enrolment, so the
 *                  flow is always "FLUJO_NORMAL" (new PIN with the token).
 */
public final class PasswordResetRequests {
    public static final String PREFIX = "reset-";
    public static final String RESET_DOCUMENT = "reset-document";

    private PasswordResetRequests() {
    }

    static String recognise(Set<String> keys, boolean basic) {
        if (!basic && keys.equals(Set.of("msisdn", "tipo_doc", "num_doc", "fecha_emision"))) {
            return RESET_DOCUMENT;
        }
        return null;
    }

    static StandInServer.Answer answer(StandInServer server, JsonObject body) {
        StandInUser u = server.user(StandInServer.decode(text(body, "msisdn")));
        String type = StandInServer.decode(text(body, "tipo_doc"));
        String number = StandInServer.decode(text(body, "num_doc"));
        if (u == null || !u.registered || !u.documentType.equals(type) || !u.document.equals(number)) {
            return StandInServer.Answer.failed(200, "Los datos ingresados no coinciden con los de tu cuenta.");
        }
        if (StandInServer.decode(text(body, "fecha_emision")).isBlank()) {
            return StandInServer.Answer.failed(200, "Debes ingresar la fecha de emisión de tu documento");
        }
        StandInServer.Answer a = StandInServer.Answer.completed("");
        a.put("flujo", "FLUJO_NORMAL");
        a.put("numdoc", u.document);
        a.raw("Token", "RST" + Long.toHexString(Double.doubleToLongBits(Math.random())));
        return a;
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
