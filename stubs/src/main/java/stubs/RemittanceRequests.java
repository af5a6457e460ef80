package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * STAND-IN: the Western Union remittance requests (receive and send) of StandInServer, not the
 * real backend. It keeps each user's remittance profile (flag, e-mail validated, address, job),
 * the remittances waiting to be received (by tracking code, MTCN), the ones sent, and one "buffer"
 * per catalog load that ties a quote to its confirmation. Recognised by body field names (keys =
 * without traza_app); "Basic" = session phone:PIN, "PIN" = phone:PIN typed:
 *
 *  (session data)  Basic + traza_app only: the same request shape as WITHDRAW_CHECK, which the
 *                  person-info request (payment BackgroundTask 17, TorbeTiaFragment), the receive
 *                  catalog (RemittanceTask 0) and the send catalog (CatalogLoader) also have, so
 *                  StandInServer adds addSessionData to that answer (after the credit report's
 *                  fields, which share email_validado): user_flag, email_validado, user_data,
 *                  images; buffer_user_id, motivos_transaccion, relaciones_persona_envio,
 *                  origen_fondos (encoded JSON code -> label) and paises (encoded JSON [{cod, name}])
 *  (resend e-mail) TorbeTiaTask 0 sends {msisdn} + Basic, the same as PROFILE: a test that taps
 *                  "resend" first calls expectResend(), which stands for the path the real endpoint
 *                  table would carry -> status, message, msg_correo
 *  UBIGEO          no Basic, {pais} or {pais, estado}   ApiTask 18 -> lista_estados, lista_monedas,
 *                  lista_ciudades (encoded JSON name -> code)
 *  QUOTE           Basic + {buffer_user_id, mtcn_code}  changephone BackgroundTask 10 -> status
 *                  (encoded; the three non-COMPLETED routes use the app's literals as they stand),
 *                  origination, destination, sender_data, money_to_receive (encoded JSON), tyc, pp
 *  RECEIVE         PIN + {buffer_user_id, transaction_reason, pep, rel_receiver_sender}
 *                  ScreenTask 24 -> the remittance is paid into the balance; TransferResponse
 *  COST            Basic + {country_cod, state_code, city, currency_cod, amount, buffer_user_id}
 *                  welrelor RequestTask 2 -> CalculateCostResponse (code "02" = balance too low)
 *  START           Basic + step 2/3 fields   TaskRunnable 7 -> InicioWuResponse
 *  FINISH          PIN + {buffer_user_id}    ScreenTask 27 -> the total leaves the balance and the
 *                  remittance is recorded with a new MTCN; FinWuResponse
 */
public final class RemittanceRequests {
    public static final String PREFIX = "remit-";
    public static final String UBIGEO = "remit-ubigeo";
    public static final String QUOTE = "remit-quote";
    public static final String RECEIVE = "remit-receive";
    public static final String COST = "remit-cost";
    public static final String START = "remit-send-start";
    public static final String FINISH = "remit-send-finish";

    /** Quote statuses, copied as they stand in veltevo.ResponseHandler: each names the screen it opens. */
    static final String STATUS_KO_PANEL = "Tk9URk9VTkQ=";
    static final String STATUS_NO_CURRENCY = "Tk9DVVJSRU5DWQ==";
    static final String STATUS_MAX_LIMIT = "TVRDTkVYQ0VFRFNUSEVMSU1JVA==";

    private static final String TERMS = "https://wu.example/terminos";
    private static final String PRIVACY = "https://wu.example/privacidad";
    private static final BigDecimal IGV = new BigDecimal("0.18");
    private static final BigDecimal ITF = new BigDecimal("0.00005");

    /** A user's remittance profile (tests may change it). */
    public static final class Profile {
        /** "0" = not enabled (info message), "1" = enabled, "2" = data expired. */
        public String flag = "0";
        /** False while the user's e-mail waits for validation (sent as validated only if there is one). */
        public boolean emailValidated = true;
        public String address = "";
        public String job = "";
        /** Validation e-mails sent again on request. */
        public int resends;
    }

    /** A remittance: one waiting to be received (by MTCN) or one sent by a user. */
    public static final class Remittance {
        public String mtcn = "";
        public String sender = "";
        public String receiver = "";
        public String originCountry = "";
        public String originCurrency = "";
        /** In the origin currency, two decimals. */
        public String originAmount = "";
        public String payoutCurrency = "PEN";
        /** What is paid out, two decimals. */
        public String payout = "";
        public String currencyName = "";
        /** Set once received (to receive) or recorded (sent). */
        public boolean paid;
        /** Who received it (to receive). */
        public String paidTo = "";
        /** Who sent it (sent ones). */
        public String senderMsisdn = "";
        public String reason = "";
        public String relation = "";
        public String pep = "";
        /** Sent ones: what left the balance. */
        public String total = "";
    }

    private static final class Buffer {
        String msisdn;
        String mtcn;
        JsonObject cost;
        JsonObject start;
    }

    private final StandInServer server;
    private final Random random = new Random();
    private final Map<String, Profile> profiles = new HashMap<>();
    private final Map<String, Remittance> toReceive = new LinkedHashMap<>();
    private final List<Remittance> sent = new ArrayList<>();
    private final Map<String, Buffer> buffers = new HashMap<>();
    private JsonObject catalog = new JsonObject();
    private BigDecimal maxReceive = new BigDecimal("2000.00");
    private BigDecimal maxSend = new BigDecimal("3000.00");
    private int nextBuffer = 1;
    private volatile boolean resendNext;

    RemittanceRequests(StandInServer server) {
        this.server = server;
    }

    static String recognise(Set<String> keys, boolean basic) {
        if (!basic && (keys.equals(Set.of("pais")) || keys.equals(Set.of("pais", "estado")))) {
            return UBIGEO;
        }
        if (!basic) {
            return null;
        }
        if (keys.equals(Set.of("buffer_user_id", "mtcn_code"))) {
            return QUOTE;
        }
        if (keys.equals(Set.of("buffer_user_id", "transaction_reason", "pep", "rel_receiver_sender"))) {
            return RECEIVE;
        }
        if (keys.equals(Set.of("country_cod", "state_code", "city", "currency_cod", "amount", "buffer_user_id"))) {
            return COST;
        }
        if (keys.equals(Set.of("buffer_user_id", "source_funds", "transaction_reason", "rel_receiver_sender", "pep",
                "receiver_names", "receiver_paternal_name", "receiver_maternal_name"))) {
            return START;
        }
        if (keys.equals(Set.of("buffer_user_id"))) {
            return FINISH;
        }
        return null;
    }

    synchronized void reset(JsonObject seed) {
        JsonObject s = seed.has("remittances") ? seed.getAsJsonObject("remittances") : new JsonObject();
        catalog = s.deepCopy();
        maxReceive = new BigDecimal(s.has("maxReceiveAmount") ? text(s, "maxReceiveAmount") : "2000.00");
        maxSend = new BigDecimal(s.has("maxSendAmount") ? text(s, "maxSendAmount") : "3000.00");
        profiles.clear();
        if (s.has("profiles")) {
            for (Map.Entry<String, JsonElement> e : s.getAsJsonObject("profiles").entrySet()) {
                JsonObject o = e.getValue().getAsJsonObject();
                Profile p = new Profile();
                p.flag = text(o, "flag");
                p.emailValidated = !o.has("emailValidated") || o.get("emailValidated").getAsBoolean();
                p.address = text(o, "address");
                p.job = text(o, "job");
                profiles.put(e.getKey(), p);
            }
        }
        toReceive.clear();
        if (s.has("toReceive")) {
            for (JsonElement e : s.getAsJsonArray("toReceive")) {
                JsonObject o = e.getAsJsonObject();
                Remittance r = new Remittance();
                r.mtcn = text(o, "mtcn");
                r.sender = text(o, "sender");
                r.originCountry = text(o, "originCountry");
                r.originCurrency = text(o, "originCurrency");
                r.originAmount = text(o, "originAmount");
                r.payoutCurrency = o.has("payoutCurrency") ? text(o, "payoutCurrency") : "PEN";
                r.payout = text(o, "payout");
                r.currencyName = text(o, "currencyName");
                toReceive.put(r.mtcn, r);
            }
        }
        sent.clear();
        buffers.clear();
        nextBuffer = 1;
        resendNext = false;
    }

    // ---- for tests ----

    /** The remittance profile of this user (created as "not enabled" when the seed has none). */
    public synchronized Profile profile(String msisdn) {
        return profiles.computeIfAbsent(normalize(msisdn), k -> new Profile());
    }

    /** The remittance waiting under this tracking code (paid or not), or null. */
    public synchronized Remittance toReceive(String mtcn) {
        return toReceive.get(mtcn);
    }

    /** The remittances this user has sent, oldest first. */
    public synchronized List<Remittance> sent(String msisdn) {
        List<Remittance> list = new ArrayList<>();
        for (Remittance r : sent) {
            if (r.senderMsisdn.equals(normalize(msisdn))) {
                list.add(r);
            }
        }
        return list;
    }

    /** The next PROFILE-shaped request is the Western Union e-mail resend (see the class comment). */
    public void expectResend() {
        resendNext = true;
    }

    /** True once, right after expectResend(). */
    boolean takeResend() {
        boolean next = resendNext;
        resendNext = false;
        return next;
    }

    // ---- answers ----

    /** Adds the person info and both catalogs to the answer of a Basic + traza_app request. */
    synchronized void addSessionData(StandInServer.Answer a, String authorization) {
        StandInUser u = server.user(credentials(authorization)[0]);
        if (u == null || !"COMPLETED".equals(StandInServer.decode(a.json.get("status").getAsString()))) {
            return;
        }
        Profile p = profile(u.msisdn);
        a.put("user_flag", p.flag);
        // The credit report reads the same field from this answer (CreditRequests): "1" when the
        // user has an e-mail; this adds the validation the remittance profile keeps.
        a.put("email_validado", !u.email.isEmpty() && p.emailValidated ? "1" : "0");
        JsonObject person = new JsonObject();
        String[] last = (u.lastName + " ").split(" ", 2);
        person.addProperty("names", u.name);
        person.addProperty("paternal_name", last[0]);
        person.addProperty("maternal_name", last[1].trim());
        person.addProperty("occupation", p.job);
        person.addProperty("address", p.address);
        person.addProperty("document_type", u.documentType);
        person.addProperty("document_number", u.document);
        person.addProperty("email", u.email);
        a.put("user_data", person.toString());
        JsonArray images = new JsonArray();
        for (String color : new String[] {"#FFDD00", "#000000", "#554A9E"}) {
            images.add(Base64.getEncoder().encodeToString(Png.solid(color, 64, 32)));
        }
        a.json.add("images", images);
        Buffer b = new Buffer();
        b.msisdn = u.msisdn;
        String id = String.format(Locale.ROOT, "WU%06d", nextBuffer++);
        buffers.put(id, b);
        a.put("buffer_user_id", id);
        a.put("motivos_transaccion", object("reasons").toString());
        a.put("relaciones_persona_envio", object("relations").toString());
        a.put("origen_fondos", object("originFunds").toString());
        JsonArray countries = new JsonArray();
        for (Map.Entry<String, JsonElement> e : object("countries").entrySet()) {
            JsonObject c = new JsonObject();
            c.addProperty("cod", e.getKey());
            c.addProperty("name", text(e.getValue().getAsJsonObject(), "name"));
            countries.add(c);
        }
        a.put("paises", countries.toString());
    }

    /** Resend of the validation e-mail to the address on the profile. */
    synchronized StandInServer.Answer resendAnswer(String authorization) {
        StandInUser u = sessionUser(authorization);
        if (u == null) {
            return StandInServer.Answer.failed(200, "Tu sesión ha expirado. Vuelve a ingresar.");
        }
        if (u.email.isEmpty()) {
            return StandInServer.Answer.failed(200, "No tienes un correo registrado. Actualiza tus datos.");
        }
        Profile p = profile(u.msisdn);
        StandInServer.Answer a = StandInServer.Answer.completed("");
        if (p.emailValidated) {
            a.put("msg_correo", "Tu correo " + u.email + " ya está validado.");
        } else {
            p.resends++;
            a.put("msg_correo", "Te enviamos nuevamente el correo de validación a " + u.email + ".");
        }
        return a;
    }

    synchronized StandInServer.Answer answer(String kind, JsonObject body, String authorization) {
        if (UBIGEO.equals(kind)) {
            return ubigeoAnswer(StandInServer.decode(text(body, "pais")), body.has("estado") ? StandInServer.decode(text(body, "estado")) : null);
        }
        String[] creds = credentials(authorization);
        StandInUser u = server.user(creds[0]);
        if (u == null || !u.registered || u.blocked) {
            return StandInServer.Answer.failed(200, "Tu sesión ha expirado. Vuelve a ingresar.");
        }
        if (!u.pin.equals(creds[1])) {
            return StandInServer.Answer.failed(200, RECEIVE.equals(kind) || FINISH.equals(kind)
                    ? "Contraseña incorrecta." : "Tu sesión ha expirado. Vuelve a ingresar.");
        }
        Buffer b = buffers.get(StandInServer.decode(text(body, "buffer_user_id")));
        if (b == null || !b.msisdn.equals(u.msisdn)) {
            return StandInServer.Answer.failed(200, "Tu operación de Western Union expiró. Vuelve a empezar.");
        }
        switch (kind) {
            case QUOTE:
                return quoteAnswer(b, StandInServer.decode(text(body, "mtcn_code")).trim());
            case RECEIVE:
                return receiveAnswer(u, b, body);
            case COST:
                return costAnswer(u, b, body);
            case START:
                return startAnswer(u, b, body);
            default:
                return finishAnswer(u, b);
        }
    }

    private StandInServer.Answer ubigeoAnswer(String country, String state) {
        JsonObject c = object("countries").has(country) ? object("countries").getAsJsonObject(country) : null;
        if (c == null) {
            return StandInServer.Answer.failed(200, "No hay envíos disponibles a ese país.");
        }
        StandInServer.Answer a = StandInServer.Answer.completed("");
        if (state == null) {
            a.put("lista_estados", (c.has("states") ? c.getAsJsonObject("states") : new JsonObject()).toString());
            a.put("lista_monedas", (c.has("currencies") ? c.getAsJsonObject("currencies") : new JsonObject()).toString());
        } else {
            JsonObject cities = c.has("cities") && c.getAsJsonObject("cities").has(state)
                    ? c.getAsJsonObject("cities").getAsJsonObject(state) : new JsonObject();
            a.put("lista_ciudades", cities.toString());
        }
        return a;
    }

    /**
     * The remittance under this MTCN: none pending -> the KO panel; paid out in another currency
     * than soles -> no-currency; over the receive limit -> max-limit; else the quote, kept on the
     * buffer for the confirmation.
     */
    private StandInServer.Answer quoteAnswer(Buffer b, String mtcn) {
        Remittance r = toReceive.get(mtcn);
        String status = r == null || r.paid ? STATUS_KO_PANEL
                : !"PEN".equals(r.payoutCurrency) ? STATUS_NO_CURRENCY
                : new BigDecimal(r.payout).compareTo(maxReceive) > 0 ? STATUS_MAX_LIMIT : null;
        if (status != null) {
            StandInServer.Answer a = new StandInServer.Answer();
            a.raw("status", status);
            a.put("message", "");
            return a;
        }
        b.mtcn = mtcn;
        StandInServer.Answer a = StandInServer.Answer.completed("");
        putReceived(a, r);
        a.put("currency_name", r.currencyName);
        a.put("tyc", TERMS);
        a.put("pp", PRIVACY);
        return a;
    }

    private StandInServer.Answer receiveAnswer(StandInUser u, Buffer b, JsonObject body) {
        Remittance r = b.mtcn == null ? null : toReceive.get(b.mtcn);
        if (r == null || r.paid) {
            return StandInServer.Answer.failed(200, "Este envío ya no está disponible para cobrar.");
        }
        BigDecimal[] amounts = received(r);
        r.paid = true;
        r.paidTo = u.msisdn;
        r.reason = StandInServer.decode(text(body, "transaction_reason"));
        r.relation = StandInServer.decode(text(body, "rel_receiver_sender"));
        r.pep = StandInServer.decode(text(body, "pep"));
        b.mtcn = null;
        String id = "WUR" + r.mtcn;
        move(u, amounts[2], "REMESA_RECIBIDA", id, r.sender);
        StandInServer.Answer a = StandInServer.Answer.completed("Cobraste tu envío de Western Union.");
        putReceived(a, r);
        a.put("transaction_id", id);
        a.put("reference_no", r.mtcn);
        a.put("date_time", new SimpleDateFormat("yyyy-MM-dd 'T' HH:mm:ss", Locale.ROOT).format(new Date()));
        return a;
    }

    /** Payout, ITF and what reaches the balance (payout less ITF). */
    private static BigDecimal[] received(Remittance r) {
        BigDecimal payout = money(r.payout);
        BigDecimal itf = payout.multiply(ITF).setScale(2, RoundingMode.HALF_UP);
        return new BigDecimal[] {payout, itf, payout.subtract(itf)};
    }

    private static void putReceived(StandInServer.Answer a, Remittance r) {
        BigDecimal[] amounts = received(r);
        JsonObject origin = new JsonObject();
        origin.addProperty("currency_iso_code", r.originCurrency);
        origin.addProperty("country_iso_code", r.originCountry);
        origin.addProperty("principal_amount", money(r.originAmount).movePointRight(2).toPlainString());
        a.put("origination", origin.toString());
        JsonObject destination = new JsonObject();
        destination.addProperty("currency_iso_code", r.payoutCurrency);
        destination.addProperty("country_iso_code", "PE");
        destination.addProperty("expected_payout_amount", amounts[0].toPlainString());
        a.put("destination", destination.toString());
        JsonObject sender = new JsonObject();
        sender.addProperty("full_name", r.sender);
        a.put("sender_data", sender.toString());
        JsonObject money = new JsonObject();
        money.addProperty("itf", amounts[1].toPlainString());
        money.addProperty("amount_received", amounts[2].toPlainString());
        a.put("money_to_receive", money.toString());
    }

    /**
     * Cost of a send: commission by amount band (seed commissions, upTo ascending), IGV on the
     * commission, ITF on the amount; the payout at the currency's rate. A total over the balance
     * answers FAILED code "02" with the figures.
     */
    private StandInServer.Answer costAnswer(StandInUser u, Buffer b, JsonObject body) {
        String countryCode = StandInServer.decode(text(body, "country_cod"));
        JsonObject c = object("countries").has(countryCode) ? object("countries").getAsJsonObject(countryCode) : null;
        String currency = StandInServer.decode(text(body, "currency_cod"));
        JsonObject rates = c != null && c.has("rates") ? c.getAsJsonObject("rates") : new JsonObject();
        if (!rates.has(currency)) {
            return StandInServer.Answer.failed(200, "Selecciona un país y una moneda de destino válidos.");
        }
        BigDecimal amount = amount(StandInServer.decode(text(body, "amount")));
        if (amount == null || amount.signum() <= 0 || amount.compareTo(maxSend) > 0) {
            return StandInServer.Answer.failed(200, "El monto a enviar debe estar entre S/ 1.00 y S/ " + maxSend.toPlainString() + ".");
        }
        BigDecimal commission = BigDecimal.ZERO;
        for (JsonElement e : catalog.has("commissions") ? catalog.getAsJsonArray("commissions") : new JsonArray()) {
            commission = money(text(e.getAsJsonObject(), "fee"));
            if (amount.compareTo(money(text(e.getAsJsonObject(), "upTo"))) <= 0) {
                break;
            }
        }
        BigDecimal igv = commission.multiply(IGV).setScale(2, RoundingMode.HALF_UP);
        BigDecimal itf = amount.multiply(ITF).setScale(2, RoundingMode.HALF_UP);
        BigDecimal total = amount.add(commission).add(igv).add(itf);
        BigDecimal rate = new BigDecimal(text(rates, currency));
        BigDecimal payout = amount.multiply(rate).setScale(2, RoundingMode.HALF_UP);
        JsonObject cost = new JsonObject();
        cost.addProperty("country", countryCode);
        cost.addProperty("state", StandInServer.decode(text(body, "state_code")));
        cost.addProperty("city", StandInServer.decode(text(body, "city")));
        cost.addProperty("currency", currency);
        cost.addProperty("amount", amount.toPlainString());
        cost.addProperty("commission", commission.toPlainString());
        cost.addProperty("igv", igv.toPlainString());
        cost.addProperty("itf", itf.toPlainString());
        cost.addProperty("rate", rate.toPlainString());
        cost.addProperty("total", total.toPlainString());
        cost.addProperty("payout", payout.toPlainString());
        boolean funds = total.compareTo(money(u.balance)) <= 0;
        b.cost = funds ? cost : null;
        b.start = null;
        StandInServer.Answer a = funds ? StandInServer.Answer.completed("")
                : StandInServer.Answer.failed(200, "No tienes saldo suficiente para este envío.");
        a.put("code", funds ? "00" : "02");
        JsonObject destination = new JsonObject();
        destination.addProperty("expected_payout_amount", StandInServer.encode(payout.movePointRight(2).toPlainString()));
        destination.addProperty("currency_code", StandInServer.encode(currency));
        a.json.add("destination", destination);
        JsonObject fee = new JsonObject();
        fee.addProperty("amount", StandInServer.encode(commission.toPlainString()));
        a.json.add("commission", fee);
        a.put("igv", igv.toPlainString());
        a.put("itf", itf.toPlainString());
        a.put("exchange_rate", rate.toPlainString());
        a.put("total", total.toPlainString());
        a.put("pp", PRIVACY);
        return a;
    }

    /** Start of a send: the calculated cost, the step 2 answers and the receiver's names. */
    private StandInServer.Answer startAnswer(StandInUser u, Buffer b, JsonObject body) {
        if (b.cost == null) {
            return StandInServer.Answer.failed(200, "Primero calcula el costo de tu envío.");
        }
        String names = StandInServer.decode(text(body, "receiver_names")).trim();
        String paternal = StandInServer.decode(text(body, "receiver_paternal_name")).trim();
        String maternal = StandInServer.decode(text(body, "receiver_maternal_name")).trim();
        if (names.isEmpty() || paternal.isEmpty()) {
            return StandInServer.Answer.failed(200, "Debes ingresar el nombre y el apellido paterno del destinatario.");
        }
        String funds = StandInServer.decode(text(body, "source_funds"));
        String reason = StandInServer.decode(text(body, "transaction_reason"));
        String relation = StandInServer.decode(text(body, "rel_receiver_sender"));
        if (!object("originFunds").has(funds) || !object("reasons").has(reason) || !object("relations").has(relation)) {
            return StandInServer.Answer.failed(200, "Revisa el origen de los fondos, el motivo y la relación.");
        }
        JsonObject start = b.cost.deepCopy();
        start.addProperty("receiver", (names + " " + paternal + " " + maternal).trim());
        start.addProperty("reason", reason);
        start.addProperty("relation", relation);
        start.addProperty("pep", StandInServer.decode(text(body, "pep")));
        b.start = start;
        StandInServer.Answer a = StandInServer.Answer.completed("");
        a.put("code", "00");
        JsonObject amounts = new JsonObject();
        amounts.addProperty("amount", StandInServer.encode(text(start, "amount")));
        amounts.addProperty("commission", StandInServer.encode(text(start, "commission")));
        amounts.addProperty("igv", StandInServer.encode(text(start, "igv")));
        amounts.addProperty("itf", StandInServer.encode(text(start, "itf")));
        amounts.addProperty("exchange_rate", StandInServer.encode(text(start, "rate")));
        amounts.addProperty("total", StandInServer.encode(text(start, "total")));
        amounts.addProperty("amount_to_receive", StandInServer.encode(text(start, "payout")));
        a.json.add("amounts", amounts);
        JsonObject currency = new JsonObject();
        currency.addProperty("code", StandInServer.encode(text(start, "currency")));
        a.json.add("currency", currency);
        a.json.add("sender", person((u.name + " " + u.lastName).trim(), u.documentType, u.document));
        a.json.add("receiver", person(text(start, "receiver"), "", ""));
        a.put("terms_url", TERMS);
        a.put("privacy_url", PRIVACY);
        return a;
    }

    /** End of a send (PIN checked): the total leaves the balance and the MTCN is issued. */
    private StandInServer.Answer finishAnswer(StandInUser u, Buffer b) {
        if (b.start == null) {
            return StandInServer.Answer.failed(200, "Primero ingresa los datos del destinatario.");
        }
        BigDecimal total = money(text(b.start, "total"));
        if (total.compareTo(money(u.balance)) > 0) {
            return StandInServer.Answer.failed(200, "No tienes saldo suficiente para este envío.");
        }
        Remittance r = new Remittance();
        r.mtcn = String.format(Locale.ROOT, "%010d", (long) random.nextInt(1_000_000_000));
        r.sender = (u.name + " " + u.lastName).trim();
        r.receiver = text(b.start, "receiver");
        r.originCountry = "PE";
        r.originCurrency = "PEN";
        r.originAmount = text(b.start, "amount");
        r.payoutCurrency = text(b.start, "currency");
        r.payout = text(b.start, "payout");
        r.reason = text(b.start, "reason");
        r.relation = text(b.start, "relation");
        r.pep = text(b.start, "pep");
        r.total = total.toPlainString();
        r.paid = true;
        r.senderMsisdn = u.msisdn;
        sent.add(r);
        move(u, total.negate(), "REMESA_ENVIADA", "WUS" + r.mtcn, r.receiver);
        StandInServer.Answer a = StandInServer.Answer.completed("");
        a.put("code", "00");
        JsonObject tracking = new JsonObject();
        tracking.addProperty("code", StandInServer.encode(r.mtcn));
        a.json.add("tracking", tracking);
        JsonObject charges = new JsonObject();
        charges.addProperty("commission", StandInServer.encode(text(b.start, "commission")));
        a.json.add("charges", charges);
        a.put("operation_date", new SimpleDateFormat("yyyy-MM-dd 'T' HH:mm:ss", Locale.ROOT).format(new Date()));
        buffers.values().remove(b);
        return a;
    }

    private static JsonObject person(String name, String documentType, String document) {
        JsonObject p = new JsonObject();
        p.addProperty("name", StandInServer.encode(name));
        p.addProperty("document_type", StandInServer.encode(documentType));
        p.addProperty("document_number", StandInServer.encode(document));
        return p;
    }

    private static void move(StandInUser u, BigDecimal amount, String type, String id, String other) {
        u.balance = money(u.balance).add(amount).setScale(2, RoundingMode.HALF_UP).toPlainString();
        JsonObject m = new JsonObject();
        m.addProperty("id_tran", id);
        m.addProperty("fecha", new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ROOT).format(new Date()));
        m.addProperty("tipo", type);
        m.addProperty("monto", amount.toPlainString());
        m.addProperty("contraparte", "");
        m.addProperty("nombre", other);
        m.addProperty("comentario", "Western Union");
        u.movements.add(m);
    }

    private JsonObject object(String key) {
        return catalog.has(key) ? catalog.getAsJsonObject(key) : new JsonObject();
    }

    private StandInUser sessionUser(String authorization) {
        String[] creds = credentials(authorization);
        StandInUser u = server.user(creds[0]);
        return u != null && u.registered && !u.blocked && u.pin.equals(creds[1]) ? u : null;
    }

    private static BigDecimal money(String text) {
        BigDecimal m = amount(text);
        return m == null ? BigDecimal.ZERO : m;
    }

    private static BigDecimal amount(String text) {
        try {
            return new BigDecimal(text.replace(",", "").trim()).setScale(2, RoundingMode.HALF_UP);
        } catch (RuntimeException e) {
            return null;
        }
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
