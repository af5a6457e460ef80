package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * STAND-IN: the device-change and phone-number-change requests on the stand-in server (not the
 * real backend). StandInServer asks this class last in its recognition chain, with the kind
 * already named and the request headers. keys = body fields without traza_app; "Basic" =
 * Authorization Basic msisdn:PIN.
 *
 *  A LOGIN (phone login) from a registered number whose account is bound to another device is
 *  answered DISPOSITIVO by StandInServer; this class notes the asking device (id_tel) as the one
 *  the account may move to.
 *  DEVICE_START     keys == {} + Basic, while such a move is pending (otherwise the same request
 *                   is the withdrawal check)   app/task/BackgroundTask 7 (InitChangeDeviceActivity)
 *                   -> ResponseEnvelope: status, message (JSON title/body on refusal), session
 *                   (plain); the PIN must be the account's; an SMS code is sent (smsToken)
 *  DEVICE_IDENTITY  keys == {dni, digito_verificador, fecha_emision, token, msisdn} + that
 *                   session   ApiTask 1 (ChangeDeviceFirstFragment) -> DetailResponse; the DNI
 *                   and its issue date (seed profiles.users.*.issueDate, yyyyMMdd) must be the
 *                   account's and the SMS code the one sent
 *  DEVICE_STATUS    keys == {documento, msisdn} + that session   ChangeDeviceFirstRequest, the poll
 *                   the face step starts -> DetailResponse: PENDING until the identity was
 *                   verified, then the face verdict (FaceRequests' FACE_STATUS on the capture
 *                   uploaded); once it is COMPLETED the account is bound to the new device and
 *                   the session closed
 *
 * Phone number change (ChangePhoneNumberActivity; the app's fixed hosts go to baseUrl). Values
 * travel encoded; "session-token"/"operation-token" headers carry encoded tokens handed out here.
 *  PHONE_START      keys == {process_identifier}, no Basic   app/changephone/OperatorsLoadTask ->
 *                   ExperianResponse: data = encoded JSON {session_token, operator_list
 *                   [{identifier}] (seed profiles.phoneOperators), question {question, question_code}}
 *  PHONE_IDENTITY   keys == {old_msisdn, new_msisdn, operator_name, process_identifier,
 *                   document_number, date_issue, question, question_code, question_answer} +
 *                   session-token   ApiTask 10 -> PhoneChangeResponse: the old number must be a
 *                   registered user, the new one nobody's, DNI and issue date (yyyyMMdd) the
 *                   user's; a wrong answer to the question (the user's issuer) is REPEAT_PROCESS;
 *                   COMPLETED carries data.operation_token and sends an SMS code to the new number
 *  PHONE_RESEND     keys == {msisdn} + session-token   changephone/BackgroundTask 0 -> a new code
 *  PHONE_CHANGE     keys == {old_msisdn, new_msisdn, operator_name, process_identifier, token} +
 *                   operation-token   async/BackgroundTask 29 -> BiometricResponse: the right code
 *                   moves the account to the new number (session and QR dropped), data.process_flow
 *                   "FLUJO_TOKEN"; for a user enrolled for the face (StandInUser.face) it is
 *                   "FLUJO_BIOMETRIA" and the move waits for an approved face check (faceApproved);
 *                   a wrong code is REPEAT_PROCESS
 */
public final class AccountRequests {
    public static final String PREFIX = "account-";
    public static final String DEVICE_START = "account-device-start";
    public static final String DEVICE_IDENTITY = "account-device-identity";
    public static final String DEVICE_STATUS = "account-device-status";
    public static final String PHONE_START = "account-phone-start";
    public static final String PHONE_IDENTITY = "account-phone-identity";
    public static final String PHONE_RESEND = "account-phone-resend";
    public static final String PHONE_CHANGE = "account-phone-change";
    static final String QUESTION = "¿Con qué entidad financiera abriste tu cuenta Bim?";

