package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.Set;

/**
 * STAND-IN: the loan and credit-account payment requests of the stand-in server (StandInServer),
 * not the real backend's. Lenders are companies of the seed's "services" section marked
 * "loans": true, so their debts (instalments by credit code), fees and payments are kept and
 * computed by ServiceRequests; their services carry the company's categoria and idcategoria as
 * in ServiceRequests' answers; the seed's "loans" section names each entity key's collector.
 * Recognised by body field names (without traza_app):
 *
 *  (SERVICE_CATALOG) Basic + {perfil_user}: the same request also loads the lenders (app/async
 *                    and app/payments PaymentRequestTask, payment7 ServerRequestTask), so its
 *                    answer also carries ServicesResponse's servicios (the lenders' services,
 *                    plain JSON list) and recaudadores (entity key -> collector, JSON object)
 *  LOAN_LENDERS      {perfil_user} with no Authorization (payment7 ServerRequestTask) -> status,
 *                    servicios and recaudadores as above
 *  LOAN_LENDER_PAGE  Basic + {perfil_user, pagina} (app.task.ScreenStepTask kind 17,
 *                    PayLoanCompanyListFragment) -> PagedCompanyResponse: empresas (one entry per
 *                    lender with its servicios, six a page), pagina_actual, paginas_totales
 *  LOAN_CREDIT       Basic + {codigo_credito, operador} (Lanlera personal credit, app/background
 *                    BackgroundTask 20; group credit, AccountLookupTask 1): the PAY_CREDIT_*
 *                    account owing under that code -> both CreditDetailsResponse fields
 *                    (codigo_credito, nombre_cliente, tipo_cuenta, monto_deuda, codigo_agencia)
 *                    and GroupCreditResponse's (numero_cuenta, tipo_cuenta, titular, codigo_agencia)
 *  LOAN_DEPOSIT      Basic + {numero_cuenta} (AccountLookupTask 0): a savings account of the
 *                    DEPOSIT_SAVING service's "accounts" -> numero_cuenta, tipo_cuenta, titular
 *  (The lenders' list puts the entity accounts with a tipo_operacion first, in seed order: the
 *  Lanlera screen reads its three slots from the first three entries.)
 *  LOAN_PAY          Basic msisdn:PIN + the online full set without idServicio
 *                    (app/background BackgroundTask default, PinEntryFragment) -> as SERVICE_PAY
 *  LOAN_PAY_CODE     Basic msisdn:PIN + {origen, recaudador, monto, tipo_servicio, codigo_pago,
 *                    subtipo} (app/async BackgroundTask 0) or the same with idServicio
 *                    (payment7 PaymentRequestTask2) -> as SERVICE_PAY_CODE for the collector's
 *                    service
 *  LOAN_CREDIT_DNI   Basic + {tipo_usuario, dni}  Caja Sullana step 1 (app/async BackgroundTask 21)
 *                    and Caja Rural (BackgroundTask 17): the lender service marked "dni_query"
 *                    whose instalments are owed by that DNI (receipts under the DNI, or under a
 *                    credit code with the holder's "dni") -> servicio (ServiceDetail JSON),
 *                    respuesta (statusCode, cliente, listadeudas [{deudas, datos_adicionales}];
 *                    statusCode 404 and body.message when the DNI owes none) and deuda (cliente,
 *                    creditos [{credito, descripcion, monto}], one per instalment)
 */
public final class LoanRequests {
    public static final String PREFIX = "loan-";
    public static final String PAY = "loan-pay";
    public static final String PAY_CODE = "loan-pay-code";
    public static final String CREDIT_DNI = "loan-credit-dni";
    public static final String LENDERS = "loan-lenders";
    public static final String LENDER_PAGE = "loan-lender-page";
    public static final String CREDIT = "loan-credit";
    public static final String DEPOSIT = "loan-deposit";

    private static final Set<String> PAY_KEYS = Set.of("idTransaccionPDP", "param_ordinal", "param_valor", "operador",
            "idProducto", "recaudador", "empresa", "servicio", "monto", "pago_parcial", "tipo_servicio", "tipo_trx",
            "subtipo_servicio", "datos_adicionales");
    private static final Set<String> PAY_CODE_KEYS = Set.of("origen", "recaudador", "monto", "tipo_servicio", "codigo_pago", "subtipo");

    private final StandInServer server;
    private JsonArray lenderServices = new JsonArray();
    private JsonObject collectors = new JsonObject();

    LoanRequests(StandInServer server) {
        this.server = server;
    }

