package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * STAND-IN: the credit requests on the stand-in server (StandInServer asks this class before
 * giving up on a request): the campaign credit offer and the credit (Experian) report.
 *
 *  DAY      Basic + keys == {dia_pago}: the offer (app/task/BackgroundTask 9, read as LoanOffer),
 *           the schedule (ScheduleRequestTask, read as LoanSimulation) and the step-3 questions
 *           (app.task.ScreenStepTask 6, read as QuestionsResponse) carry the same fields, so the
 *           answer holds all three for the chosen day: the user's approved amount and term, a
 *           fixed-installment schedule at the offer's annual rate, first payment on that day of
 *           next month. The day must be one the offer allows.
 *  REQUEST  Basic + keys == {dia_pago, email, DNI, 3 consents, preg_1..4, res_1..4}
 *           (CreditSubmitTask, read as BaseResponse2): PIN, the user's own DNI and all consents;
 *           the request is kept (requests()).
 *  REPORT   keys == the 7 report fields (ApiTask 17, read as CreditSummary): the price of the
 *           report type plus commission and a new authorisation id.
 *  REPORT_PAY keys == {id-autorizacion}, Basic phone:PIN (ScreenTask 16, read as OperationInfo):
 *           charges the balance for a known authorisation, once; a movement is kept for the
 *           voucher (PurchaseRequests sends it).
 * The history-types request (HistoryLoaderTask) has the shape of the withdraw check, so that
 * answer carries the report options too (addReportOptions).
 */
public final class CreditRequests {
    public static final String PREFIX = "credit-";
    public static final String DAY = "credit-day";
    public static final String REQUEST = "credit-request";
    public static final String REPORT = "credit-report";
    public static final String REPORT_PAY = "credit-report-pay";

    private static final Set<String> REQUEST_KEYS = Set.of("dia_pago", "email", "DNI", "acepta_termino_condiciones",
            "acepta_primera_fecha_pago", "acepta_uso_datos_personales", "preg_1", "preg_2", "preg_3", "preg_4",
            "res_1", "res_2", "res_3", "res_4");
    private static final Set<String> REPORT_KEYS = Set.of("tipo_reporte", "solicitante-tipodoc", "solicitante-numdoc",
            "solicitante-email", "solicitante-emailvalidado", "historial-tipodocumento", "historial-numdocumento");
    /** Report types: code -> {name, price}. */
    private static final String[][] REPORT_TYPES = {{"RS", "Reporte simple", "5.00"}, {"RD", "Reporte detallado", "12.00"}};
    private static final String[][] DOCUMENT_TYPES = {{"1", "DNI"}, {"4", "Carné de extranjería"}};
    private static final BigDecimal REPORT_COMMISSION = new BigDecimal("0.50");

    private final StandInServer server;
    private final List<JsonObject> requests = new ArrayList<>();
    /** Authorisations not yet paid: id -> {msisdn, amount, type, document}. */
    private final Map<String, JsonObject> authorisations = new HashMap<>();

    CreditRequests(StandInServer server) {
        this.server = server;
    }

    void reset() {
        requests.clear();
        authorisations.clear();
    }

    /** The credit requests taken (dia_pago, email, DNI, msisdn). */
    public List<JsonObject> requests() {
        return requests;
    }

    static String recognise(Set<String> keys, boolean basic) {
        if (basic && keys.equals(Set.of("dia_pago"))) {
            return DAY;
        }
        if (basic && keys.equals(REQUEST_KEYS)) {
            return REQUEST;
        }
        if (keys.equals(REPORT_KEYS)) {
            return REPORT;
        }
        if (basic && keys.equals(Set.of("id-autorizacion"))) {
            return REPORT_PAY;
        }
        return null;
    }

    StandInServer.Answer answer(String kind, JsonObject body, String authorization) {
        String[] credentials = credentials(authorization);
        StandInUser u = server.user(credentials[0]);
        if (u == null || !u.loggedIn) {
            return StandInServer.Answer.failed(200, "Tu sesión ha expirado. Vuelve a ingresar.");
        }
        switch (kind) {
            case DAY:
                return day(u, value(body, "dia_pago"));
            case REQUEST:
                return request(u, credentials[1], body);
            case REPORT:
                return report(u, body);
            default:
                return pay(u, credentials[1], value(body, "id-autorizacion"));
        }
    }

