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
 *  REG_CANCEL    {msisdn, tipo}             Register/RegistrationRequestTask (back) -> status
 *
 * Identity: the document registry (person) holds the birth dates; an unknown document or one
 * under 18 years, or a document already held by a user, is refused at REG_REGISTER with the
 * texts app/tasks case 12 matches. A registration creates the user (issuer, telco, document,
 * bound to id_tel, not yet active); REG_PIN sets its PIN and activates it.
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
    /** Texts app/tasks/BackgroundTask case 12 compares with the decoded message. */
    static final String UNDERAGE = "Para poder registrarte en Bim es necesario que seas mayor de edad";
    static final String ALREADY_REGISTERED = "Tu DNI ya se encuentra registrado";

    private final StandInServer server;
    private final Random random = new Random();
    /** Birth dates by document number (the identity registry the server checks against). */
    private final Map<String, LocalDate> persons = new HashMap<>();
    /** Registrations under way by onboarding token: msisdn, then the SMS code sent. */
    private final Map<String, String> msisdnByToken = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Set<String> validated = new HashSet<>();
    private String token;

    RegistrationRequests(StandInServer server) {
        this.server = server;
    }

    void reset() {
        persons.clear();
        msisdnByToken.clear();
        codes.clear();
        validated.clear();
    }

    /** Adds a person to the document registry (birth date as yyyy-MM-dd). */
    public void person(String document, String birthDate) {
        persons.put(document, LocalDate.parse(birthDate));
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
                : tokenHeader.equals(server.onboardingToken(msisdn));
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
        return fallback;
    }

    StandInServer.Answer answer(String kind, JsonObject body) {
        String msisdn = body.has("msisdn") ? value(body, "msisdn") : msisdnByToken.getOrDefault(token, "");
        switch (kind) {
            case TOKEN: {
                msisdnByToken.put(token, msisdn);
                codes.put(token, String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000)));
                validated.remove(token);
                return StandInServer.Answer.completed("Te enviamos un código por SMS.");
            }
            case CALL:
                return codes.containsKey(token) ? StandInServer.Answer.completed("Te llamaremos para dictarte tu código.")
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
            case PIN: {
                StandInUser u = server.user(msisdn);
                String pin = value(body, "pin");
                if (u == null) {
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
        LocalDate born = persons.get(document);
        if (born == null) {
            return StandInServer.Answer.failed(200, "El documento ingresado es inválido, inténtelo de nuevo.");
        }
        if (born.plusYears(18).isAfter(LocalDate.now())) {
            return StandInServer.Answer.failed(200, UNDERAGE);
        }
        StandInUser u = new StandInUser();
        u.msisdn = msisdn;
        u.document = document;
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

    private static String value(JsonObject body, String key) {
        return body.has(key) ? StandInServer.decode(body.get(key).getAsString()) : "";
    }
}