    /** Back to the seed: the lenders' services and the entity keys' collectors. */
    void reset(JsonObject seed) {
        JsonObject services = seed.has("services") ? seed.getAsJsonObject("services") : new JsonObject();
        JsonObject loans = seed.has("loans") ? seed.getAsJsonObject("loans") : new JsonObject();
        collectors = loans.has("collectors") ? loans.getAsJsonObject("collectors").deepCopy() : new JsonObject();
        lenderServices = new JsonArray();
        JsonArray companies = services.has("companies") ? services.getAsJsonArray("companies") : new JsonArray();
        for (JsonElement c : companies) {
            JsonObject company = c.getAsJsonObject();
            if (!company.has("loans") || !company.get("loans").getAsBoolean()) {
                continue;
            }
            for (JsonElement s : company.getAsJsonArray("services")) {
                JsonObject service = s.getAsJsonObject().deepCopy();
                service.remove("debts");
                service.remove("comision");
                service.addProperty("empresa", text(company, "name"));
                service.addProperty("idcategoria", text(company, "category"));
                service.addProperty("categoria", server.services.categoryName(text(company, "category")));
                lenderServices.add(service);
            }
        }
    }

    /** The kind of a loan request, or null when it is not one. */
    static String recognise(Set<String> keys, boolean basic) {
        if (basic && keys.equals(PAY_KEYS)) {
            return PAY;
        }
        if (basic && (keys.equals(PAY_CODE_KEYS) || (keys.size() == 7 && keys.containsAll(PAY_CODE_KEYS) && keys.contains("idServicio")))) {
            return PAY_CODE;
        }
        if (basic && keys.equals(Set.of("codigo_credito", "operador"))) {
            return CREDIT;
        }
        if (basic && keys.equals(Set.of("numero_cuenta"))) {
            return DEPOSIT;
        }
        if (basic && keys.equals(Set.of("perfil_user", "pagina"))) {
            return LENDER_PAGE;
        }
        if (!basic && keys.equals(Set.of("perfil_user"))) {
            return LENDERS;
        }
        if (basic && keys.equals(Set.of("tipo_usuario", "dni"))) {
            return CREDIT_DNI;
        }
        return null;
    }

    /** Adds the lenders to the answer of a {perfil_user} request (see the class comment). */
    void addLenders(String kind, JsonObject out) {
        if (ServiceRequests.CATALOG.equals(kind)) {
            JsonArray ordered = new JsonArray();
            for (JsonElement s : lenderServices) {
                if (!text(s.getAsJsonObject(), "tipo_operacion").isEmpty()) {
                    ordered.add(s);
                }
            }
            for (JsonElement s : lenderServices) {
                if (text(s.getAsJsonObject(), "tipo_operacion").isEmpty()) {
                    ordered.add(s);
                }
            }
            out.addProperty("servicios", StandInServer.encode(ordered.toString()));
            out.addProperty("recaudadores", StandInServer.encode(collectors.toString()));
        }
    }

    /** Answers a loan payment through the service payment it stands for. */
    StandInServer.Answer answer(String kind, JsonObject body, String authorization) {
        StandInServer.Answer a = new StandInServer.Answer();
        if (LENDERS.equals(kind)) {
            StandInServer.Answer lenders = StandInServer.Answer.completed("");
            addLenders(ServiceRequests.CATALOG, lenders.json);
            return lenders;
        }
        if (CREDIT.equals(kind) || DEPOSIT.equals(kind)) {
            return account(CREDIT.equals(kind), StandInServer.decode(text(body, CREDIT.equals(kind) ? "codigo_credito" : "numero_cuenta")));
        }
        if (LENDER_PAGE.equals(kind)) {
            return lenderPage(StandInServer.decode(text(body, "pagina")));
        }
        if (CREDIT_DNI.equals(kind)) {
            return creditByDni(StandInServer.decode(text(body, "dni")));
        }
        if (PAY.equals(kind)) {
            a.code = server.services.answer(ServiceRequests.PAY, body, authorization, a.json);
            return a;
        }
        JsonObject byCode = body.deepCopy();
        byCode.remove("idServicio");
        String collector = StandInServer.decode(text(body, "recaudador"));
        String pdp = "";
        for (JsonElement s : lenderServices) {
            if (text(s.getAsJsonObject(), "recaudador").equals(collector)) {
                pdp = text(s.getAsJsonObject(), "idpdp");
            }
        }
        byCode.addProperty("idservicio", StandInServer.encode(pdp));
        a.code = server.services.answer(ServiceRequests.PAY_CODE, byCode, authorization, a.json);
        return a;
    }

