package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * STAND-IN: the "pay a service" requests of the stand-in server (StandInServer), not the real
 * backend's. Categories, companies, their services and the debts of each customer code come from
 * the seed's "services" section; paying changes that state (debt cleared, balance lowered, a
 * movement added to the payer). Recognised by body field names (without traza_app):
 *
 *  SERVICE_CATALOG   Basic + {perfil_user}                       RequestStepTask kind 22 (CategoryListFragment)
 *                    -> CatalogResponse: categorias, empresas (one entry per company service)
 *  SERVICE_COMPANIES Basic + {perfil_user, idcategoria, pagina}  RequestStepTask kind 24 (CompanySearchFragment)
 *                    -> PagedCompanyResponse: empresas (with servicios), pagina_actual, paginas_totales
 *  SERVICE_LIST      {empresa, idcategoria, perfil_user}          LoadCategoriesTask (from a search)
 *                    -> ServiceListResponse: empresa, servicios, imagen
 *  SERVICE_DEBT      {idProducto, recaudador, idCliente, param_ordinal, param_valor, operador,
 *                    tipo_servicio, subtipo_servicio, pago_parcial}   async BackgroundTask 8 and 18
 *                    -> DebtResponse: deuda_total, deudas (each with serviceCharge = the service's
 *                    comision), forma_pago (= the service's pago_parcial)
 *  SERVICE_FEE       {origen, recaudador, monto, tipo_servicio, tipo_trx}   ServiceCallTask 4
 *                    -> AmountResponse: monto, comision (the service's "comision")
 *  SERVICE_PAY       Basic msisdn:PIN + the online full set       OnlinePaymentTask
 *  SERVICE_PAY_CODE  Basic msisdn:PIN + {origen, recaudador, monto, tipo_servicio, codigo_pago,
 *                    idservicio, subtipo}                         OfflinePaymentTask
 *                    -> OperationResult: cod_pop, fav, operacion {fecha, numero_operacion,
 *                    código_pago: the receipt's debtcode, else the customer code paid}.
 *                    A wrong PIN is FAILED with cod_pop "01" (the app shows the message and stays).
 *                    fav "1" lets the voucher offer "add to favourites"; @kasnet and @wu answer
 *                    operacion as voucher rows (PopArrayResponse).
 *
 * It asks first the favourites (FavoriteRequests), Netflix PIN (NetflixRequests), SUNAT RUS
 * (SunatRequests) and consultant-code (UniqueRequests) requests, whose state it resets with its own.
 */
public final class ServiceRequests {
    public static final String CATALOG = "service-catalog";
    public static final String COMPANIES = "service-companies";
    public static final String LIST = "service-list";
    public static final String DEBT = "service-debt";
    public static final String FEE = "service-fee";
    public static final String PAY = "service-pay";
    public static final String PAY_CODE = "service-pay-code";

    private static final int PAGE_SIZE = 6;

    private final StandInServer server;
    private final Random random = new Random();
    private JsonArray categories = new JsonArray();
    private JsonArray companies = new JsonArray();
    /** Receipts still owed, by "idproducto|customer code" (plain DebtItem JSON). */
    private final Map<String, List<JsonObject>> debts = new LinkedHashMap<>();
    private int maxPinAttempts = 3;
    /** The users' favourite services (FavoriteRequests); tests read them there. */
    public final FavoriteRequests favorites = new FavoriteRequests();
    /** The Netflix PIN purchases (NetflixRequests); tests read the sales there. */
    public final NetflixRequests netflix = new NetflixRequests();
    /** The SUNAT RUS payments (SunatRequests); tests read them there. */
    public final SunatRequests rus = new SunatRequests();
    /** The consultant-code payments (UniqueRequests); tests read the debts left there. */
    public final UniqueRequests unique = new UniqueRequests();

    ServiceRequests(StandInServer server) {
        this.server = server;
    }

    /** Back to the seed's "services" section. */
    void reset(JsonObject seed) {
        JsonObject section = seed.has("services") ? seed.getAsJsonObject("services") : new JsonObject();
        JsonObject settings = seed.has("settings") ? seed.getAsJsonObject("settings") : new JsonObject();
        maxPinAttempts = settings.has("maxPinAttempts") ? settings.get("maxPinAttempts").getAsInt() : 3;
        categories = section.has("categories") ? section.getAsJsonArray("categories").deepCopy() : new JsonArray();
        companies = section.has("companies") ? section.getAsJsonArray("companies").deepCopy() : new JsonArray();
        debts.clear();
        favorites.reset(section);
        netflix.reset(section);
        rus.reset(section);
        unique.reset(section);
        for (JsonElement c : companies) {
            for (JsonElement s : c.getAsJsonObject().getAsJsonArray("services")) {
                JsonObject service = s.getAsJsonObject();
                JsonObject owed = service.has("debts") ? service.getAsJsonObject("debts") : new JsonObject();
                for (String code : owed.keySet()) {
                    List<JsonObject> receipts = new ArrayList<>();
                    for (JsonElement r : owed.getAsJsonArray(code)) {
                        receipts.add(r.getAsJsonObject().deepCopy());
                    }
                    debts.put(text(service, "idproducto") + "|" + code, receipts);
                }
            }
        }
    }

    /** The receipts still owed for this service product and customer code (empty when none). */
    public List<JsonObject> debts(String productId, String code) {
        List<JsonObject> receipts = debts.get(productId + "|" + code);
        return receipts == null ? new ArrayList<>() : new ArrayList<>(receipts);
    }

    /** The receipts of this service product whose "dni" names this holder, under any customer code. */
    public List<JsonObject> debtsHeldBy(String productId, String dni) {
        List<JsonObject> held = new ArrayList<>();
        for (Map.Entry<String, List<JsonObject>> e : debts.entrySet()) {
            if (e.getKey().startsWith(productId + "|")) {
                for (JsonObject r : e.getValue()) {
                    if (text(r, "dni").equals(dni)) {
                        held.add(r);
                    }
                }
            }
        }
        return held;
    }

    /** The kind of a service request, or null when it is not one. */
    static String recognise(Set<String> keys, boolean basic) {
        String favoriteKind = FavoriteRequests.recognise(keys, basic);
        if (favoriteKind != null) {
            return favoriteKind;
        }
        String netflixKind = NetflixRequests.recognise(keys, basic);
        if (netflixKind != null) {
            return netflixKind;
        }
        String rusKind = SunatRequests.recognise(keys, basic);
        if (rusKind != null) {
            return rusKind;
        }
        String uniqueKind = UniqueRequests.recognise(keys, basic);
        if (uniqueKind != null) {
            return uniqueKind;
        }
        if (basic && keys.equals(Set.of("perfil_user"))) {
            return CATALOG;
        }
        if (basic && keys.equals(Set.of("perfil_user", "idcategoria", "pagina"))) {
            return COMPANIES;
        }
        if (keys.equals(Set.of("empresa", "idcategoria", "perfil_user"))) {
            return LIST;
        }
        if (keys.equals(Set.of("idProducto", "recaudador", "idCliente", "param_ordinal", "param_valor", "operador",
                "tipo_servicio", "subtipo_servicio", "pago_parcial"))) {
            return DEBT;
        }
        if (keys.equals(Set.of("origen", "recaudador", "monto", "tipo_servicio", "tipo_trx"))) {
            return FEE;
        }
        if (basic && keys.equals(Set.of("idServicio", "idTransaccionPDP", "param_ordinal", "param_valor", "operador",
                "idProducto", "recaudador", "empresa", "servicio", "monto", "pago_parcial", "tipo_servicio", "tipo_trx",
                "subtipo_servicio", "datos_adicionales"))) {
            return PAY;
        }
        if (basic && keys.equals(Set.of("origen", "recaudador", "monto", "tipo_servicio", "codigo_pago", "idservicio", "subtipo"))) {
            return PAY_CODE;
        }
        return null;
    }

    /** Fills out (values encoded) for a request of one of the kinds above; returns the HTTP code. */
    int answer(String kind, JsonObject body, String authorization, JsonObject out) {
        switch (kind) {
            case CATALOG:
                return catalog(out);
            case COMPANIES:
                return companies(body, out);
            case LIST:
                return serviceList(body, out);
            case DEBT:
                return debt(body, out);
            case FEE:
                return fee(body, out);
            case PAY:
                return pay(body, authorization, false, out);
            case PAY_CODE:
                return pay(body, authorization, true, out);
            case FavoriteRequests.LIST:
            case FavoriteRequests.SAVE:
            case FavoriteRequests.DELETE:
                StandInUser user = server.user(StandInServer.decode(authorization.substring("Basic ".length())).split(":", 2)[0]);
                return favorites.answer(kind, body, user == null ? null : user.msisdn, this, out);
            case NetflixRequests.PINS:
            case NetflixRequests.QUOTE:
            case NetflixRequests.PAY:
                String[] basic = StandInServer.decode(authorization.substring("Basic ".length())).split(":", 2);
                return netflix.answer(kind, body, server.user(basic[0]), basic.length > 1 ? basic[1] : "", maxPinAttempts, out);
            case SunatRequests.RUC:
            case SunatRequests.QUOTE:
            case SunatRequests.PAY:
                String[] payer = authorization == null ? new String[] {""} : StandInServer.decode(authorization.substring("Basic ".length())).split(":", 2);
                return rus.answer(kind, body, server.user(payer[0]), payer.length > 1 ? payer[1] : "", maxPinAttempts, out);
            case UniqueRequests.CODE:
            case UniqueRequests.FEE:
            case UniqueRequests.PAY:
                String[] consultantPayer = authorization == null ? new String[] {""} : StandInServer.decode(authorization.substring("Basic ".length())).split(":", 2);
                return unique.answer(kind, body, server.user(consultantPayer[0]), consultantPayer.length > 1 ? consultantPayer[1] : "", maxPinAttempts, out);
            default:
                return failed(out, 404, "Solicitud no reconocida.");
        }
    }

    private int catalog(JsonObject out) {
        JsonArray entries = new JsonArray();
        for (JsonElement e : categories) {
            JsonObject c = e.getAsJsonObject();
            JsonObject entry = new JsonObject();
            entry.addProperty("nombre", text(c, "name"));
            entry.addProperty("idcategoria", text(c, "id"));
            entry.addProperty("numero_orden", text(c, "order"));
            entry.addProperty("estado", "ACTIVO");
            entry.addProperty("imagen", "");
            entries.add(entry);
        }
        JsonArray services = new JsonArray();
        for (JsonElement e : companies) {
            JsonObject company = e.getAsJsonObject();
            for (JsonElement s : company.getAsJsonArray("services")) {
                JsonObject service = s.getAsJsonObject();
                JsonObject entry = new JsonObject();
                entry.addProperty("idpdp", text(service, "idpdp"));
                entry.addProperty("empresa", text(company, "name"));
                entry.addProperty("servicio", text(service, "servicio"));
                entry.addProperty("categoria", categoryName(text(company, "category")));
                entry.addProperty("idcategoria", text(company, "category"));
                services.add(entry);
            }
        }
        completed(out, "");
        put(out, "categorias", entries.toString());
        put(out, "empresas", services.toString());
        return 200;
    }

    private int companies(JsonObject body, JsonObject out) {
        String categoryId = decode(body, "idcategoria");
        int page = Math.max(1, parseInt(decode(body, "pagina")));
        List<JsonObject> inCategory = new ArrayList<>();
        for (JsonElement e : companies) {
            if (text(e.getAsJsonObject(), "category").equals(categoryId)) {
                inCategory.add(e.getAsJsonObject());
            }
        }
        int pages = Math.max(1, (inCategory.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(inCategory.size(), page * PAGE_SIZE); i++) {
            list.add(companyOrder(inCategory.get(i), i + 1));
        }
        completed(out, "");
        put(out, "empresas", list.toString());
        put(out, "pagina_actual", String.valueOf(page));
        put(out, "paginas_totales", String.valueOf(pages));
        return 200;
    }

    private int serviceList(JsonObject body, JsonObject out) {
        JsonObject company = company(decode(body, "empresa"));
        if (company == null) {
            return failed(out, 200, "No se encontró la empresa.");
        }
        completed(out, "");
        put(out, "empresa", text(company, "name"));
        put(out, "servicios", companyOrder(company, 1).getAsJsonArray("servicios").toString());
        put(out, "imagen", "");
        return 200;
    }

    private int debt(JsonObject body, JsonObject out) {
        JsonObject service = service(decode(body, "idProducto"));
        if (service == null || !text(service, "recaudador").equals(decode(body, "recaudador"))) {
            return failed(out, 200, "El servicio no está disponible.");
        }
        String code = decode(body, "param_valor");
        List<JsonObject> receipts = debts.get(text(service, "idproducto") + "|" + code);
        if (receipts == null || receipts.isEmpty()) {
            return failed(out, 200, "El código " + code + " no tiene deudas pendientes.");
        }
        BigDecimal total = BigDecimal.ZERO;
        JsonArray list = new JsonArray();
        for (JsonObject r : receipts) {
            total = total.add(new BigDecimal(text(r, "importe")));
            JsonObject item = r.deepCopy();
            item.addProperty("idProducto", text(service, "idproducto"));
            item.addProperty("importetotal", text(r, "importe"));
            item.addProperty("serviceCharge", commission(service).toPlainString());
            list.add(item);
        }
        completed(out, "");
        put(out, "deuda_total", total.setScale(2, RoundingMode.HALF_UP).toPlainString());
        put(out, "deudas", list.toString());
        put(out, "forma_pago", text(service, "pago_parcial"));
        put(out, "datos_adicionales", "{}");
        return 200;
    }

    private int fee(JsonObject body, JsonObject out) {
        JsonObject service = serviceByCollector(decode(body, "recaudador"));
        BigDecimal amount = amount(decode(body, "monto"));
        if (service == null) {
            return failed(out, 200, "El servicio no está disponible.");
        }
        if (amount == null || amount.signum() <= 0) {
            return failed(out, 200, "El monto ingresado no es válido.");
        }
        completed(out, "");
        put(out, "monto", amount.toPlainString());
        put(out, "comision", commission(service).toPlainString());
        return 200;
    }

    private int pay(JsonObject body, String authorization, boolean byCode, JsonObject out) {
        String[] credentials = StandInServer.decode(authorization.substring("Basic ".length())).split(":", 2);
        StandInUser payer = server.user(credentials[0]);
        if (payer == null || !payer.registered) {
            return failed(out, 200, "Tu sesión ha expirado. Vuelve a ingresar.");
        }
        if (payer.blocked) {
            return failedPop(out, "04", "Tu contraseña está bloqueada. Debes restablecerla.");
        }
        if (credentials.length < 2 || !payer.pin.equals(credentials[1])) {
            String refusal = payer.wrongPin(maxPinAttempts);
            return failedPop(out, payer.blocked ? "04" : "01", refusal);
        }
        payer.failedPinAttempts = 0;
        JsonObject service = byCode ? servicePdp(decode(body, "idservicio")) : service(decode(body, "idProducto"));
        if (service == null || "NO_DISPONIBLE".equals(text(service, "estado"))) {
            return failedPop(out, "01", "El servicio no está disponible.");
        }
        String code = decode(body, byCode ? "codigo_pago" : "param_valor");
        BigDecimal amount = amount(decode(body, "monto"));
        BigDecimal min = new BigDecimal(text(service, "monto_min"));
        BigDecimal max = new BigDecimal(text(service, "monto_max"));
        if (amount == null || amount.compareTo(min) < 0 || amount.compareTo(max) > 0) {
            return failedPop(out, "01", "El monto ingresado debe estar entre S/ " + min + " - S/ " + max);
        }
        List<JsonObject> receipts = debts.get(text(service, "idproducto") + "|" + code);
        JsonObject receipt = null;
        if (!byCode) {
            String pdp = decode(body, "idTransaccionPDP");
            for (JsonObject r : receipts == null ? new ArrayList<JsonObject>() : receipts) {
                if ((text(r, "idTransaccion") + text(service, "recaudador")).equals(pdp) || (pdp.isEmpty() && receipt == null)) {
                    receipt = r;
                }
            }
            if (receipt == null) {
                return failedPop(out, "01", "El recibo seleccionado ya no tiene deuda.");
            }
            BigDecimal owed = new BigDecimal(text(receipt, "importe"));
            if (amount.compareTo(owed) > 0 || (!"1".equals(text(service, "pago_parcial")) && amount.compareTo(owed) != 0)) {
                return failedPop(out, "01", "El monto no coincide con la deuda del recibo.");
            }
        }
        BigDecimal total = amount.add(commission(service));
        BigDecimal balance = new BigDecimal(payer.balance);
        if (total.compareTo(balance) > 0) {
            return failedPop(out, "02", "No tienes saldo suficiente para esta operación.");
        }
        if (receipt != null) {
            BigDecimal rest = new BigDecimal(text(receipt, "importe")).subtract(amount).setScale(2, RoundingMode.HALF_UP);
            if (rest.signum() == 0) {
                receipts.remove(receipt);
            } else {
                receipt.addProperty("importe", rest.toPlainString());
            }
        }
        payer.balance = balance.subtract(total).setScale(2, RoundingMode.HALF_UP).toPlainString();
        String operation = String.format(Locale.ROOT, "%08d", random.nextInt(100_000_000));
        String date = new java.text.SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ROOT).format(new java.util.Date());
        JsonObject movement = new JsonObject();
        movement.addProperty("id_tran", operation);
        movement.addProperty("fecha", date);
        movement.addProperty("tipo", "PAGO_SERVICIO");
        movement.addProperty("monto", total.negate().toPlainString());
        movement.addProperty("contraparte", text(service, "recaudador"));
        movement.addProperty("nombre", text(service, "empresa") + " - " + text(service, "servicio"));
        movement.addProperty("comentario", code);
        payer.movements.add(movement);
        JsonObject operationJson = new JsonObject();
        operationJson.addProperty("fecha", date);
        operationJson.addProperty("numero_operacion", operation);
        operationJson.addProperty("código_pago", receipt != null && receipt.has("debtcode") ? text(receipt, "debtcode") : code);
        completed(out, "");
        put(out, "cod_pop", "00");
        // "1": the voucher offers to add the service and code to the favourites (not saved yet).
        put(out, "fav", favorites.has(payer.msisdn, text(service, "idpdp"), code) ? "0" : "1");
        // The @kasnet and @wu collectors answer with voucher rows (PopArrayResponse): an array of
        // {label: value}, both Base64, which PaymentVoucherFragment lists.
        boolean rows = "@kasnet".equals(text(service, "recaudador")) || "@wu".equals(text(service, "recaudador"));
        put(out, "operacion", rows ? voucherRows(service, code, amount, operation, date) : operationJson.toString());
        return 200;
    }

    /** The voucher rows of a collector's payment: company, code, amount, operation and date. */
    private static String voucherRows(JsonObject service, String code, BigDecimal amount, String operation, String date) {
        String[][] pairs = {{"Empresa", text(service, "empresa")}, {"Código", code},
                {"Importe deuda", amount.toPlainString()}, {"Número de operación", operation}, {"Fecha", date}};
        JsonArray rows = new JsonArray();
        for (String[] pair : pairs) {
            JsonObject row = new JsonObject();
            row.addProperty(StandInServer.encode(pair[0]), StandInServer.encode(pair[1]));
            rows.add(row);
        }
        return rows.toString();
    }

    // ---- seed look-ups ----

    /** A CompanyOrder: empresa, numero_orden, imagen and its servicios (ServiceDetail, plain). */
    private JsonObject companyOrder(JsonObject company, int order) {
        JsonObject o = new JsonObject();
        o.addProperty("empresa", text(company, "name"));
        o.addProperty("numero_orden", String.valueOf(order));
        o.addProperty("imagen", "");
        JsonArray services = new JsonArray();
        for (JsonElement s : company.getAsJsonArray("services")) {
            JsonObject detail = s.getAsJsonObject().deepCopy();
            detail.remove("debts");
            detail.remove("comision");
            detail.addProperty("empresa", text(company, "name"));
            detail.addProperty("idcategoria", text(company, "category"));
            detail.addProperty("categoria", categoryName(text(company, "category")));
            services.add(detail);
        }
        o.add("servicios", services);
        return o;
    }

    String categoryName(String id) {
        for (JsonElement e : categories) {
            if (text(e.getAsJsonObject(), "id").equals(id)) {
                return text(e.getAsJsonObject(), "name");
            }
        }
        return "";
    }

    private JsonObject company(String name) {
        for (JsonElement e : companies) {
            if (text(e.getAsJsonObject(), "name").equalsIgnoreCase(name)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The service (with "empresa" added) whose field equals the value, or null. */
    private JsonObject serviceWhere(String field, String value) {
        for (JsonElement e : companies) {
            for (JsonElement s : e.getAsJsonObject().getAsJsonArray("services")) {
                if (text(s.getAsJsonObject(), field).equals(value)) {
                    JsonObject service = s.getAsJsonObject().deepCopy();
                    service.addProperty("empresa", text(e.getAsJsonObject(), "name"));
                    return service;
                }
            }
        }
        return null;
    }

    /** A favourite's service as ServiceItem fields (service, empresa, categoria...), or null. */
    JsonObject favoriteDetail(String pdpId) {
        for (JsonElement e : companies) {
            for (JsonElement s : companyOrder(e.getAsJsonObject(), 1).getAsJsonArray("servicios")) {
                if (text(s.getAsJsonObject(), "idpdp").equals(pdpId)) {
                    return s.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private JsonObject service(String productId) {
        return serviceWhere("idproducto", productId);
    }

    private JsonObject servicePdp(String pdpId) {
        return serviceWhere("idpdp", pdpId);
    }

    private JsonObject serviceByCollector(String collector) {
        return serviceWhere("recaudador", collector);
    }

    private static BigDecimal commission(JsonObject service) {
        return new BigDecimal(service.has("comision") ? text(service, "comision") : "0.00").setScale(2, RoundingMode.HALF_UP);
    }

    // ---- answers and values ----

    private static void completed(JsonObject out, String message) {
        put(out, "status", "COMPLETED");
        put(out, "message", message);
    }

    private static int failed(JsonObject out, int code, String message) {
        put(out, "status", "FAILED");
        put(out, "message", message);
        return code;
    }

    private static int failedPop(JsonObject out, String pop, String message) {
        put(out, "cod_pop", pop);
        put(out, "fav", "0");
        put(out, "operacion", "{}");
        return failed(out, 200, message);
    }

    private static void put(JsonObject out, String key, String plain) {
        out.addProperty(key, StandInServer.encode(plain));
    }

    private static String decode(JsonObject body, String key) {
        return StandInServer.decode(text(body, key));
    }

    private static BigDecimal amount(String text) {
        try {
            return new BigDecimal(text.trim()).setScale(2, RoundingMode.HALF_UP);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return 1;
        }
    }

    private static String text(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return "";
        }
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
}
