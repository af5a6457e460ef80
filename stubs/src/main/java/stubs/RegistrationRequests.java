package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * STAND-IN: the registration requests of StandInServer (not the real backend). Every one carries
 * the "token" header the login handed to an unknown number (Rpta REGISTRO); a request is taken
 * as registration only when that header is this number's onboarding token (or, for the requests
 * without msisdn, the token of a registration under way). keys = body fields without traza_app:
 *
 *  REG_TOKEN     {msisdn, id_tel, id_old}   app/migration/RegistrationStepTask 0 (DNI chosen, new
 *                code) -> status, message; an SMS code is issued (smsCode)
 *  REG_CALL      {msisdn, id_tel, token}    app/migration/TokenRequestTask ("call me") -> status
 *  REG_OTP       {msisdn, id_tel, id_old, tipodocumento, otp}   changephone/ScreenTask 5 ->
 *                OtpResponse: status, message, validationId, validationKey
 *  REG_DNI       {msisdn, id_tel, id_old, numdocumento, tipodocumento, fecha_emision, promociones,
 *                terminos, ley}   app/welrelor/RequestTask 1 -> OperatorsResponse: status,
 *                message, error_code, operadores (JSON list of {operador})
 *  REG_ISSUERS   {perfil}                   changephone/ScreenTask 8 (IssuerFragment) ->
 *                EntityListResponse: entidades (JSON list of {nombre_lista, nombre_ewp})
 *  REG_REGISTER  {msisdn, idioma, numdocumento, tipodocumento, perfil, emisor, telco, id_tel,
 *                fecha_emision, promociones, terminos, ley}   app/account/RequestSenderRunnable 2
 *                -> app/tasks case 12: status, message, migracion
 *  REG_PIN       {msisdn, pin, pinrepetido} app/migration/ResponseTask 2 -> the PIN login answer
 *  REG_CANCEL    {msisdn, tipo}             Register/RegistrationRequestTask (back) -> status;
 *                the registration is dropped until REG_TOKEN or REG_DNI starts it again
 *  REG_MIGRATE   {msisdn, opcion}           changephone/ScreenTask 4 (MigrationStepOneFragment, login
 *                answer ACTIVACION with migracion 1) -> BiometricResponse: status, message, opcion,
 *                bio ("1", the face step, when a user enrolled for the face (StandInUser.face)
 *                chooses GENERAL; else "0")
 *  CE_OTP        {msisdn, otp, id_tel, id_old, telco}   changephone/ScreenTask 19
 *                (OperatorTokenFragment, ACTIVACION_CE) -> ActivationTokenResponse: status, message,
 *                sessionId, sessionToken, sessionKey. The code is the SMS token the login sent; the
 *                session token is the "token" header of the two CE requests below.
 *  CE_DATA       {msisdn, id_tel, id_old, nro_ce, fecha_emision, promociones, terminos, politicas}
 *                app/pay/receipt/RequestRunnable 3 (PersonalDataFragment) -> status, message
 *  CE_REGISTER   {msisdn, id_tel, id_old, pin, pinrepetido, nro_ce, promociones, terminos,
 *                politicas}   app/tasks/BackgroundTask 18 (app/activation/PasswordFragment) -> the
 *                PIN login answer
 *
 * Identity: the document registry (seed "persons": DNI -> name, lastName, birthDate yyyy-MM-dd,
 * issueDate yyyyMMdd) is what REG_REGISTER checks: an unknown document, an issue date (sent as
 * the picker writes it, yyyy/MM/dd) other than the registry's, one under 18 years, or a document
 * already held by a user, is refused with the texts app/tasks case 12 matches. A registration
 * creates the user (name, issuer, telco, document, bound to id_tel, not yet active); REG_PIN sets
 * its PIN and activates it (for a migration, once the account type is chosen). A CE activation
 * must name the user's CE number and accept the terms and the data policy; CE_REGISTER sets the
 * PIN, binds id_tel and activates the user.
 */
