package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * STAND-IN for the wallet's backend, which can't be had: a small in-memory server on loopback
 * that the app (ApiConfig.baseUrl) talks to under Robolectric. It is not the real backend and
 * knows none of its paths or keys. State (users, devices, PINs, tokens, balances, menus, slider)
 * is seeded from stubs/seed.json and every answer is computed from that state and the request.
 *
 * Every app request goes to baseUrl (plus a blank endpoint entry, sometimes a tail like "null"),
 * so the server answers on every path under "/" and tells requests apart by what they carry.
 * Field values travel Base64 (UTF-8, no wrap) both ways, as DialogHelper.encode/decode do;
 * "traza_app" (the encoded device report) is ignored below. Recognition, first match wins
 * ("keys" = the JSON body's field names without traza_app; "Basic" = an Authorization header
 * "Basic " + Base64(msisdn:pin); LOGIN, SMS_TOKEN and SMS_RESEND also need no "token" header,
 * which the onboarding requests with the same fields carry):
 *
 *  SPLASH          body has slider_image_1_version            app/device/SplashTask (0)
 *                  -> read by app/tasks/BackgroundTask case 15 (handleSplashResponse):
 *                  status, message, android, kmSTnoCZk3rbAUVjjcyr, home_slider, delete_slider
 *  QR_LOGIN        keys == {valor_qr} (value sent plain)      app/tasks/BackgroundTask case 16
 *                  -> read by app.task.ResultStepTask case 26: status, message,
 *                  msisdn, name, lastName, textQr, WXAZbdjOrEpmxBcl4J4I, kmSTnoCZk3rbAUVjjcyr
 *  LOGIN           keys == {msisdn, id_tel, id_old}           app/task/BackgroundTask case 12
 *                  (LoginActivity); also LoginQrRequestTask and ProblemLoginTask (device check)
 *                  -> read by app/background/BackgroundTask case 12/14 and app/task case 13:
 *                  status, message, WXAZbdjOrEpmxBcl4J4I, kmSTnoCZk3rbAUVjjcyr, Rpta, Token,
 *                  migracion
 *  SMS_TOKEN       keys == {msisdn, id_tel, token}            TokenIngreso -> (app/)task case 15
 *                  -> read by app/token/TokenLoginResultTask: status (raw "Q09NUExFVEVE"), message
 *  SMS_RESEND      keys == {msisdn, id_tel}                   app/token/TokenLoginTask ("call me"),
 *                                                             ScreenStepTask kind 4 (device change's "call me")
 *                  -> read by TokenLoginTask: status (raw), message
 *  LOGOUT          keys == {msisdn} (no traza_app)            app/payment/BackgroundTask case 13
 *                  -> answer not read
 *  CAMPAIGN_CHECK  keys == {emisor} + Basic                   app/token/PasswordTokenTask,
 *                  LoginQrEmisorTask -> read as app/loan/model/CreditCheck
 *  PIN_LOGIN       Basic + traza_app, keys within {id_oblazo}  app/tasks/BackgroundTask case 2
 *                  (LoginQRActivity); TokenContrasena's ResultStepTask case 7 is taken to send
 *                  the same -> parsed as app.menu.ServerResponse (field names in pinAnswer),
 *                  read by ApiTask.verifyLoginQr/verifyTokenPassword and
 *                  handleLoginResult (status, message raw and decoded, user fields, HTTP 498)
 *  SCHEME          Basic + empty body {}                      app/device/change/DeviceVerifyTask
 *                  -> esquema, nveces
 *  wallet-lookup   no Basic + {destination_msisdn, origin_msisdn}: other entities' wallets, and
 *                  the send-money steps below for their numbers: see WalletRequests
 *  SEND_LOOKUP     Basic + keys == {destination_msisdn, origin_msisdn}   ResultStepTask kind 10 (recipient
 *                  lookup of SendMoneyFragment) -> app.transfer.model.EntitiesResponse
 *  SEND_CHECK      Basic + those + destination_entity        app/voucher2/TransferRequestTask 0
 *                  -> TransferResponse (destination_fullname, max_amout_send, ...)
 *  SEND_CONFIRM    Basic + those + amount                    ResultStepTask kind 8 (PaymentStep1Fragment)
 *                  -> TransferConfirmResponse (amount, comission, cod_popup "02" = no funds)
 *  SEND_MONEY      Basic msisdn:PIN typed + keys == {origen, destino, monto, trx, motivo,
 *                  entidad_destino}   app/tasks/BackgroundTask kind 4 (PaymentStep2Fragment)
 *                  -> TransferOperationResponse; moves the money, see sendMoneyAnswer
 *  profile-*      profile view/unlink, e-mail, PIN change, address, issuer: see ProfileRequests
 *  account-*      device change, phone number change: see AccountRequests
 *  face-*         face-capture uploads and their status polls: see FaceRequests
 *  recharge-*     mobile top-up: operators, fee quote, payment: see RechargeRequests
 *  service-*      pay a service: catalogue, companies, debt, fee, payment: see ServiceRequests;
 *                  it asks FavoriteRequests, NetflixRequests, SunatRequests and UniqueRequests too
 *  loan-*         loan and credit-account payments (lenders in the catalogue answer): see LoanRequests
 *  reset-*        forgotten password, document step: see PasswordResetRequests
 *  addmoney-*     "pon plata": virtual channels, in-person points: see AddMoneyRequests
 *  qrpay-*        QR payments (decode, amount, pay) and my QR: see QrRequests
 *  withdraw-*     cash withdrawal: check, entity grid, code, approval: see WithdrawRequests
 *  purchase-*     pay a purchase to a phone, POS code, voucher to a phone, commissions:
 *                  see PurchaseRequests
 *  movements-*    the movements list (MovementsFragment): see MovementsRequests
 *  remit-*        Western Union remittances (receive, send; also the data added to
 *                  WITHDRAW_CHECK's answer and the e-mail resend): see RemittanceRequests
 *  home-*         promotions list and detail; the home notice of the PIN login: see HomeRequests
 *  reg-*          registration of an unknown number (token header = its onboarding token,
 *                  checked first): see RegistrationRequests
 *  dni-*          the DNI account transfer (its amount step and banner ride on WITHDRAW_CODE's
 *                  and RECHARGE_OPERATORS' answers): see DniAccountRequests; the account change's
 *                  PIN check rides on WITHDRAW_CHECK's: see AccountSwitchRequests
 *  anything else   UNKNOWN: HTTP 404, status FAILED, and a line on stderr.
 *
 * setFailing(true) makes every answer but LOGOUT's FAILED (the maintenance path) until it is
 * turned off. The login routing (Rpta) and the PIN rules are described at loginAnswer/pinAnswer.
 */
public final class StandInServer {
    public static final String SPLASH = "splash";
    public static final String QR_LOGIN = "qr-login";
    public static final String LOGIN = "login";
    public static final String SMS_TOKEN = "sms-token";
    public static final String SMS_RESEND = "sms-resend";
    public static final String LOGOUT = "logout";
    public static final String CAMPAIGN_CHECK = "campaign-check";
    public static final String PIN_LOGIN = "pin-login";
    public static final String SCHEME = "scheme";
    public static final String SEND_LOOKUP = "send-lookup";
    public static final String SEND_CHECK = "send-check";
    public static final String SEND_CONFIRM = "send-confirm";
    public static final String SEND_MONEY = "send-money";
    public static final String UNKNOWN = "unknown";

    /** HTTP code the app treats as "PIN blocked, reset it" (handleLoginResult). */
    public static final int PIN_BLOCKED_CODE = 498;
    /**
     * The message the app compares, still encoded, with ServerResponse.plainMessage to open the
     * expired-password screen (TokenContrasena, LoginQRActivity). Copied as it stands there.
     */
    static final String PIN_EXPIRED_MESSAGE = "RGViZXMgYWN0dWFsaXphciB0dSBjb250cmFzZcOxYQ==";

    private static final String SEED_RESOURCE = "/stubs/seed.json";
    private static final String SEED_FILE = "stubs/src/main/resources/stubs/seed.json";

    private final Object lock = new Object();
    private final String seedJson;
    private final RechargeRequests recharge;
    private final AddMoneyRequests addMoney;
    private final Random random = new Random();
    /** The profile screen's requests (ProfileRequests). */
    public final ProfileRequests profile = new ProfileRequests(this);
    /** The device-change requests (AccountRequests). */
    public final AccountRequests account = new AccountRequests(this);
    /** The pay-a-service requests (ServiceRequests); tests read the debts left there. */
    public final ServiceRequests services = new ServiceRequests(this);
    /** The QR payment requests (QrRequests); tests read the merchants' balances there. */
    public final QrRequests qr = new QrRequests(this);
    /** The cash-withdrawal requests (WithdrawRequests); tests set pending approvals there. */
    public final WithdrawRequests withdrawals = new WithdrawRequests(this);
    /** Pay a purchase, POS code, vouchers, commissions (PurchaseRequests); tests read codes there. */
    public final PurchaseRequests purchases = new PurchaseRequests(this);
    /** Other entities' wallets for send money (WalletRequests); tests read their balances there. */
    public final WalletRequests wallets = new WalletRequests();
    /** The registration requests (RegistrationRequests); tests read the SMS codes sent there. */
    public final RegistrationRequests registration = new RegistrationRequests(this);
    /** The Western Union remittance requests (RemittanceRequests); tests read remittances there. */
    public final RemittanceRequests remittances = new RemittanceRequests(this);
    /** The home screen's requests (HomeRequests): promotions, and the home notice tests set. */
    public final HomeRequests home = new HomeRequests(this);
    /** The loan and credit-account payment requests (LoanRequests). */
    public final LoanRequests loans = new LoanRequests(this);
    /** The credit offer and credit report requests (CreditRequests); tests read the requests taken. */
    public final CreditRequests credit = new CreditRequests(this);
    /** The DNI account transfer (DniAccountRequests); tests read the key sent and the account there. */
    public final DniAccountRequests dniAccounts = new DniAccountRequests(this);
    /** The account change's PIN check data (AccountSwitchRequests); tests read its session there. */
    public final AccountSwitchRequests accountSwitch = new AccountSwitchRequests(this);
    /** The face-capture uploads and status polls (FaceRequests); tests read the verdicts there. */
    public final FaceRequests face = new FaceRequests(this);

    // State, rebuilt from the seed by reset().
    private final Map<String, StandInUser> users = new LinkedHashMap<>();
    private final Map<String, String> onboardingTokens = new HashMap<>();
    private final List<JsonObject> slides = new ArrayList<>();
    private JsonArray drawerMenu = new JsonArray();
    private JsonArray homeMenuThree = new JsonArray();
    private JsonArray homeMenuSix = new JsonArray();
    private String publishedVersion = "";
    private String splashMessage = "";
    private int maxPinAttempts = 3;
    private String scheme = "";
    private int inAppTimes = 0;
    private BigDecimal maxSendAmount = new BigDecimal("500.00");
    private boolean failing;
    private int failingCode = 200;

    private final List<String> kinds = new ArrayList<>();
    /** The "token" header of the request being answered (null without one). */
    private String requestToken;
    private final Map<String, JsonObject> lastBodies = new HashMap<>();
    private final Map<String, String> lastPaths = new HashMap<>();
    private final Map<String, String> imageCache = new HashMap<>();

    private HttpServer server;
    private ExecutorService executor;

    /** Seeds from stubs/seed.json on the class path (or, failing that, under the working dir). */
    public StandInServer() {
        this(readDefaultSeed());
    }

    /** Seeds from the given JSON text (same shape as seed.json). */
    public StandInServer(String seedJson) {
        this.seedJson = seedJson;
        this.recharge = new RechargeRequests(seedJson);
        this.addMoney = new AddMoneyRequests(seedJson);
        reset();
    }

    /** Starts listening on a free loopback port. */
    public StandInServer start() {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server could not bind", e);
        }
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT/", the value for ApiConfig.baseUrl. */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    /** Drops every change and goes back to the seed. */
    public void reset() {
        synchronized (lock) {
            JsonObject seed = JsonParser.parseString(seedJson).getAsJsonObject();
            JsonObject settings = seed.has("settings") ? seed.getAsJsonObject("settings") : new JsonObject();
            publishedVersion = text(settings, "androidVersion");
            splashMessage = text(settings, "splashMessage");
            maxPinAttempts = settings.has("maxPinAttempts") ? settings.get("maxPinAttempts").getAsInt() : 3;
            scheme = text(settings, "scheme");
            inAppTimes = settings.has("inAppTimes") ? settings.get("inAppTimes").getAsInt() : 0;
            maxSendAmount = new BigDecimal(settings.has("maxSendAmount") ? text(settings, "maxSendAmount") : "500.00");
            users.clear();
            JsonArray list = seed.has("users") ? seed.getAsJsonArray("users") : new JsonArray();
            for (int i = 0; i < list.size(); i++) {
                StandInUser u = StandInUser.fromJson(list.get(i).getAsJsonObject(), i);
                users.put(u.msisdn, u);
            }
            slides.clear();
            if (seed.has("slides")) {
                for (JsonElement e : seed.getAsJsonArray("slides")) {
                    slides.add(e.getAsJsonObject().deepCopy());
                }
            }
            drawerMenu = seed.has("drawerMenu") ? seed.getAsJsonArray("drawerMenu").deepCopy() : new JsonArray();
            homeMenuThree = seed.has("homeMenuThree") ? seed.getAsJsonArray("homeMenuThree").deepCopy() : new JsonArray();
            homeMenuSix = seed.has("homeMenuSix") ? seed.getAsJsonArray("homeMenuSix").deepCopy() : new JsonArray();
            onboardingTokens.clear();
            services.reset(seed);
            loans.reset(seed);
            credit.reset();
            qr.reset(seed);
            withdrawals.reset(seed);
            purchases.reset(seed);
            wallets.reset(seed);
            registration.reset(seed);
            remittances.reset(seed);
            home.reset(seed);
            profile.reset(seed);
            account.reset(seed);
            dniAccounts.reset();
            accountSwitch.reset();
            face.reset();
            failing = false;
            failingCode = 200;
            kinds.clear();
            lastBodies.clear();
            lastPaths.clear();
        }
    }

    // ---- accessors for tests ----

    /** The user with this msisdn ("51" + 9 digits, or just the 9 digits), or null. */
    public StandInUser user(String msisdn) {
        synchronized (lock) {
            return users.get(normalizeMsisdn(msisdn));
        }
    }

    public List<StandInUser> users() {
        synchronized (lock) {
            return new ArrayList<>(users.values());
        }
    }

    /** Adds or replaces a user. */
    public void putUser(StandInUser user) {
        synchronized (lock) {
            users.put(user.msisdn, user);
        }
    }

    /** Moves a user to a new msisdn (a change of phone number). */
    void renumberUser(StandInUser user, String msisdn) {
        synchronized (lock) {
            users.remove(user.msisdn);
            user.msisdn = msisdn;
            users.put(msisdn, user);
        }
    }

    /** While on, every answer is FAILED (the maintenance path), with HTTP 200. */
    public void setFailing(boolean failing) {
        setFailing(failing, 200);
    }

    /** While on, every answer is FAILED with the given HTTP code (the splash skips its dialog on 500). */
    public void setFailing(boolean failing, int httpCode) {
        synchronized (lock) {
            this.failing = failing;
            this.failingCode = httpCode;
        }
    }

    /** Version the splash answer publishes as "android" (newer than the app's -> update screen). */
    public void setPublishedVersion(String version) {
        synchronized (lock) {
            publishedVersion = version;
        }
    }

    public String publishedVersion() {
        synchronized (lock) {
            return publishedVersion;
        }
    }

    /** Message the splash answer carries (a notice; the app stops on some markers). */
    public void setSplashMessage(String message) {
        synchronized (lock) {
            splashMessage = message;
        }
    }

    /** Publishes a slider image: a new version of imageId drawn in the given colour ("#RRGGBB"). */
    public void setSlide(String imageId, double version, String color) {
        synchronized (lock) {
            slides.removeIf(s -> text(s, "imageId").equals(imageId));
            JsonObject s = new JsonObject();
            s.addProperty("imageId", imageId);
            s.addProperty("version", version);
            s.addProperty("color", color);
            slides.add(s);
        }
    }

    /** Withdraws a slider image (sent with version 0 and listed in delete_slider). */
    public void deleteSlide(String imageId) {
        synchronized (lock) {
            for (JsonObject s : slides) {
                if (text(s, "imageId").equals(imageId)) {
                    s.addProperty("deleted", true);
                    s.addProperty("version", 0.0);
                }
            }
        }
    }

    /** The SMS token last sent to this user, "" if none is pending (what the SMS would carry). */
    public String smsToken(String msisdn) {
        StandInUser u = user(msisdn);
        return u == null ? "" : u.smsToken;
    }

    /** The registration/activation token handed out to this number at login, or null. */
    public String onboardingToken(String msisdn) {
        synchronized (lock) {
            return onboardingTokens.get(normalizeMsisdn(msisdn));
        }
    }

    /** Kinds of the requests received so far, in order (SPLASH, LOGIN, ...). */
    public List<String> requestKinds() {
        synchronized (lock) {
            return new ArrayList<>(kinds);
        }
    }

    /** The raw JSON body of the last request of this kind, or null. */
    public JsonObject lastBody(String kind) {
        synchronized (lock) {
            JsonObject b = lastBodies.get(kind);
            return b == null ? null : b.deepCopy();
        }
    }

    /** The URL path of the last request of this kind ("/" for the endpoint table's blank entry), or null. */
    public String lastPath(String kind) {
        synchronized (lock) {
            return lastPaths.get(kind);
        }
    }

    // ---- codec (DialogHelper.encode/decode) ----

    /** Base64 of the UTF-8 bytes, no line breaks. */
    public static String encode(String plain) {
        return Base64.getEncoder().encodeToString((plain == null ? "" : plain).getBytes(StandardCharsets.UTF_8));
    }

    /** Reverse of encode; a value that is not Base64 comes back as it is. */
    public static String decode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return new String(Base64.getDecoder().decode(value.trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return value;
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        Answer answer;
        try {
            byte[] raw = exchange.getRequestBody().readAllBytes();
            JsonObject body = parseBody(new String(raw, StandardCharsets.UTF_8));
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            boolean tokenHeader = exchange.getRequestHeaders().containsKey("token");
            synchronized (lock) {
                requestToken = exchange.getRequestHeaders().getFirst("token");
                String kind = account.recognise(body, authorization, exchange.getRequestHeaders(), registration.recognise(body, exchange.getRequestHeaders().getFirst("token"), addMoney.recognise(body, recharge.recognise(exchange.getRequestURI().getPath(), body, authorization, purchases.recognise(exchange.getRequestURI().getPath(), body, authorization, recognise(body, authorization, tokenHeader))))));
                kind = face.recognise(body, exchange.getRequestHeaders(), kind);
                kinds.add(kind);
                lastBodies.put(kind, body);
                lastPaths.put(kind, exchange.getRequestURI().getPath());
                if (UNKNOWN.equals(kind)) {
                    System.err.println("stand-in server: unrecognised request " + exchange.getRequestMethod()
                            + " " + exchange.getRequestURI() + " fields " + body.keySet()
                            + (authorization != null ? " (Authorization)" : ""));
                    answer = Answer.failed(404, "Solicitud no reconocida.");
                } else if (failing && !LOGOUT.equals(kind)) {
                    answer = Answer.failed(failingCode, "Estamos en mantenimiento. Intenta nuevamente en unos minutos.");
                } else {
                    answer = answer(kind, body, authorization);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer = Answer.failed(500, "Ocurrió un inconveniente durante el proceso");
        }
        byte[] out = answer.json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer.code, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static JsonObject parseBody(String text) {
        if (text.isBlank()) {
            return new JsonObject();
        }
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    /** Names the request kind from its body fields and headers (see the class comment). */
    static String recognise(JsonObject body, String authorization, boolean tokenHeader) {
        Set<String> keys = new HashSet<>(body.keySet());
        boolean trace = keys.remove("traza_app");
        boolean basic = authorization != null && authorization.startsWith("Basic ");
        if (body.has("slider_image_1_version")) {
            return SPLASH;
        }
        if (keys.equals(Set.of("valor_qr"))) {
            return QR_LOGIN;
        }
        // Onboarding requests send the same fields plus a "token" header; they are not these.
        if (!tokenHeader && keys.equals(Set.of("msisdn", "id_tel", "id_old"))) {
            return LOGIN;
        }
        if (!tokenHeader && keys.equals(Set.of("msisdn", "id_tel", "token"))) {
            return SMS_TOKEN;
        }
        if (!tokenHeader && keys.equals(Set.of("msisdn", "id_tel"))) {
            return SMS_RESEND;
        }
        if (!trace && keys.equals(Set.of("msisdn"))) {
            return LOGOUT;
        }
        if (basic && keys.equals(Set.of("emisor"))) {
            return CAMPAIGN_CHECK;
        }
        String creditKind = CreditRequests.recognise(keys, basic);
        if (creditKind != null) {
            return creditKind;
        }
        String withdrawKind = WithdrawRequests.recognise(keys, trace, basic);
        if (withdrawKind != null) {
            return withdrawKind;
        }
        if (basic && trace && Set.of("id_oblazo").containsAll(keys)) {
            return PIN_LOGIN;
        }
        if (basic && !trace && keys.isEmpty()) {
            return SCHEME;
        }
        if (!basic && keys.equals(Set.of("destination_msisdn", "origin_msisdn"))) {
            return WalletRequests.LOOKUP;
        }
        if (basic && keys.equals(Set.of("destination_msisdn", "origin_msisdn"))) {
            return SEND_LOOKUP;
        }
        if (basic && keys.equals(Set.of("destination_msisdn", "origin_msisdn", "destination_entity"))) {
            return SEND_CHECK;
        }
        if (basic && keys.equals(Set.of("destination_msisdn", "origin_msisdn", "destination_entity", "amount"))) {
            return SEND_CONFIRM;
        }
        if (basic && keys.equals(Set.of("origen", "destino", "monto", "trx", "motivo", "entidad_destino"))) {
            return SEND_MONEY;
        }
        String loanKind = LoanRequests.recognise(keys, basic);
        if (loanKind != null) {
            return loanKind;
        }
        String serviceKind = ServiceRequests.recognise(keys, basic);
        if (serviceKind != null) {
            return serviceKind;
        }
        String qrKind = QrRequests.recognise(keys, basic);
        if (qrKind != null) {
            return qrKind;
        }
        String profileKind = ProfileRequests.recognise(keys, trace, basic);
        if (profileKind != null) {
            return profileKind;
        }
        String resetKind = PasswordResetRequests.recognise(keys, basic);
        if (resetKind != null) {
            return resetKind;
        }
        String homeKind = HomeRequests.recognise(keys, basic);
        if (homeKind != null) {
            return homeKind;
        }
        String remitKind = RemittanceRequests.recognise(keys, basic);
        if (remitKind != null) {
            return remitKind;
        }
        String movementsKind = MovementsRequests.recognise(keys, basic);
        if (movementsKind != null) {
            return movementsKind;
        }
        String dniKind = DniAccountRequests.recognise(keys, basic);
        if (dniKind != null) {
            return dniKind;
        }
        return UNKNOWN;
    }

    private Answer answer(String kind, JsonObject body, String authorization) {
        if (kind.startsWith(FaceRequests.PREFIX)) {
            return face.answer(kind, body);
        }
        if (kind.startsWith(AccountRequests.PREFIX)) {
            return account.answer(kind, body, authorization);
        }
        if (kind.startsWith(RegistrationRequests.PREFIX)) {
            return registration.answer(kind, body);
        }
        if (kind.startsWith(AddMoneyRequests.PREFIX)) {
            Answer a = new Answer();
            a.code = addMoney.answer(kind, body, a.json);
            return a;
        }
        if (kind.startsWith(RechargeRequests.PREFIX)) {
            Answer a = new Answer();
            a.code = recharge.answer(kind, body, authorization, this, a.json);
            return a;
        }
        if (kind.startsWith("service-")) {
            Answer a = new Answer();
            a.code = services.answer(kind, body, authorization, a.json);
            loans.addLenders(kind, a.json);
            return a;
        }
        if (kind.startsWith(CreditRequests.PREFIX)) {
            return credit.answer(kind, body, authorization);
        }
        if (kind.startsWith(LoanRequests.PREFIX)) {
            return loans.answer(kind, body, authorization);
        }
        if (WithdrawRequests.ENTITIES.equals(kind)) {
            Answer a = withdrawals.answer(kind, body, authorization);
            addMoney.addChannels(a.json);
            return a;
        }
        if (WithdrawRequests.CHECK.equals(kind)) { // same shape as the remittance session requests
            Answer a = withdrawals.answer(kind, body, authorization);
            credit.addReportOptions(a, authorization);
            remittances.addSessionData(a, authorization);
            accountSwitch.addSession(a, authorization);
            return a;
        }
        if (WithdrawRequests.CODE.equals(kind)) { // same shape as the DNI account's amount step
            Answer a = withdrawals.answer(kind, body, authorization);
            dniAccounts.addTransfer(a, body, authorization);
            return a;
        }
        if (kind.startsWith(DniAccountRequests.PREFIX)) {
            return dniAccounts.answer(kind, body, authorization);
        }
        if (kind.startsWith(RemittanceRequests.PREFIX)) {
            return remittances.answer(kind, body, authorization);
        }
        if (kind.startsWith(WithdrawRequests.PREFIX)) {
            return withdrawals.answer(kind, body, authorization);
        }
        if (ProfileRequests.PROFILE.equals(kind) && remittances.takeResend()) {
            return remittances.resendAnswer(authorization);
        }
        if (kind.startsWith("profile-")) {
            Answer a = profile.answer(kind, body, authorization);
            if (ProfileRequests.PROFILE.equals(kind)) { // same request as the commissions list
                purchases.addCommissions(a, authorization);
            }
            return a;
        }
        if (kind.startsWith(PasswordResetRequests.PREFIX)) {
            return PasswordResetRequests.answer(this, body, requestToken);
        }
        if (kind.startsWith(HomeRequests.PREFIX)) {
            return home.answer(kind, body, authorization);
        }
        if (kind.startsWith(MovementsRequests.PREFIX)) {
            return MovementsRequests.answer(this, body);
        }
        if (WalletRequests.LOOKUP.equals(kind)) {
            return wallets.lookup(body);
        }
        if (kind.startsWith(PurchaseRequests.PREFIX)) {
            return purchases.answer(kind, body, authorization);
        }
        if (kind.startsWith(QrRequests.PREFIX)) {
            return qr.answer(kind, body, authorization);
        }
        switch (kind) {
            case SPLASH:
                return splashAnswer(body);
            case QR_LOGIN:
                return qrLoginAnswer(body);
            case LOGIN:
                return loginAnswer(body);
            case SMS_TOKEN:
                return smsTokenAnswer(body);
            case SMS_RESEND:
                return smsResendAnswer(body);
            case LOGOUT:
                return logoutAnswer(body);
            case CAMPAIGN_CHECK:
                return campaignAnswer(authorization);
            case PIN_LOGIN:
                return pinAnswer(authorization);
            case SCHEME:
                return schemeAnswer(authorization);
            case SEND_LOOKUP:
            case SEND_CHECK:
            case SEND_CONFIRM:
                return sendStepAnswer(kind, body, authorization);
            case SEND_MONEY:
                return sendMoneyAnswer(body, authorization);
            default:
                return Answer.failed(404, "Solicitud no reconocida.");
        }
    }

    /**
     * Splash check. COMPLETED with the published version; the slides whose version is newer than
     * the one the app sent for that image, plus the withdrawn ones the app still has.
     */
    private Answer splashAnswer(JsonObject body) {
        Answer a = Answer.completed(splashMessage);
        a.put("android", publishedVersion);
        // The app AES-decrypts this with its (blank) keys and passes the result on as PATH; an
        // empty value decrypts to "" as well.
        a.put("kmSTnoCZk3rbAUVjjcyr", "");
        JsonArray homeSlider = new JsonArray();
        JsonArray deleted = new JsonArray();
        for (JsonObject s : slides) {
            String id = text(s, "imageId");
            double serverVersion = s.has("version") ? s.get("version").getAsDouble() : 0.0;
            double appVersion = parseVersion(decode(text(body, "slider_image_" + id + "_version")));
            boolean withdrawn = s.has("deleted") && s.get("deleted").getAsBoolean();
            if (withdrawn) {
                deleted.add(id);
                if (appVersion > 0) {
                    JsonObject entry = new JsonObject();
                    entry.addProperty("imageId", id);
                    entry.addProperty("imagen", "");
                    entry.addProperty("version", 0.0);
                    homeSlider.add(entry);
                }
            } else if (serverVersion > appVersion) {
                JsonObject entry = new JsonObject();
                entry.addProperty("imageId", id);
                entry.addProperty("imagen", "data:image/png;base64," + image(text(s, "color"), 320, 140));
                entry.addProperty("version", serverVersion);
                homeSlider.add(entry);
            }
        }
        a.put("home_slider", homeSlider.toString());
        a.put("delete_slider", deleted.toString());
        return a;
    }

    /**
     * Login by phone, and the device check of the QR and problem-to-login screens (same fields).
     * Rpta: unknown number -> REGISTRO; known but not activated -> ACTIVACION (ACTIVACION_CE for a
     * CE document); registered on this device -> PIN; registered with no device bound yet, or
     * bound to this phone's previous id (id_old) -> TOKEN (an SMS token is issued); bound to
     * another device -> DISPOSITIVO, or NO_DISPOSITIVO when this phone sends no device id to bind.
     * An issuer change under way -> CAMBIOEMISOR. ACTIVACION_CE also sends the SMS token that the
     * CE activation's first step asks for (RegistrationRequests).
     */
    private Answer loginAnswer(JsonObject body) {
        String msisdn = decode(text(body, "msisdn"));
        String idTel = decode(text(body, "id_tel"));
        String idOld = decode(text(body, "id_old"));
        if (!msisdn.matches("51\\d{9}")) {
            return Answer.failed(200, "Debes ingresar tu número de celular correctamente.");
        }
        Answer a = Answer.completed("");
        // Session key and base-URL tail: AES-encrypted in the real protocol; the app decrypts them
        // with its blank keys, so both are sent empty.
        a.put("WXAZbdjOrEpmxBcl4J4I", "");
        a.put("kmSTnoCZk3rbAUVjjcyr", "");
        StandInUser u = users.get(msisdn);
        String route;
        if (u == null) {
            route = "REGISTRO";
            a.raw("Token", newOnboardingToken(msisdn));
        } else if (!u.registered) {
            if ("CE".equalsIgnoreCase(u.documentType)) {
                route = "ACTIVACION_CE";
                u.smsToken = String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000));
            } else {
                route = "ACTIVACION";
                a.put("migracion", u.migration ? "1" : "0");
            }
            a.raw("Token", newOnboardingToken(msisdn));
        } else if (u.issuerChangePending) {
            route = "CAMBIOEMISOR";
        } else if (!idTel.isEmpty() && idTel.equals(u.deviceId)) {
            route = "PIN";
        } else if (u.deviceId.isEmpty() || (!idOld.isEmpty() && idOld.equals(u.deviceId))) {
            route = "TOKEN";
            u.smsToken = String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000));
            u.pendingDeviceId = idTel;
        } else if (idTel.isEmpty()) {
            route = "NO_DISPOSITIVO";
        } else {
            route = "DISPOSITIVO";
        }
        a.put("Rpta", route);
        return a;
    }

    /** SMS token typed on TokenIngreso: right token -> the device is bound to the account. */
    private Answer smsTokenAnswer(JsonObject body) {
        StandInUser u = users.get(decode(text(body, "msisdn")));
        String token = decode(text(body, "token"));
        if (u == null || u.smsToken.isEmpty()) {
            return Answer.failed(200, "No tienes un código pendiente. Vuelve a ingresar tu número.");
        }
        if (!u.smsToken.equals(token)) {
            return Answer.failed(200, "El código ingresado no es correcto.");
        }
        String idTel = decode(text(body, "id_tel"));
        u.deviceId = idTel.isEmpty() ? u.pendingDeviceId : idTel;
        u.smsToken = "";
        u.pendingDeviceId = "";
        return Answer.completed("");
    }

    /** "Call me" on TokenIngreso or the device change: the pending token is read out again. */
    private Answer smsResendAnswer(JsonObject body) {
        StandInUser u = users.get(decode(text(body, "msisdn")));
        if (u == null || u.smsToken.isEmpty()) {
            return Answer.failed(200, "No tienes un código pendiente. Vuelve a ingresar tu número.");
        }
        return Answer.completed("Te llamaremos para dictarte tu código.");
    }

    /** Logout: ends the session of that number. */
    private Answer logoutAnswer(JsonObject body) {
        StandInUser u = users.get(decode(text(body, "msisdn")));
        if (u == null) {
            return Answer.failed(200, "");
        }
        u.loggedIn = false;
        u.sessionToken = "";
        return Answer.completed("");
    }

    /** QR login from the splash: the stored QR value names the account. */
    private Answer qrLoginAnswer(JsonObject body) {
        String value = text(body, "valor_qr");
        StandInUser u = null;
        for (StandInUser candidate : users.values()) {
            if (!candidate.textQr.isEmpty()
                    && (candidate.textQr.equals(value) || candidate.textQr.equals(decode(value)))) {
                u = candidate;
            }
        }
        if (u == null || !u.registered) {
            return Answer.failed(200, "Tu código QR ya no es válido. Ingresa con tu número de celular.");
        }
        Answer a = Answer.completed("");
        a.put("msisdn", u.msisdn);
        a.put("name", u.name);
        a.put("lastName", u.lastName);
        a.put("textQr", u.textQr);
        a.put("WXAZbdjOrEpmxBcl4J4I", "");
        a.put("kmSTnoCZk3rbAUVjjcyr", "");
        return a;
    }

    /**
     * PIN (password) login with Authorization Basic msisdn:pin. Wrong PIN -> FAILED with the
     * attempts left; at the limit the PIN is blocked and the answer is HTTP 498. On success the
     * session fields below, which app.menu.ServerResponse reads: top-level values encoded (the
     * session "token" too, which ServerResponse decodes); menuData/catalog entries plain, their
     * images Base64 PNG.
     */
    Answer pinAnswer(String authorization) {
        String[] credentials = basicCredentials(authorization);
        StandInUser u = users.get(credentials[0]);
        if (u == null || !u.registered) {
            return Answer.failed(200, "El número ingresado no está registrado en Bim.");
        }
        if (u.blocked) {
            return Answer.failed(PIN_BLOCKED_CODE, "Tu contraseña está bloqueada. Debes restablecerla.");
        }
        if (!u.pin.equals(credentials[1])) {
            String refusal = u.wrongPin(maxPinAttempts);
            return Answer.failed(u.blocked ? PIN_BLOCKED_CODE : 200, refusal);
        }
        if (u.pinExpired) {
            Answer expired = Answer.failed(200, "");
            expired.raw("message", PIN_EXPIRED_MESSAGE);
            return expired;
        }
        u.failedPinAttempts = 0;
        u.loggedIn = true;
        u.sessionToken = randomHex(32);
        if (u.textQr.isEmpty()) {
            u.textQr = "BIMQR" + randomHex(24);
        }
        Answer a = Answer.completed("");
        a.put("token", u.sessionToken);
        a.put("nombre", u.name);
        a.put("lastName", u.lastName);
        a.put("balance", u.balance);
        a.put("userId", u.userId);
        a.put("perfil", u.profile);
        a.put("emisor", u.issuer);
        a.put("textQr", u.textQr);
        a.put("campaignUser", u.campaign ? "1" : "0");
        a.put("error_code", "");
        // Home dialog (HomeDialogTask): "0" = none.
        a.put("dialogType", "0");
        a.put("iconUrl", "");
        a.put("title", "");
        a.put("description", "");
        a.put("buttonText", "");
        a.put("color", "");
        a.put("mainImageUrl", "");
        a.put("pendingLink", "");
        a.put("deepLink", "");
        home.putNotice(u, a);
        JsonObject menuData = new JsonObject();
        JsonArray items = new JsonArray();
        for (JsonElement e : drawerMenu) {
            JsonObject m = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("label", text(m, "label"));
            item.addProperty("image", image(text(m, "color"), 48, 48));
            item.addProperty("id", text(m, "id"));
            items.add(item);
        }
        menuData.add("items", items);
        a.json.add("menuData", menuData);
        JsonObject catalog = new JsonObject();
        catalog.add("threeItems", gridItems(homeMenuThree));
        catalog.add("sixItems", gridItems(homeMenuSix));
        a.json.add("catalog", catalog);
        return a;
    }

    private static JsonArray gridItems(JsonArray source) {
        JsonArray out = new JsonArray();
        for (JsonElement e : source) {
            JsonObject m = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("imgId", text(m, "imgId"));
            item.addProperty("label", text(m, "label"));
            item.addProperty("bgColor", text(m, "bgColor"));
            item.addProperty("id", text(m, "id"));
            out.add(item);
        }
        return out;
    }

    /** Settings fetched after a good PIN (DeviceVerifyTask): security scheme and in-app count. */
    private Answer schemeAnswer(String authorization) {
        String[] credentials = basicCredentials(authorization);
        StandInUser u = users.get(credentials[0]);
        if (u == null || !u.registered || u.blocked || !u.pin.equals(credentials[1])) {
            return Answer.failed(200, "Credenciales no válidas.");
        }
        Answer a = Answer.completed("");
        a.put("esquema", scheme);
        a.put("nveces", String.valueOf(inAppTimes));
        return a;
    }

    /** Credit offer check for campaign customers right after login (as CreditCheck). */
    private Answer campaignAnswer(String authorization) {
        String[] credentials = basicCredentials(authorization);
        StandInUser u = users.get(credentials[0]);
        if (u == null || !u.loggedIn || !u.pin.equals(credentials[1])) {
            return Answer.failed(200, "Credenciales no válidas.");
        }
        JsonObject offer = u.creditOffer;
        if (!u.campaign || offer == null) {
            Answer none = Answer.failed(200, "No tienes una oferta de crédito disponible.");
            none.put("isValid", "0");
            return none;
        }
        Answer a = Answer.completed("");
        a.put("nombre_cliente", u.name + " " + u.lastName);
        a.put("moneda", text(offer, "currency"));
        a.put("monto_aprobado", text(offer, "amount"));
        // Step 1 shows plazo as the payment frequency and tiempo_prestamo as the number of
        // installments: the schedule (CreditRequests) has one installment a month for termMonths.
        a.put("plazo", "Mensual");
        a.put("diasValidos", offer.has("validDays") ? offer.get("validDays").toString() : "[]");
        a.put("isValid", "1");
        a.put("estadoCredito", text(offer, "creditStatus"));
        a.put("tiempo_prestamo", text(offer, "termMonths"));
        return a;
    }

    /**
     * Send-money steps before the PIN (lookup, check, confirm). The Basic credential is the
     * session's phone:PIN (DeviceInfo after login); it must name a registered, unblocked user with
     * that PIN. The recipient must be another registered user (the stand-in knows no other
     * entities than BIM); anything else is refused with a message. The confirm step also checks
     * the amount against 1..maxSendAmount (seed settings) and the balance (FAILED, cod_popup 02).
     */
    private Answer sendStepAnswer(String kind, JsonObject body, String authorization) {
        String[] credentials = basicCredentials(authorization);
        StandInUser sender = users.get(normalizeMsisdn(credentials[0]));
        if (sender == null || !sender.registered || sender.blocked || !sender.pin.equals(credentials[1])) {
            return Answer.failed(200, "Tu sesión ha expirado. Vuelve a ingresar.");
        }
        StandInUser recipient = users.get(normalizeMsisdn(decode(text(body, "destination_msisdn"))));
        JsonObject wallet = recipient == null ? wallets.account(decode(text(body, "destination_msisdn"))) : null;
        if (wallet != null) {
            Answer wrong = SEND_CONFIRM.equals(kind) ? refuseAmount(sender, amount(decode(text(body, "amount")))) : null;
            return wrong != null ? wrong : wallets.stepAnswer(kind, body, normalizeMsisdn(decode(text(body, "destination_msisdn"))), wallet, maxSendAmount);
        }
        Answer refused = refuseRecipient(sender, recipient);
        if (refused != null) {
            return refused;
        }
        Answer a = Answer.completed("");
        a.put("destination_msisdn", recipient.msisdn);
        if (SEND_LOOKUP.equals(kind)) {
            a.put("flag_msisdn", "1");
            a.put("entities_list", "[\"BIM\"]");
            return a;
        }
        a.put("destination_fullname", recipient.name + " " + recipient.lastName);
        a.put("destination_entity", "BIM");
        a.put("max_amout_send", maxSendAmount.toPlainString());
        if (SEND_CONFIRM.equals(kind)) {
            BigDecimal amount = amount(decode(text(body, "amount")));
            Answer wrong = refuseAmount(sender, amount);
            if (wrong != null) {
                return wrong;
            }
            a.put("amount", amount.toPlainString());
            a.put("comission", "0.00");
        }
        return a;
    }

    /**
     * Send money with Authorization Basic msisdn:PIN typed on step 2. A wrong PIN counts as at
     * login (FAILED with the attempts left; blocked at the limit). Otherwise the recipient and
     * amount are checked again, the amount leaves the sender's balance and reaches the
     * recipient's, and each gets a movement; the answer is the voucher.
     */
    private Answer sendMoneyAnswer(JsonObject body, String authorization) {
        String[] credentials = basicCredentials(authorization);
        StandInUser sender = users.get(normalizeMsisdn(credentials[0]));
        if (sender == null || !sender.registered) {
            return Answer.failed(200, "Tu sesión ha expirado. Vuelve a ingresar.");
        }
        if (sender.blocked) {
            return Answer.failed(200, "Tu contraseña está bloqueada. Debes restablecerla.");
        }
        if (!sender.pin.equals(credentials[1])) {
            String refusal = sender.wrongPin(maxPinAttempts);
            return Answer.failed(200, refusal);
        }
        sender.failedPinAttempts = 0;
        StandInUser recipient = users.get(normalizeMsisdn(decode(text(body, "destino"))));
        JsonObject wallet = recipient == null ? wallets.account(decode(text(body, "destino"))) : null;
        if (wallet != null) {
            BigDecimal sent = amount(decode(text(body, "monto")));
            Answer wrong = refuseAmount(sender, sent);
            return wrong != null ? wrong : wallets.pay(sender, body, normalizeMsisdn(decode(text(body, "destino"))), wallet, sent);
        }
        Answer refused = refuseRecipient(sender, recipient);
        if (refused != null) {
            return refused;
        }
        BigDecimal amount = amount(decode(text(body, "monto")));
        Answer wrong = refuseAmount(sender, amount);
        if (wrong != null) {
            return wrong;
        }
        String comment = decode(text(body, "motivo"));
        String transactionId = String.format(Locale.ROOT, "%08d", random.nextInt(100_000_000));
        String date = new java.text.SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ROOT).format(new java.util.Date());
        sender.balance = new BigDecimal(sender.balance).subtract(amount).setScale(2, RoundingMode.HALF_UP).toPlainString();
        recipient.balance = new BigDecimal(recipient.balance).add(amount).setScale(2, RoundingMode.HALF_UP).toPlainString();
        sender.movements.add(movement(transactionId, date, amount.negate(), recipient, comment));
        recipient.movements.add(movement(transactionId, date, amount, sender, comment));
        Answer a = Answer.completed("");
        a.put("operacion", "MANDAR_PLATA");
        a.put("entidad_destino", "BIM");
        a.put("comentario", comment);
        a.put("nombre_destino", recipient.name + " " + recipient.lastName);
        a.put("numero_destino", recipient.msisdn.substring(2));
        a.put("monto", amount.toPlainString());
        a.put("fecha", date);
        a.put("comision", "0.00");
        a.put("id_tran", transactionId);
        return a;
    }

    /** Null when the recipient can receive from the sender, else the refusal. */
    private static Answer refuseRecipient(StandInUser sender, StandInUser recipient) {
        if (recipient == null || !recipient.registered) {
            return Answer.failed(200, "El número ingresado no tiene una cuenta Bim.");
        }
        if (recipient == sender) {
            return Answer.failed(200, "No puedes mandarte plata a tu mismo número.");
        }
        return null;
    }

    /** Null when the amount is within 1..maxSendAmount and the balance, else the refusal. */
    private Answer refuseAmount(StandInUser sender, BigDecimal amount) {
        if (amount == null || amount.compareTo(BigDecimal.ONE) < 0 || amount.compareTo(maxSendAmount) > 0) {
            return Answer.failed(200, "El monto ingresado debe estar entre S/ 1.00 y S/ " + maxSendAmount.toPlainString() + ".");
        }
        if (amount.compareTo(new BigDecimal(sender.balance)) > 0) {
            Answer a = Answer.failed(200, "No tienes saldo suficiente para esta operación.");
            a.put("cod_popup", "02");
            return a;
        }
        return null;
    }

    /** The amount with two decimals, or null when it is not a number. */
    private static BigDecimal amount(String text) {
        try {
            return new BigDecimal(text.trim()).setScale(2, RoundingMode.HALF_UP);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** One movement: plain values; amount negative when money left the account. */
    private static JsonObject movement(String transactionId, String date, BigDecimal amount, StandInUser other, String comment) {
        JsonObject m = new JsonObject();
        m.addProperty("id_tran", transactionId);
        m.addProperty("fecha", date);
        m.addProperty("tipo", "MANDAR_PLATA");
        m.addProperty("monto", amount.toPlainString());
        m.addProperty("contraparte", other.msisdn);
        m.addProperty("nombre", other.name + " " + other.lastName);
        m.addProperty("comentario", comment);
        return m;
    }

    // ---- helpers ----

    /** {msisdn, pin} from "Basic " + Base64(msisdn:pin); blanks when absent. */
    static String[] basicCredentials(String authorization) {
        if (authorization == null || !authorization.startsWith("Basic ")) {
            return new String[] {"", ""};
        }
        String plain = decode(authorization.substring("Basic ".length()));
        int colon = plain.indexOf(':');
        if (colon < 0) {
            return new String[] {plain, ""};
        }
        return new String[] {plain.substring(0, colon), plain.substring(colon + 1)};
    }

    private String newOnboardingToken(String msisdn) {
        String token = randomHex(32);
        onboardingTokens.put(msisdn, token);
        return token;
    }

    private String randomHex(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(Character.forDigit(random.nextInt(16), 16));
        }
        return sb.toString();
    }

    static String normalizeMsisdn(String msisdn) {
        if (msisdn == null) {
            return "";
        }
        String digits = msisdn.trim();
        return digits.length() == 9 ? "51" + digits : digits;
    }

    private static double parseVersion(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            return 0.0;
        }
    }

    private static String text(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return "";
        }
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A plain PNG of one colour, Base64 (no wrap); cached by colour and size. */
    private String image(String color, int width, int height) {
        String key = color + "/" + width + "x" + height;
        return imageCache.computeIfAbsent(key, k -> Base64.getEncoder().encodeToString(Png.solid(color, width, height)));
    }

    private static String readDefaultSeed() {
        try (InputStream in = StandInServer.class.getResourceAsStream(SEED_RESOURCE)) {
            if (in != null) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new IllegalStateException("stand-in seed unreadable", e);
        }
        Path file = Paths.get(System.getProperty("user.dir"), SEED_FILE);
        try {
            return Files.readString(file, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in seed not found: " + SEED_RESOURCE + " on the class path or " + file, e);
        }
    }

    /** One answer: HTTP code and JSON body; put() encodes the value, raw() does not. */
    static final class Answer {
        final JsonObject json = new JsonObject();
        int code = 200;

        static Answer completed(String message) {
            Answer a = new Answer();
            a.put("status", "COMPLETED");
            a.put("message", message);
            return a;
        }

        static Answer failed(int code, String message) {
            Answer a = new Answer();
            a.code = code;
            a.put("status", "FAILED");
            a.put("message", message);
            return a;
        }

        void put(String key, String plain) {
            json.addProperty(key, encode(plain));
        }

        void raw(String key, String value) {
            json.addProperty(key, value);
        }
    }
}
