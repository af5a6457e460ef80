package stubs;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * STAND-IN: the face-capture uploads and their status polls on the stand-in server (not the real
 * backend, which compares faces; the stand-in compares none). StandInServer asks this class after
 * its other recognisers, with the kind they named. keys = body fields without traza_app.
 *
 *  FACE_UPLOAD  keys hold template_raw_widget and image_buffer_widget: app/tasks/BackgroundTask 6
 *               (account change: msisdn, num_doc, ...) and ResultStepTask 5/19/22/24 (device change,
 *               phone change with old_msisdn, migration, password reset) -> status COMPLETED; the
 *               capture (template bytes, document sent) is stored for the number.
 *  FACE_STATUS  a request nobody else took with keys {documento, msisdn} (SubmitAccountChangeTask,
 *               DocumentCheckTask, passwordreset RequestTask) or {document_number, old_msisdn,
 *               new_msisdn} (changephone RequestTask) -> DetailResponse: PENDING while no capture
 *               is stored and on the first poll after one; then the verdict, which spends the
 *               capture: COMPLETED when the capture holds a template and an image token and the
 *               document (where one was sent) is the user's, else REFUSED, code "03", message
 *               {title, body}. An approved account change makes the account GENERAL
 *               (AccountSwitchRequests.upgrade with the "session" header), an approved phone
 *               change moves the account (AccountRequests.faceApproved), and the approval hands
 *               on the password reset's token ("Token") to its new-PIN step. The device
 *               change's poll (AccountRequests DEVICE_STATUS) takes its verdict from here too.
 */
public final class FaceRequests {
    public static final String PREFIX = "face-";
    public static final String UPLOAD = "face-upload";
    public static final String STATUS = "face-status";

    /** One stored capture: the document sent with it, whether it held template and image, polls seen. */
    private static final class Capture {
        String document = "";
        boolean complete;
        int polls;
    }

    private final StandInServer server;
    private final Map<String, Capture> captures = new HashMap<>();
    /** Verdicts given, in order: "msisdn:COMPLETED" or "msisdn:REFUSED". */
    public final List<String> verdicts = new ArrayList<>();
    private String session = "";

    FaceRequests(StandInServer server) {
        this.server = server;
    }

    synchronized void reset() {
        captures.clear();
        verdicts.clear();
    }

    /** Whether a capture is stored (uploaded, no verdict yet) for this number. */
    public synchronized boolean hasCapture(String msisdn) {
        StandInUser u = server.user(msisdn);
        return captures.containsKey(u != null ? u.msisdn : msisdn);
    }

    synchronized String recognise(JsonObject body, Headers headers, String fallback) {
        Set<String> keys = new HashSet<>(body.keySet());
        keys.remove("traza_app");
        if (keys.contains("template_raw_widget") && keys.contains("image_buffer_widget")) {
            return UPLOAD;
        }
        if (StandInServer.UNKNOWN.equals(fallback) && (keys.equals(Set.of("documento", "msisdn"))
                || keys.equals(Set.of("document_number", "old_msisdn", "new_msisdn")))) {
            session = StandInServer.decode(headers.getFirst("session"));
            return STATUS;
        }
        return fallback;
    }

    synchronized StandInServer.Answer answer(String kind, JsonObject body) {
        String msisdn = number(body);
        if (UPLOAD.equals(kind)) {
            Capture c = new Capture();
            c.document = StandInServer.decode(text(body, body.has("num_doc") ? "num_doc"
                    : body.has("documento") ? "documento" : "document_number"));
            c.complete = bytes(text(body, "template_raw_widget")) > 0 && bytes(text(body, "image_buffer_widget")) > 0;
            captures.put(msisdn, c);
            return StandInServer.Answer.completed("");
        }
        Capture c = captures.get(msisdn);
        if (c == null || ++c.polls == 1) {
            StandInServer.Answer a = StandInServer.Answer.completed("");
            a.put("status", "PENDING");
            return a;
        }
        captures.remove(msisdn);
        StandInUser u = server.user(msisdn);
        String sent = StandInServer.decode(text(body, body.has("documento") ? "documento" : "document_number"));
        String document = sent.isEmpty() ? c.document : sent;
        if (u != null && c.complete && (document.isEmpty() || document.equals(u.document))) {
            verdicts.add(msisdn + ":COMPLETED");
            server.accountSwitch.upgrade(session);
            server.account.faceApproved(msisdn);
            StandInServer.Answer a = StandInServer.Answer.completed("");
            a.raw("Token", u.resetToken);
            return a;
        }
        verdicts.add(msisdn + ":REFUSED");
        StandInServer.Answer a = new StandInServer.Answer();
        a.put("status", "REFUSED");
        a.put("code", "03");
        JsonObject message = new JsonObject();
        message.addProperty("title", "Validación facial");
        message.addProperty("body", "No pudimos validar tu rostro. Vuelve a intentarlo.");
        a.put("message", message.toString());
        return a;
    }

    /** The user's number the request names (msisdn or old_msisdn), as the server keys users. */
    private String number(JsonObject body) {
        String sent = StandInServer.decode(text(body, body.has("old_msisdn") ? "old_msisdn" : "msisdn"));
        StandInUser u = server.user(sent);
        return u != null ? u.msisdn : sent;
    }

    private static int bytes(String base64) {
        try {
            return Base64.getDecoder().decode(base64).length;
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