public final class RegistrationRequests {
    public static final String PREFIX = "reg-";
    public static final String TOKEN = "reg-token";
    public static final String CALL = "reg-call";
    public static final String OTP = "reg-otp";
    public static final String DNI = "reg-dni";
    public static final String ISSUERS = "reg-issuers";
    public static final String REGISTER = "reg-register";
    public static final String PIN = "reg-pin";
    public static final String CANCEL = "reg-cancel";
    public static final String MIGRATE = "reg-migrate";
    public static final String CE_OTP = "reg-ce-otp";
    public static final String CE_DATA = "reg-ce-data";
    public static final String CE_REGISTER = "reg-ce-register";
    /** Texts app/tasks/BackgroundTask case 12 compares with the decoded message. */
    static final String UNDERAGE = "Para poder registrarte en Bim es necesario que seas mayor de edad";
    static final String ALREADY_REGISTERED = "Tu DNI ya se encuentra registrado";

    private final StandInServer server;
    private final Random random = new Random();
    /** The identity registry the server checks against, by document number (seed "persons"). */
    private JsonObject persons = new JsonObject();
    /** Registrations under way by onboarding token: msisdn, then the SMS code sent. */
    private final Map<String, String> msisdnByToken = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Set<String> validated = new HashSet<>();
    /** CE activation sessions: msisdn by session token, and the ones whose CE data was accepted. */
    private final Map<String, String> ceSessions = new HashMap<>();
    private final Set<String> ceChecked = new HashSet<>();
    private String token;

    RegistrationRequests(StandInServer server) {
        this.server = server;
    }

    void reset(JsonObject seed) {
        persons = seed.has("persons") ? seed.getAsJsonObject("persons").deepCopy() : new JsonObject();
        msisdnByToken.clear();
        codes.clear();
        validated.clear();
        ceSessions.clear();
        ceChecked.clear();
    }

    /** The SMS code last sent for this number's registration, or null. */
    public String smsCode(String msisdn) {
        for (Map.Entry<String, String> e : msisdnByToken.entrySet()) {
            if (e.getValue().equals(msisdn) || e.getValue().equals("51" + msisdn)) {
                return codes.get(e.getKey());
            }
        }
        return null;
    }

    /** This request's registration kind, or fallback when it is not one. */
    String recognise(JsonObject body, String tokenHeader, String fallback) {
        token = tokenHeader;
        if (tokenHeader == null || tokenHeader.isEmpty()) {
            return fallback;
        }
        Set<String> keys = new HashSet<>(body.keySet());
        keys.remove("traza_app");
        String msisdn = StandInServer.decode(body.has("msisdn") ? body.get("msisdn").getAsString() : "");
        boolean own = msisdn.isEmpty() ? msisdnByToken.containsKey(tokenHeader)
                : tokenHeader.equals(server.onboardingToken(msisdn)) || msisdn.equals(ceSessions.get(tokenHeader));
        if (!own) {
            return fallback;
        }
        if (keys.equals(Set.of("msisdn", "id_tel", "id_old"))) {
            return TOKEN;
        }
        if (keys.equals(Set.of("msisdn", "id_tel", "token"))) {
            return CALL;
        }
        if (keys.equals(Set.of("msisdn", "id_tel", "id_old", "tipodocumento", "otp"))) {
            return OTP;
        }
        if (keys.contains("numdocumento")) {
            return keys.contains("emisor") ? REGISTER : DNI;
        }
        if (keys.equals(Set.of("perfil"))) {
            return ISSUERS;
        }
        if (keys.equals(Set.of("msisdn", "pin", "pinrepetido"))) {
            return PIN;
        }
        if (keys.equals(Set.of("msisdn", "tipo"))) {
            return CANCEL;
        }
        if (keys.equals(Set.of("msisdn", "opcion"))) {
            return MIGRATE;
        }
        if (keys.equals(Set.of("msisdn", "otp", "id_tel", "id_old", "telco"))) {
            return CE_OTP;
        }
        if (keys.contains("nro_ce")) {
            return keys.contains("pin") ? CE_REGISTER : CE_DATA;
        }
        return fallback;
    }