    private final StandInServer server;
    private final Random random = new Random();
    /** Device each number may move to (asked from it, bound elsewhere), by msisdn. */
    private final Map<String, String> pendingDevice = new HashMap<>();
    /** Device-change sessions handed out, by msisdn. */
    private final Map<String, String> sessions = new HashMap<>();
    private final Set<String> verified = new HashSet<>();
    /** Phone-change processes by session token: old msisdn, new msisdn (once the identity passed). */
    private final Map<String, String[]> phoneChanges = new HashMap<>();
    /** Operation token -> session token of an identity-checked phone change. */
    private final Map<String, String> operations = new HashMap<>();
    /** SMS codes sent to new numbers, by that number. */
    private final Map<String, String> newNumberCodes = new HashMap<>();
    /** New numbers waiting for the face check of a face-enrolled user, by the old number. */
    private final Map<String, String> faceMoves = new HashMap<>();
    private JsonArray phoneOperators = new JsonArray();
    private String phoneSession = "";
    private String operationToken = "";

    AccountRequests(StandInServer server) {
        this.server = server;
    }

    void reset(JsonObject seed) {
        JsonObject section = seed.has("profiles") ? seed.getAsJsonObject("profiles") : new JsonObject();
        phoneOperators = section.has("phoneOperators") ? section.getAsJsonArray("phoneOperators") : new JsonArray();
        phoneChanges.clear();
        operations.clear();
        newNumberCodes.clear();
        faceMoves.clear();
        pendingDevice.clear();
        sessions.clear();
        verified.clear();
    }

    /** This request's kind, or the kind StandInServer already named (fallback). */
    String recognise(JsonObject body, String authorization, Headers headers, String fallback) {
        String sessionHeader = headers.getFirst("session");
        phoneSession = StandInServer.decode(headers.getFirst("session-token"));
        operationToken = StandInServer.decode(headers.getFirst("operation-token"));
        Set<String> keys = new HashSet<>(body.keySet());
        keys.remove("traza_app");
        String msisdn = StandInServer.decode(text(body, "msisdn"));
        if (StandInServer.LOGIN.equals(fallback)) {
            noteLogin(msisdn, StandInServer.decode(text(body, "id_tel")), StandInServer.decode(text(body, "id_old")));
            return fallback;
        }
        // Without a pending move the same shape is the withdrawal check (or a PIN login).
        if ((WithdrawRequests.CHECK.equals(fallback) || StandInServer.PIN_LOGIN.equals(fallback)) && keys.isEmpty()
                && pendingDevice.containsKey(basicUser(authorization))) {
            return DEVICE_START;
        }
        boolean ownSession = sessionHeader != null && sessionHeader.equals(sessions.get(msisdn));
        if (ownSession && keys.equals(Set.of("dni", "digito_verificador", "fecha_emision", "token", "msisdn"))) {
            return DEVICE_IDENTITY;
        }
        if (ownSession && keys.equals(Set.of("documento", "msisdn"))) {
            return DEVICE_STATUS;
        }
        if (authorization == null && keys.equals(Set.of("process_identifier"))) {
            return PHONE_START;
        }
        if (phoneChanges.containsKey(phoneSession) && keys.equals(Set.of("old_msisdn", "new_msisdn", "operator_name",
                "process_identifier", "document_number", "date_issue", "question", "question_code", "question_answer"))) {
            return PHONE_IDENTITY;
        }
        if (phoneChanges.containsKey(phoneSession) && keys.equals(Set.of("msisdn"))) {
            return PHONE_RESEND;
        }
        if (operations.containsKey(operationToken)
                && keys.equals(Set.of("old_msisdn", "new_msisdn", "operator_name", "process_identifier", "token"))) {
            return PHONE_CHANGE;
        }
        return fallback;
    }

    StandInServer.Answer answer(String kind, JsonObject body, String authorization) {
        switch (kind) {
            case DEVICE_START:
                return startAnswer(authorization);
            case DEVICE_IDENTITY:
                return identityAnswer(body);
            case PHONE_START:
                return phoneStartAnswer();
            case PHONE_IDENTITY:
                return phoneIdentityAnswer(body);
            case PHONE_RESEND:
                return phoneResendAnswer(body);
            case PHONE_CHANGE:
                return phoneChangeAnswer(body);
            default:
                return statusAnswer(body);
        }
    }