    /** Offer, schedule and questions for the chosen payment day. */
    private StandInServer.Answer day(StandInUser u, String day) {
        JsonObject offer = u.creditOffer;
        if (!u.campaign || offer == null || !offer.getAsJsonArray("validDays").toString().contains("\"" + day + "\"")) {
            return StandInServer.Answer.failed(200, "El día de pago elegido no está disponible.");
        }
        BigDecimal amount = new BigDecimal(text(offer, "amount"));
        int months = Integer.parseInt(text(offer, "termMonths"));
        BigDecimal annual = new BigDecimal(text(offer, "annualRate"));
        // monthly rate from the effective annual rate (TEA)
        double monthly = Math.pow(1 + annual.doubleValue() / 100, 1.0 / 12) - 1;
        BigDecimal rate = new BigDecimal(monthly, MathContext.DECIMAL64);
        BigDecimal installment = amount.multiply(rate).divide(BigDecimal.ONE.subtract(
                BigDecimal.ONE.add(rate).pow(-months, MathContext.DECIMAL64)), 2, RoundingMode.HALF_UP);
        LocalDate date = LocalDate.now().plusMonths(1).withDayOfMonth(Integer.parseInt(day));
        JsonArray installments = new JsonArray();
        BigDecimal balance = amount;
        BigDecimal totalInterest = BigDecimal.ZERO;
        for (int i = 1; i <= months; i++) {
            BigDecimal interest = balance.multiply(rate).setScale(2, RoundingMode.HALF_UP);
            BigDecimal capital = i == months ? balance : installment.subtract(interest);
            JsonObject row = new JsonObject();
            row.addProperty("numeroCuota", String.valueOf(i));
            row.addProperty("fechaPago", date.plusMonths(i - 1).toString());
            row.addProperty("saldoCapital", balance.toPlainString());
            row.addProperty("capital", capital.toPlainString());
            row.addProperty("interes", interest.toPlainString());
            row.addProperty("montoCuota", capital.add(interest).toPlainString());
            row.addProperty("pagoTotal", capital.add(interest).toPlainString());
            installments.add(row);
            balance = balance.subtract(capital);
            totalInterest = totalInterest.add(interest);
        }
        StandInServer.Answer a = StandInServer.Answer.completed("");
        a.put("moneda", text(offer, "currency"));
        a.put("tasa_aprobada", annual.toPlainString() + "%");
        a.put("nombre_producto", "Crédito Bim");
        a.put("msg_seguro_desgravamen", "Incluye seguro de desgravamen.");
        a.put("url_tarifario_penalidades", server.url() + "tarifario.pdf");
        a.put("url_contractual_general", server.url() + "contrato.pdf");
        JsonObject first = new JsonObject();
        first.addProperty("montoCuota", StandInServer.encode(installment.toPlainString()));
        first.addProperty("fechaPago", StandInServer.encode(date.toString()));
        a.json.add("primera_cuota", first);
        a.put("totalCapital", amount.toPlainString());
        a.put("totalInteres", totalInterest.toPlainString());
        // the schedule shows it as "Valor de la cuota": the fixed installment (totalPago is the total)
        a.put("totalMontoCuota", installment.toPlainString());
        a.put("totalPago", amount.add(totalInterest).toPlainString());
        a.put("totalItf", "0.00");
        a.put("totalGastos", "0.00");
        a.put("totalCuotaSeguro", "0.00");
        a.put("tasaDesgravamen", "0.00");
        a.put("tea", annual.toPlainString());
        a.json.add("cuotas", installments);
        a.put("preguntas", "[]");
        return a;
    }

    private StandInServer.Answer request(StandInUser u, String pin, JsonObject body) {
        if (!u.pin.equals(pin)) {
            return StandInServer.Answer.failed(200, "Contraseña incorrecta.");
        }
        if (!u.document.equals(value(body, "DNI"))) {
            return StandInServer.Answer.failed(200, "El DNI no corresponde al titular de la cuenta.");
        }
        for (String consent : new String[] {"acepta_termino_condiciones", "acepta_primera_fecha_pago", "acepta_uso_datos_personales"}) {
            if (!"1".equals(value(body, consent))) {
                return StandInServer.Answer.failed(200, "Debes aceptar los términos y condiciones.");
            }
        }
        JsonObject taken = new JsonObject();
        taken.addProperty("msisdn", u.msisdn);
        taken.addProperty("dia_pago", value(body, "dia_pago"));
        taken.addProperty("email", value(body, "email"));
        taken.addProperty("DNI", value(body, "DNI"));
        requests.add(taken);
        u.campaign = false;
        return StandInServer.Answer.completed("Tu solicitud de crédito fue registrada.");
    }