    /** A Lanlera credit (by credit code) or savings account (by number), see LOAN_CREDIT/DEPOSIT. */
    private StandInServer.Answer account(boolean credit, String code) {
        for (JsonElement e : lenderServices) {
            JsonObject service = e.getAsJsonObject();
            String operation = text(service, "tipo_operacion");
            String holder = "";
            String type = "Cuenta general";
            BigDecimal owed = BigDecimal.ZERO;
            if (credit && operation.startsWith("PAY_CREDIT_")) {
                for (JsonObject r : server.services.debts(text(service, "idproducto"), code)) {
                    holder = text(r, "titular");
                    owed = owed.add(new BigDecimal(text(r, "importe")));
                }
                type = operation.endsWith("GROUP") ? "Crédito grupal" : "Crédito individual";
            } else if (!credit && "DEPOSIT_SAVING".equals(operation) && service.has("accounts")) {
                holder = text(service.getAsJsonObject("accounts"), code);
            }
            if (!holder.isEmpty()) {
                StandInServer.Answer a = StandInServer.Answer.completed("");
                a.put("codigo_credito", code);
                a.put("numero_cuenta", code);
                a.put("nombre_cliente", holder);
                a.put("titular", holder);
                a.put("tipo_cuenta", type);
                a.put("monto_deuda", owed.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
                a.put("codigo_agencia", "001");
                return a;
            }
        }
        return StandInServer.Answer.failed(200, credit ? "El crédito " + code + " no tiene cuotas pendientes." : "La cuenta " + code + " no existe.");
    }

    /** One page (six lenders) of the lenders, in seed order, as CompanyOrder entries. */
    private StandInServer.Answer lenderPage(String pageText) {
        java.util.Map<String, JsonArray> byLender = new java.util.LinkedHashMap<>();
        for (JsonElement s : lenderServices) {
            byLender.computeIfAbsent(text(s.getAsJsonObject(), "empresa"), k -> new JsonArray()).add(s.deepCopy());
        }
        int page = pageText.matches("\\d+") ? Math.max(1, Integer.parseInt(pageText)) : 1;
        int pages = Math.max(1, (byLender.size() + 5) / 6);
        JsonArray list = new JsonArray();
        int i = 0;
        for (java.util.Map.Entry<String, JsonArray> e : byLender.entrySet()) {
            i++;
            if (i > (page - 1) * 6 && i <= page * 6) {
                JsonObject order = new JsonObject();
                order.addProperty("empresa", e.getKey());
                order.addProperty("numero_orden", String.valueOf(i));
                order.addProperty("imagen", "");
                order.add("servicios", e.getValue());
                list.add(order);
            }
        }
        StandInServer.Answer a = StandInServer.Answer.completed("");
        a.put("empresas", list.toString());
        a.put("pagina_actual", String.valueOf(page));
        a.put("paginas_totales", String.valueOf(pages));
        return a;
    }

    /** The credits a DNI owes to the lender that holds them (see LOAN_CREDIT_DNI). */
    private StandInServer.Answer creditByDni(String dni) {
        if (!dni.matches("\\d{8}")) {
            return StandInServer.Answer.failed(200, "Debes ingresar correctamente tu DNI.");
        }
        JsonObject lender = null;
        java.util.List<JsonObject> owed = new java.util.ArrayList<>();
        for (JsonElement s : lenderServices) {
            JsonObject service = s.getAsJsonObject();
            if (service.has("dni_query") && service.get("dni_query").getAsBoolean()) {
                java.util.List<JsonObject> receipts = server.services.debts(text(service, "idproducto"), dni);
                receipts.addAll(server.services.debtsHeldBy(text(service, "idproducto"), dni));
                if (lender == null || (owed.isEmpty() && !receipts.isEmpty())) {
                    lender = service;
                    owed = receipts;
                }
            }
        }
        if (lender == null) {
            return StandInServer.Answer.failed(200, "El servicio no está disponible.");
        }
        String client = "";
        for (StandInUser u : server.users()) {
            if (u.document.equals(dni)) {
                client = (u.name + " " + u.lastName).trim();
            }
        }
        JsonObject reply = new JsonObject();
        JsonArray list = new JsonArray();
        for (JsonObject r : owed) {
            JsonObject detail = r.deepCopy();
            detail.addProperty("idProducto", text(lender, "idproducto"));
            detail.addProperty("importetotal", text(r, "importe"));
            JsonObject extra = new JsonObject();
            extra.addProperty("debtcode", text(r, "debtcode"));
            extra.addProperty("nameaccount", text(r, "nameaccount"));
            JsonObject item = new JsonObject();
            item.add("deudas", detail);
            item.add("datos_adicionales", extra);
            list.add(item);
        }
        JsonArray credits = new JsonArray();
        for (JsonObject r : owed) {
            JsonObject credit = new JsonObject();
            credit.addProperty("credito", text(r, "debtcode"));
            credit.addProperty("descripcion", text(r, "nameaccount"));
            credit.addProperty("monto", text(r, "importe"));
            credits.add(credit);
        }
        if (owed.isEmpty()) {
            JsonObject message = new JsonObject();
            message.addProperty("message", "No encontramos créditos pendientes para el DNI " + dni + ".");
            reply.addProperty("statusCode", 404);
            reply.add("body", message);
        } else {
            reply.addProperty("statusCode", 200);
        }
        JsonObject holder = new JsonObject();
        holder.addProperty("cliente", client);
        holder.add("creditos", credits);
        reply.addProperty("cliente", client);
        reply.add("listadeudas", list);
        StandInServer.Answer a = StandInServer.Answer.completed("");
        a.put("servicio", lender.toString());
        a.put("respuesta", reply.toString());
        a.put("deuda", holder.toString());
        return a;
    }

    private static String text(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return "";
        }
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
}