    /** The same rule as the DISPOSITIVO route of StandInServer.loginAnswer. */
    private void noteLogin(String msisdn, String idTel, String idOld) {
        StandInUser u = server.user(msisdn);
        if (u != null && u.registered && !u.deviceId.isEmpty() && !idTel.isEmpty()
                && !idTel.equals(u.deviceId) && !idOld.equals(u.deviceId)) {
            pendingDevice.put(u.msisdn, idTel);
        } else {
            pendingDevice.remove(msisdn);
        }
    }

    private StandInServer.Answer startAnswer(String authorization) {
        String[] credentials = basic(authorization);
        StandInUser u = server.user(credentials[0]);
        if (u.blocked || !u.pin.equals(credentials[1])) {
            return refusal("Contraseña incorrecta", "La contraseña ingresada no es correcta.");
        }
        String id = String.format(Locale.ROOT, "%016x", random.nextLong());
        sessions.put(u.msisdn, id);
        verified.remove(u.msisdn);
        u.smsToken = String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000));
        StandInServer.Answer a = StandInServer.Answer.completed("");
        a.raw("session", id);
        return a;
    }

    private StandInServer.Answer identityAnswer(JsonObject body) {
        StandInUser u = server.user(StandInServer.decode(text(body, "msisdn")));
        String issueDate = server.profile.detail(u.msisdn, "issueDate");
        if (!u.document.equals(StandInServer.decode(text(body, "dni")))
                || issueDate.isEmpty() || !issueDate.equals(StandInServer.decode(text(body, "fecha_emision")))) {
            return refusal("Datos incorrectos", "Los datos de tu DNI no coinciden con los de tu cuenta.");
        }
        if (u.smsToken.isEmpty() || !u.smsToken.equals(StandInServer.decode(text(body, "token")))) {
            return refusal("Código incorrecto", "El código ingresado no es correcto.");
        }
        u.smsToken = "";
        verified.add(u.msisdn);
        return StandInServer.Answer.completed("");
    }

    private StandInServer.Answer statusAnswer(JsonObject body) {
        StandInUser u = server.user(StandInServer.decode(text(body, "msisdn")));
        StandInServer.Answer a = StandInServer.Answer.completed("");
        a.put("status", "PENDING");
        if (verified.contains(u.msisdn)) {
            a = server.face.answer(FaceRequests.STATUS, body);
        }
        if (!"COMPLETED".equals(StandInServer.decode(a.json.get("status").getAsString()))) {
            return a;
        }
        verified.remove(u.msisdn);
        u.deviceId = pendingDevice.remove(u.msisdn);
        u.textQr = "";
        u.loggedIn = false;
        u.sessionToken = "";
        sessions.remove(u.msisdn);
        return a;
    }

    /** The SMS code last sent to this new number for a phone change, or null. */
    public String newNumberCode(String msisdn) {
        return newNumberCodes.get(msisdn.length() == 9 ? "51" + msisdn : msisdn);
    }

    private StandInServer.Answer phoneStartAnswer() {
        String token = String.format(Locale.ROOT, "%016x", random.nextLong());
        phoneChanges.put(token, new String[] {"", ""});
        JsonObject data = new JsonObject();
        data.addProperty("session_token", token);
        JsonArray operators = new JsonArray();
        for (int i = 0; i < phoneOperators.size(); i++) {
            JsonObject o = new JsonObject();
            o.addProperty("identifier", phoneOperators.get(i).getAsString());
            operators.add(o);
        }
        data.add("operator_list", operators);
        JsonObject question = new JsonObject();
        question.addProperty("question", QUESTION);
        question.addProperty("question_code", "EMISOR");
        data.add("question", question);
        StandInServer.Answer a = StandInServer.Answer.completed("");
        a.put("data", data.toString());
        return a;
    }

    private StandInServer.Answer phoneIdentityAnswer(JsonObject body) {
        StandInUser u = server.user(StandInServer.decode(text(body, "old_msisdn")));
        String fresh = StandInServer.decode(text(body, "new_msisdn"));
        if (u == null || !u.registered) {
            return phoneAnswer("FAILED", "01", "Número no registrado", "El número anterior no tiene una cuenta Bim.");
        }
        if (server.user(fresh) != null || !fresh.matches("51\\d{9}")) {
            return phoneAnswer("FAILED", "01", "Número no disponible", "El número nuevo ya tiene una cuenta Bim.");
        }
        String issueDate = server.profile.detail(u.msisdn, "issueDate");
        if (!u.document.equals(StandInServer.decode(text(body, "document_number")))
                || issueDate.isEmpty() || !issueDate.equals(StandInServer.decode(text(body, "date_issue")))) {
            return phoneAnswer("FAILED", "01", "Datos incorrectos", "Los datos de tu DNI no coinciden con los de tu cuenta.");
        }
        if (!u.issuer.equalsIgnoreCase(StandInServer.decode(text(body, "question_answer")).trim())) {
            return phoneAnswer("REPEAT_PROCESS", "01", "Respuesta incorrecta", "La respuesta no es correcta. Inténtalo nuevamente.");
        }
        phoneChanges.put(phoneSession, new String[] {u.msisdn, fresh});
        String operation = String.format(Locale.ROOT, "%016x", random.nextLong());
        operations.put(operation, phoneSession);
        newNumberCodes.put(fresh, String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000)));
        StandInServer.Answer a = phoneAnswer("COMPLETED", "00", null, null);
        a.json.getAsJsonObject("data").addProperty("operation_token", StandInServer.encode(operation));
        return a;
    }

    private StandInServer.Answer phoneResendAnswer(JsonObject body) {
        String fresh = StandInServer.decode(text(body, "msisdn"));
        if (!fresh.equals(phoneChanges.get(phoneSession)[1])) {
            return StandInServer.Answer.failed(200, "Primero valida tus datos.");
        }
        newNumberCodes.put(fresh, String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000)));
        return StandInServer.Answer.completed("Te enviamos un nuevo código por SMS.");
    }

    private StandInServer.Answer phoneChangeAnswer(JsonObject body) {
        String[] change = phoneChanges.get(operations.get(operationToken));
        String fresh = StandInServer.decode(text(body, "new_msisdn"));
        if (!fresh.equals(change[1]) || !change[0].equals(StandInServer.decode(text(body, "old_msisdn")))) {
            return phoneAnswer("FAILED", "03", "Proceso no válido", "Vuelve a iniciar el cambio de número.");
        }
        if (!StandInServer.decode(text(body, "token")).equals(newNumberCodes.get(fresh))) {
            return phoneAnswer("REPEAT_PROCESS", "01", "Código incorrecto", "El código ingresado no es correcto.");
        }
        StandInUser u = server.user(change[0]);
        faceMoves.put(u.msisdn, fresh);
        if (!u.face) {
            faceApproved(u.msisdn);
        }
        newNumberCodes.remove(fresh);
        operations.remove(operationToken);
        StandInServer.Answer a = phoneAnswer("COMPLETED", "00", null, null);
        a.json.getAsJsonObject("data").addProperty("process_flow", StandInServer.encode(u.face ? "FLUJO_BIOMETRIA" : "FLUJO_TOKEN"));
        return a;
    }

    /** The face check of this number passed: a phone change waiting for it moves the account. */
    void faceApproved(String msisdn) {
        String fresh = faceMoves.remove(msisdn);
        StandInUser u = server.user(msisdn);
        if (fresh != null && u != null) {
            server.renumberUser(u, fresh);
            u.textQr = "";
            u.loggedIn = false;
            u.sessionToken = "";
        }
    }

    /** status, code and a data object (values encoded) with title and body when given. */
    private static StandInServer.Answer phoneAnswer(String status, String code, String title, String body) {
        StandInServer.Answer a = StandInServer.Answer.completed("");
        a.put("status", status);
        a.put("code", code);
        a.put("message", body == null ? "" : body);
        JsonObject data = new JsonObject();
        if (title != null) {
            data.addProperty("title", StandInServer.encode(title));
            data.addProperty("body", StandInServer.encode(body));
        }
        a.json.add("data", data);
        return a;
    }

    /** FAILED with the title/body JSON the device-change screens show. */
    private static StandInServer.Answer refusal(String title, String body) {
        JsonObject message = new JsonObject();
        message.addProperty("title", title);
        message.addProperty("body", body);
        return StandInServer.Answer.failed(200, message.toString());
    }

    private String basicUser(String authorization) {
        StandInUser u = server.user(basic(authorization)[0]);
        return u == null ? "" : u.msisdn;
    }

    private static String[] basic(String authorization) {
        return StandInServer.basicCredentials(authorization);
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
