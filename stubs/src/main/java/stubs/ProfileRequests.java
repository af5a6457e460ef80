package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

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
 *  The address screen's lookup (StatusRequestRunnable 0) and the WU profile form's lookup
 *  (BackgroundRequestTask 0) also send just {msisdn}: the PROFILE answer therefore carries their
 *  fields too (user_data, lista_ubigeo_departamentos, lista_paises, lista_ocupaciones,
 *  lista_nivel_posiciones), computed from the same user; so does the commissions list
 *  (comisiones, added by PurchaseRequests.addCommissions) and the balance eye
 *  (app/core/DialogHelper.showBalance: balance, the user's current one).
 *  UBIGEO      keys == {pais, estado, departamento, provincia}   app/core/util/TaskRunnable 3,
 *              ApiTask 11 -> lista_ubigeo_provincias of the department (provincia "") or
 *              lista_ubigeo_distritos of the province, from the seed's profiles.ubigeo
 *  ADDRESS     keys == {msisdn, address, department, province, district}  RequestSenderRunnable 0
 *              -> the place must be one of the lists and the address not blank; it is stored
 *  WU_PROFILE  keys == {names, paternal_name, maternal_name, user_flag, email, address, department,
 *              province, district, document_country, document_issue_date, doc_expiration_date,
 *              birth_date, birth_country, occupation, position_level, expired_document}
 *              RequestSenderRunnable 1 (LocationFragment) -> the e-mail must be well formed and the
 *              place one of the lists; everything is stored as the user's profile details
 *  ISSUERS     keys == {perfil, emisor} (no Basic)               app/issuer/IssuerLoadTask ->
 *              entidades: the issuers the stand-in knows (those of its users)
 *  ISSUER      keys == {nuevo_emisor, respuesta_comercial} + Basic msisdn:PIN typed   ApiTask 9
 *              -> a known issuer other than the user's own: the account moves to it, the
 *              promotions answer is kept and the session ends (the app restarts from the splash)
 */
public final class ProfileRequests {
    public static final String PROFILE = "profile-view";
    public static final String EMAIL = "profile-email";
    public static final String PIN_CHANGE = "profile-pin-change";
    public static final String UBIGEO = "profile-ubigeo";
    public static final String ADDRESS = "profile-address";
    public static final String ISSUERS = "profile-issuers";
    public static final String ISSUER = "profile-issuer";
    public static final String WU_PROFILE = "profile-wu";
    private static final Set<String> WU_KEYS = Set.of("names", "paternal_name", "maternal_name", "user_flag", "email",
            "address", "department", "province", "district", "document_country", "document_issue_date",
            "doc_expiration_date", "birth_date", "birth_country", "occupation", "position_level", "expired_document");

    private final StandInServer server;
    private volatile boolean unlinkNext;
    /** Profile details by msisdn (telco, nationality, accountType, address, department, ...). */
    private final Map<String, JsonObject> details = new HashMap<>();
    /** Promotions answer ("si"/"no") given at the last issuer change, by msisdn. */
    private final Map<String, String> promotions = new HashMap<>();
    private JsonObject ubigeo = new JsonObject();
    /** The seed's profiles section: countries, occupations and positionLevels lists. */
    private JsonObject lists = new JsonObject();

    ProfileRequests(StandInServer server) {
        this.server = server;
    }

    /** Back to the seed's "profiles" section. */
    void reset(JsonObject seed) {
        JsonObject section = seed.has("profiles") ? seed.getAsJsonObject("profiles") : new JsonObject();
        details.clear();
        if (section.has("users")) {
            for (Map.Entry<String, JsonElement> e : section.getAsJsonObject("users").entrySet()) {
                details.put(e.getKey(), e.getValue().getAsJsonObject().deepCopy());
            }
        }
        ubigeo = section.has("ubigeo") ? section.getAsJsonObject("ubigeo").deepCopy() : new JsonObject();
        lists = section.deepCopy();
        promotions.clear();
        unlinkNext = false;
    }

    /** A profile detail of this user ("address", "district", "telco"...), "" if none. */
    public String detail(String msisdn, String key) {
        JsonObject d = details.get(msisdn.length() == 9 ? "51" + msisdn : msisdn);
        return d == null ? "" : text(d, key);
    }

    /** The promotions answer given at the user's last issuer change, or null. */
    public String promotionsAnswer(String msisdn) {
        return promotions.get(msisdn.length() == 9 ? "51" + msisdn : msisdn);
    }

    /** The next PROFILE-shaped request is the unlink (see the class comment). */
    public void expectUnlink() {
        unlinkNext = true;
    }

    /** The kind of a request from its body field names (traza_app removed), or null. */
    static String recognise(Set<String> keys, boolean trace, boolean basic) {
        if (trace && keys.equals(Set.of("perfil", "emisor"))) {
            return ISSUERS;
        }
        if (basic && keys.equals(Set.of("pais", "estado", "departamento", "provincia"))) {
            return UBIGEO;
        }
        if (basic && keys.equals(Set.of("msisdn", "address", "department", "province", "district"))) {
            return ADDRESS;
        }
        if (basic && keys.equals(WU_KEYS)) {
            return WU_PROFILE;
        }
        if (basic && keys.equals(Set.of("nuevo_emisor", "respuesta_comercial"))) {
            return ISSUER;
        }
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
        if (ISSUERS.equals(kind)) {
            StandInServer.Answer a = StandInServer.Answer.completed("");
            a.put("entidades", issuerList().toString());
            return a;
        }
        if (ISSUER.equals(kind)) {
            return issuerAnswer(body, authorization);
        }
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
            case UBIGEO:
                return ubigeoAnswer(body);
            case ADDRESS:
                return addressAnswer(u, body);
            case WU_PROFILE:
                return wuProfileAnswer(u, body);
            default:
                return pinChangeAnswer(u, body);
        }
    }

    private StandInServer.Answer profileAnswer(StandInUser u) {
        JsonObject d = details.computeIfAbsent(u.msisdn, k -> new JsonObject());
        StandInServer.Answer a = StandInServer.Answer.completed("");
        a.put("telco", text(d, "telco"));
        a.put("nacionalidad", text(d, "nationality"));
        a.put("tipo_cuenta", text(d, "accountType"));
        a.put("direccion", text(d, "address").isEmpty() ? "" : text(d, "address") + " - " + text(d, "district")
                + ", " + text(d, "province") + ", " + text(d, "department"));
        JsonObject userData = new JsonObject();
        userData.addProperty("names", u.name);
        String[] surnames = u.lastName.split(" ", 2);
        userData.addProperty("paternal_name", surnames[0]);
        userData.addProperty("maternal_name", surnames.length > 1 ? surnames[1] : "");
        for (String key : new String[] {"birth_date", "occupation", "position_level", "document_issue_date", "doc_expiration_date"}) {
            userData.addProperty(key, text(d, key));
        }
        userData.addProperty("email", u.email);
        userData.addProperty("nationality", text(d, "nationality"));
        userData.addProperty("address", text(d, "address"));
        userData.addProperty("department", text(d, "department"));
        userData.addProperty("province", text(d, "province"));
        userData.addProperty("district", text(d, "district"));
        userData.addProperty("document_type", u.documentType);
        userData.addProperty("document_number", u.document);
        userData.addProperty("document_country_code", "PE");
        userData.addProperty("document_country_name", "Perú");
        a.put("user_data", userData.toString());
        JsonArray departments = new JsonArray();
        ubigeo.keySet().forEach(departments::add);
        a.put("lista_ubigeo_departamentos", departments.toString());
        a.put("lista_paises", list("countries"));
        a.put("lista_ocupaciones", list("occupations"));
        a.put("lista_nivel_posiciones", list("positionLevels"));
        a.put("nombre", (u.name + " " + u.lastName).trim());
        a.put("num_tel", u.msisdn.substring(2));
        a.put("email", u.email);
        a.put("emisor", u.issuer);
        a.put("num_doc", u.document);
        a.put("tipo_doc", u.documentType);
        a.put("credito_asignado", u.creditOffer != null ? "1" : "0");
        a.put("balance", u.balance);
        return a;
    }

    /** Provinces of a department (provincia ""), else districts of that province; FAILED if unknown. */
    private StandInServer.Answer ubigeoAnswer(JsonObject body) {
        String department = StandInServer.decode(text(body, "departamento"));
        String province = StandInServer.decode(text(body, "provincia"));
        JsonObject provinces = ubigeo.has(department) ? ubigeo.getAsJsonObject(department) : null;
        if (provinces == null || (!province.isEmpty() && !provinces.has(province))) {
            return StandInServer.Answer.failed(200, "No encontramos la ubicación seleccionada.");
        }
        StandInServer.Answer a = StandInServer.Answer.completed("");
        if (province.isEmpty()) {
            JsonArray names = new JsonArray();
            provinces.keySet().forEach(names::add);
            a.put("lista_ubigeo_provincias", names.toString());
        } else {
            a.put("lista_ubigeo_distritos", provinces.getAsJsonArray(province).toString());
        }
        return a;
    }

    /** New address: the district must lie in that province and department; the text not blank. */
    private StandInServer.Answer addressAnswer(StandInUser u, JsonObject body) {
        String address = StandInServer.decode(text(body, "address")).trim();
        String department = StandInServer.decode(text(body, "department"));
        String province = StandInServer.decode(text(body, "province"));
        String district = StandInServer.decode(text(body, "district"));
        JsonObject provinces = ubigeo.has(department) ? ubigeo.getAsJsonObject(department) : new JsonObject();
        if (!provinces.has(province) || !provinces.getAsJsonArray(province).contains(new com.google.gson.JsonPrimitive(district))) {
            return StandInServer.Answer.failed(200, "No encontramos la ubicación seleccionada.");
        }
        if (address.isEmpty()) {
            return StandInServer.Answer.failed(200, "Debes ingresar tu dirección.");
        }
        JsonObject d = details.computeIfAbsent(u.msisdn, k -> new JsonObject());
        d.addProperty("address", address);
        d.addProperty("department", department);
        d.addProperty("province", province);
        d.addProperty("district", district);
        return StandInServer.Answer.completed("");
    }

    private String list(String key) {
        return lists.has(key) ? lists.get(key).toString() : "[]";
    }

    /** Western Union profile: the whole form is stored once e-mail and place check out. */
    private StandInServer.Answer wuProfileAnswer(StandInUser u, JsonObject body) {
        String email = StandInServer.decode(text(body, "email")).trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return StandInServer.Answer.failed(200, "Ingresa un correo electrónico válido.");
        }
        StandInServer.Answer place = addressAnswer(u, body);
        if (!place.json.get("status").getAsString().equals(StandInServer.encode("COMPLETED"))) {
            return place;
        }
        JsonObject d = details.get(u.msisdn);
        for (String key : WU_KEYS) {
            d.addProperty(key, StandInServer.decode(text(body, key)));
        }
        u.email = email;
        return StandInServer.Answer.completed("");
    }

    /** The issuers the stand-in knows: those of its users, by code (list name = ewp name). */
    private JsonArray issuerList() {
        Set<String> issuers = new TreeSet<>();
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
        return list;
    }

    /**
     * Issuer change with the PIN typed on the screen: a wrong PIN or an unknown issuer, or the
     * user's own, is refused; otherwise the account moves and the session ends.
     */
    private StandInServer.Answer issuerAnswer(JsonObject body, String authorization) {
        StandInUser u = sessionUser(authorization);
        if (u == null) {
            return StandInServer.Answer.failed(200, "La contraseña ingresada no es correcta.");
        }
        String issuer = StandInServer.decode(text(body, "nuevo_emisor"));
        if (!issuerList().contains(issuerEntry(issuer))) {
            return StandInServer.Answer.failed(200, "La entidad financiera seleccionada no está disponible.");
        }
        if (issuer.equals(u.issuer)) {
            return StandInServer.Answer.failed(200, "Tu cuenta ya pertenece a esa entidad financiera.");
        }
        u.issuer = issuer;
        promotions.put(u.msisdn, StandInServer.decode(text(body, "respuesta_comercial")));
        u.loggedIn = false;
        u.sessionToken = "";
        return StandInServer.Answer.completed("");
    }

    private static JsonObject issuerEntry(String issuer) {
        JsonObject o = new JsonObject();
        o.addProperty("nombre_lista", issuer);
        o.addProperty("nombre_ewp", issuer);
        return o;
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