    StandInServer.Answer answer(String kind, JsonObject body) {
        String msisdn = body.has("msisdn") ? value(body, "msisdn") : msisdnByToken.getOrDefault(token, "");
        switch (kind) {
            case TOKEN: {
                msisdnByToken.put(token, msisdn);
                codes.put(token, String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000)));
                validated.remove(token);
                // A known customer activating (CE resend, changephone/BackgroundTask 9) gets the
                // code that the activation's token check compares.
                StandInUser known = server.user(msisdn);
                if (known != null && !known.registered) {
                    known.smsToken = codes.get(token);
                }
                return StandInServer.Answer.completed("Te enviamos un código por SMS.");
            }
            case CALL:
                return codes.containsKey(token) || !server.smsToken(msisdn).isEmpty() ? StandInServer.Answer.completed("Te llamaremos para dictarte tu código.")
                        : StandInServer.Answer.failed(200, "Primero solicita tu código.");
            case OTP: {
                if (!value(body, "otp").equals(codes.get(token))) {
                    return StandInServer.Answer.failed(200, "El código ingresado no es correcto.");
                }
                validated.add(token);
                StandInServer.Answer a = StandInServer.Answer.completed("");
                a.put("validationId", "V" + token.hashCode());
                a.put("validationKey", codes.get(token));
                return a;
            }
            case DNI: {
                if (!validated.contains(token)) {
                    return StandInServer.Answer.failed(200, "Debes validar tu número de celular.");
                }
                // The document step (re)starts the registration: a cancel (Volver from the
                // issuer step) dropped it, and the app comes back here without a new code.
                msisdnByToken.put(token, msisdn);
                JsonArray operators = new JsonArray();
                for (String name : new String[] {"claro", "movistar", "entel", "bitel"}) {
                    JsonObject o = new JsonObject();
                    o.addProperty("operador", name);
                    operators.add(o);
                }
                StandInServer.Answer a = StandInServer.Answer.completed("");
                a.put("error_code", "");
                a.put("operadores", operators.toString());
                return a;
            }
            case ISSUERS: {
                Set<String> issuers = new java.util.TreeSet<>();
                for (StandInUser u : server.users()) {
                    if (!u.issuer.isEmpty()) {
                        issuers.add(u.issuer);
                    }
                }
                JsonArray list = new JsonArray();
                for (String issuer : issuers) {
                    JsonObject o = new JsonObject();
                    o.addProperty("nombre_lista", issuer);
                    o.addProperty("nombre_ewp", issuer);
                    list.add(o);
                }
                StandInServer.Answer a = StandInServer.Answer.completed("");
                a.put("entidades", list.toString());
                return a;
            }
            case REGISTER:
                return register(msisdn, body);
            case MIGRATE:
            case CE_OTP:
            case CE_DATA:
            case CE_REGISTER:
                return activate(kind, server.user(msisdn), body);
            case PIN: {
                StandInUser u = server.user(msisdn);
                String pin = value(body, "pin");
                if (u == null || (u.migration && u.accountType.isEmpty())) {
                    return StandInServer.Answer.failed(200, "Primero completa tu registro.");
                }
                if (!pin.matches("\\d{6}") || !pin.equals(value(body, "pinrepetido"))) {
                    return StandInServer.Answer.failed(200, "Debes ingresar correctamente una contraseña.");
                }
                u.pin = pin;
                u.registered = true;
                msisdnByToken.remove(token);
                return server.pinAnswer("Basic " + StandInServer.encode(u.msisdn + ":" + pin));
            }
            default:
                msisdnByToken.remove(token);
                return StandInServer.Answer.completed("");
        }
    }

    private StandInServer.Answer register(String msisdn, JsonObject body) {
        String document = value(body, "numdocumento");
        if (!validated.contains(token)) {
            return StandInServer.Answer.failed(200, "Debes validar tu número de celular.");
        }
        for (StandInUser u : server.users()) {
            if (document.equals(u.document)) {
                return StandInServer.Answer.failed(200, ALREADY_REGISTERED);
            }
        }
        JsonObject person = persons.has(document) ? persons.getAsJsonObject(document) : null;
        if (person == null) {
            return StandInServer.Answer.failed(200, "El documento ingresado es inválido, inténtelo de nuevo.");
        }
        if (!person.get("issueDate").getAsString().equals(value(body, "fecha_emision").replace("/", ""))) {
            return StandInServer.Answer.failed(200, "La fecha de emisión no corresponde a tu DNI.");
        }
        if (LocalDate.parse(person.get("birthDate").getAsString()).plusYears(18).isAfter(LocalDate.now())) {
            return StandInServer.Answer.failed(200, UNDERAGE);
        }
        StandInUser u = new StandInUser();
        u.msisdn = msisdn;
        u.document = document;
        u.name = person.get("name").getAsString();
        u.lastName = person.get("lastName").getAsString();
        u.documentType = value(body, "tipodocumento");
        u.issuer = value(body, "emisor");
        u.profile = value(body, "perfil");
        u.deviceId = value(body, "id_tel");
        u.userId = "U" + msisdn.substring(msisdn.length() - 5);
        server.putUser(u);
        StandInServer.Answer a = StandInServer.Answer.completed("");
        a.put("migracion", "0");
        return a;
    }

    /** Migration choice and the CE activation steps of a known, not yet active user. */
    private StandInServer.Answer activate(String kind, StandInUser u, JsonObject body) {
        if (u == null || u.registered) {
            return StandInServer.Answer.failed(200, "Tu cuenta ya se encuentra activa. Ingresa con tu contraseña.");
        }
        if (MIGRATE.equals(kind)) {
            String option = value(body, "opcion");
            if (!u.migration || !option.matches("GENERAL|SIMPLIFICADA")) {
                return StandInServer.Answer.failed(200, "Debes escoger el tipo de cuenta.");
            }
            u.accountType = option;
            StandInServer.Answer a = StandInServer.Answer.completed("");
            a.put("opcion", option);
            a.put("bio", u.face && "GENERAL".equals(option) ? "1" : "0");
            return a;
        }
        if (CE_OTP.equals(kind)) {
            if (u.smsToken.isEmpty() || !u.smsToken.equals(value(body, "otp"))) {
                return StandInServer.Answer.failed(200, "El código ingresado no es correcto.");
            }
            u.smsToken = "";
            String session = Long.toHexString(random.nextLong());
            ceSessions.put(session, u.msisdn);
            StandInServer.Answer a = StandInServer.Answer.completed("");
            a.put("sessionId", "S" + u.userId);
            a.put("sessionToken", session);
            a.put("sessionKey", value(body, "telco"));
            return a;
        }
        if (!u.msisdn.equals(ceSessions.get(token))) {
            return StandInServer.Answer.failed(200, "Primero valida el código que te enviamos.");
        }
        if (!u.document.equals(value(body, "nro_ce"))) {
            return StandInServer.Answer.failed(200, "Los datos ingresados no coinciden con los de tu carné de extranjería.");
        }
        if (!"si".equals(value(body, "terminos")) || !"si".equals(value(body, "politicas"))) {
            return StandInServer.Answer.failed(200, "Debes aceptar los términos y condiciones y la política de datos.");
        }
        if (CE_DATA.equals(kind)) {
            ceChecked.add(token);
            return StandInServer.Answer.completed("");
        }
        String pin = value(body, "pin");
        if (!ceChecked.contains(token) || !pin.matches("\\d{6}") || !pin.equals(value(body, "pinrepetido"))) {
            return StandInServer.Answer.failed(200, "Debes ingresar correctamente una contraseña.");
        }
        u.pin = pin;
        u.deviceId = value(body, "id_tel");
        u.registered = true;
        ceSessions.remove(token);
        return server.pinAnswer("Basic " + StandInServer.encode(u.msisdn + ":" + pin));
    }

    private static String value(JsonObject body, String key) {
        return body.has(key) ? StandInServer.decode(body.get(key).getAsString()) : "";
    }
}