    /** The report options the history-types request reads (HistoryResult). */
    void addReportOptions(StandInServer.Answer a, String authorization) {
        StandInUser u = server.user(credentials(authorization)[0]);
        if (u == null) {
            return;
        }
        JsonArray types = new JsonArray();
        for (String[] t : REPORT_TYPES) {
            types.add(option(t[0], t[1]));
        }
        JsonArray documents = new JsonArray();
        for (String[] d : DOCUMENT_TYPES) {
            JsonObject type = option(d[0], d[1]);
            type.addProperty("numero", StandInServer.encode(d[1].equals(u.documentType) || d[0].equals("4") && u.documentType.equals("CE") ? u.document : ""));
            documents.add(type);
        }
        a.json.add("tipos_reporte", types);
        a.json.add("tipos_documento", documents);
        a.put("numero_documento", u.document);
        a.put("email", u.email);
        a.put("email_validado", u.email.isEmpty() ? "0" : "1");
    }

    private StandInServer.Answer report(StandInUser u, JsonObject body) {
        String type = value(body, "tipo_reporte");
        String price = null;
        for (String[] t : REPORT_TYPES) {
            price = t[0].equals(type) ? t[2] : price;
        }
        String document = value(body, "historial-numdocumento");
        if (price == null || !document.matches("\\d{8,9}")) {
            return StandInServer.Answer.failed(200, "No es posible generar el reporte solicitado.");
        }
        String id = "AUT" + Long.toString(System.nanoTime(), 36).toUpperCase(Locale.ROOT);
        JsonObject pending = new JsonObject();
        pending.addProperty("msisdn", u.msisdn);
        pending.addProperty("monto", price);
        pending.addProperty("tipo", type);
        pending.addProperty("documento", document);
        pending.addProperty("email", value(body, "solicitante-email"));
        authorisations.put(id, pending);
        StandInServer.Answer a = StandInServer.Answer.completed("");
        a.put("monto", price);
        a.put("comision", REPORT_COMMISSION.toPlainString());
        a.put("id_autorizacion", id);
        return a;
    }

    private StandInServer.Answer pay(StandInUser u, String pin, String id) {
        JsonObject pending = authorisations.get(id);
        if (pending == null || !u.msisdn.equals(text(pending, "msisdn"))) {
            return StandInServer.Answer.failed(200, "La autorización no existe o ya fue usada.");
        }
        if (!u.pin.equals(pin)) {
            return StandInServer.Answer.failed(200, "Contraseña incorrecta.");
        }
        BigDecimal total = new BigDecimal(text(pending, "monto")).add(REPORT_COMMISSION);
        if (new BigDecimal(u.balance).compareTo(total) < 0) {
            return StandInServer.Answer.failed(200, "No tienes saldo suficiente.");
        }
        authorisations.remove(id);
        u.balance = new BigDecimal(u.balance).subtract(total).setScale(2, RoundingMode.HALF_UP).toPlainString();
        String operation = String.format(Locale.ROOT, "%08d", Math.abs(id.hashCode()) % 100_000_000);
        String date = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ROOT).format(new Date());
        JsonObject movement = new JsonObject();
        movement.addProperty("id_tran", operation);
        movement.addProperty("fecha", date);
        movement.addProperty("tipo", "HISTORIAL_CREDITICIO");
        movement.addProperty("monto", total.negate().toPlainString());
        movement.addProperty("contraparte", "");
        movement.addProperty("nombre", "Historial crediticio");
        movement.addProperty("comentario", text(pending, "tipo"));
        u.movements.add(movement);
        StandInServer.Answer a = StandInServer.Answer.completed("");
        a.put("code", "00");
        a.put("monto", text(pending, "monto"));
        a.put("comision", REPORT_COMMISSION.toPlainString());
        a.put("tipo_historial", text(pending, "tipo"));
        a.put("numero_documento", text(pending, "documento"));
        a.put("email", text(pending, "email"));
        a.put("numero_operacion", operation);
        a.put("fecha", date);
        a.put("id_transaccion", operation);
        return a;
    }

    private static JsonObject option(String code, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("codigo", StandInServer.encode(code));
        o.addProperty("nombre", StandInServer.encode(name));
        return o;
    }

    private static String[] credentials(String authorization) {
        return StandInServer.basicCredentials(authorization);
    }

    private static String value(JsonObject body, String key) {
        return StandInServer.decode(text(body, key));
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
