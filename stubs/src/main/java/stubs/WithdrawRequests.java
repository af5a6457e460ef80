package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * STAND-IN: the cash-withdrawal requests of StandInServer (not the real backend). Recognised by
 * body field names (keys = without traza_app):
 *
 *  WITHDRAW_CHECK     Basic (session phone:PIN) + traza_app only   ui/inicio/listeners/
 *                     FetchTrazaRunnable, app/home/ui/PaymentRequestTask -> status, message
 *                     ("OTP_PENDING" when a withdrawal waits for approval), approvalid, amount, fee
 *                     (the fee again under the blank key, which the drawer's PaymentRequestTask reads)
 *  WITHDRAW_ENTITIES  traza_app + {msisdn, emisor}, no Basic       app/withdrawal/RequestRunnable 0
 *                     -> EntityAdapter: servicios [{nombre, entidades [{nombre, descripcion, tipo,
 *                     accion, logo}]}]: the seed's "withdraw" groups, each with the entities
 *                     open to the issuer sent (an entity listing "emisores" is open only to
 *                     those; a group left empty is dropped)
 *  WITHDRAW_CODE      Basic phone:PIN typed + {monto}               app/changephone/ScreenTask 13
 *                     (BNacionPinFragment; app/migration/ResponseTask 8 for the "unicard" agents)
 *                     -> PaymentResult: status, message, codigo
 *  WITHDRAW_APPROVE   Basic phone:PIN typed + {approvalid}          app/withdrawal/ApprovalRequestTask
 *                     -> status, message, fecha
 *  (bank agent code)  Basic phone:PIN typed + traza_app only        app/changephone/ScreenTask 14
 *                     (WithdrawStep2Fragment, SACAR_PLATA_BANCO) -> id_operacion. It sends the
 *                     same body and headers as WITHDRAW_CHECK to the same blank endpoint, so the
 *                     stand-in cannot tell it apart: a test first calls expectBankCode(), which
 *                     stands for the path the real endpoint table would carry (as ProfileRequests'
 *                     expectUnlink). The code is given to the agent, who keys in the amount; no
 *                     money moves at the stand-in.
 *
 * A withdrawal code reserves the amount: it leaves the balance at once and a movement (tipo
 * SACAR_PLATA) is added. Refused: a wrong PIN, an amount that is not positive or is over the
 * balance. A pending approval is set by the test (setPending); approving it lowers the balance
 * by amount plus fee.
 */
public final class WithdrawRequests {
    public static final String PREFIX = "withdraw-";
    public static final String CHECK = "withdraw-check";
    public static final String ENTITIES = "withdraw-entities";
    public static final String CODE = "withdraw-code";
    public static final String APPROVE = "withdraw-approve";

    private final StandInServer server;
    private final Random random = new Random();
    /** Pending approvals by msisdn: {approvalid, amount, fee}. */
    private final Map<String, String[]> pending = new HashMap<>();
    /** The last code issued to each msisdn (what the cashier would ask for). */
    private final Map<String, String> codes = new HashMap<>();
    private volatile boolean bankCodeNext;
    /** The withdrawal grid's groups (seed "withdraw"). */
    private JsonArray groups = new JsonArray();

    WithdrawRequests(StandInServer server) {
        this.server = server;
    }

    /** The kind of a request, or null when it is not a withdrawal request. */
    static String recognise(Set<String> keys, boolean trace, boolean basic) {
        if (basic && trace && keys.isEmpty()) {
            return CHECK;
        }
        if (!basic && keys.equals(Set.of("msisdn", "emisor"))) {
            return ENTITIES;
        }
        if (basic && keys.equals(Set.of("monto"))) {
            return CODE;
        }
        if (basic && keys.equals(Set.of("approvalid"))) {
            return APPROVE;
        }
        return null;
    }

    /** A withdrawal of this user waits for approval with the PIN (the OTP_PENDING path). */
    public void setPending(String msisdn, String approvalId, String amount, String fee) {
        synchronized (pending) {
            pending.put(normalize(msisdn), new String[] {approvalId, amount, fee});
        }
    }

    /** The last withdrawal code issued to this user, or null. */
    public String lastCode(String msisdn) {
        synchronized (pending) {
            return codes.get(normalize(msisdn));
        }
    }

    /** The next WITHDRAW_CHECK-shaped request is the bank agent code (see the class comment). */
    public void expectBankCode() {
        bankCodeNext = true;
    }

    void reset(JsonObject seed) {
        groups = seed.has("withdraw") ? seed.getAsJsonObject("withdraw").getAsJsonArray("groups") : new JsonArray();
        bankCodeNext = false;
        synchronized (pending) {
            pending.clear();
            codes.clear();
        }
    }

    StandInServer.Answer answer(String kind, JsonObject body, String authorization) {
        if (ENTITIES.equals(kind)) {
            return entitiesAnswer(StandInServer.decode(text(body, "emisor")));
        }
        String[] credentials = credentials(authorization);
        StandInUser u = server.user(credentials[0]);
        if (u == null || !u.registered || u.blocked) {
            return StandInServer.Answer.failed(200, "Tu sesión ha expirado. Vuelve a ingresar.");
        }
        boolean bankCode = CHECK.equals(kind) && bankCodeNext;
        bankCodeNext = bankCodeNext && !bankCode;
        if (!u.pin.equals(credentials[1])) {
            return StandInServer.Answer.failed(200, CHECK.equals(kind) && !bankCode
                    ? "Tu sesión ha expirado. Vuelve a ingresar." : "Contraseña incorrecta.");
        }
        if (bankCode) {
            String code = String.format(Locale.ROOT, "%08d", random.nextInt(100_000_000));
            synchronized (pending) {
                codes.put(u.msisdn, code);
            }
            StandInServer.Answer a = StandInServer.Answer.completed("");
            a.put("id_operacion", code);
            return a;
        }
        synchronized (pending) {
            String[] p = pending.get(u.msisdn);
            switch (kind) {
                case CHECK: {
                    if (p == null) {
                        return StandInServer.Answer.completed("");
                    }
                    StandInServer.Answer a = StandInServer.Answer.completed("OTP_PENDING");
                    a.put("approvalid", p[0]);
                    a.put("amount", p[1]);
                    a.put("fee", p[2]);
                    a.put("", p[2]);
                    return a;
                }
                case CODE:
                    return codeAnswer(u, amount(StandInServer.decode(text(body, "monto"))));
                default: {
                    if (p == null || !p[0].equals(StandInServer.decode(text(body, "approvalid")))) {
                        return StandInServer.Answer.failed(200, "No tienes un retiro pendiente de aprobación.");
                    }
                    BigDecimal total = amount(p[1]).add(amount(p[2]));
                    if (total.compareTo(new BigDecimal(u.balance)) > 0) {
                        return StandInServer.Answer.failed(200, "No tienes saldo suficiente para esta operación.");
                    }
                    pending.remove(u.msisdn);
                    String date = now();
                    lower(u, total, date, p[0]);
                    StandInServer.Answer a = StandInServer.Answer.completed("");
                    a.put("fecha", date);
                    return a;
                }
            }
        }
    }

    private StandInServer.Answer codeAnswer(StandInUser u, BigDecimal amount) {
        if (amount == null || amount.signum() <= 0) {
            return StandInServer.Answer.failed(200, "Debes ingresar el monto a retirar.");
        }
        if (amount.compareTo(new BigDecimal(u.balance)) > 0) {
            return StandInServer.Answer.failed(200, "No tienes saldo suficiente para esta operación.");
        }
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000));
        codes.put(u.msisdn, code);
        lower(u, amount, now(), code);
        StandInServer.Answer a = StandInServer.Answer.completed("");
        a.put("codigo", code);
        return a;
    }

    /** The groups of the withdrawal grid: where this issuer's customers can take cash out. */
    private StandInServer.Answer entitiesAnswer(String issuer) {
        StandInServer.Answer a = StandInServer.Answer.completed("");
        JsonArray open = new JsonArray();
        for (JsonElement g : groups) {
            JsonArray list = new JsonArray();
            for (JsonElement e : g.getAsJsonObject().getAsJsonArray("entidades")) {
                JsonObject seeded = e.getAsJsonObject();
                if (seeded.has("emisores") && !seeded.getAsJsonArray("emisores").contains(new JsonPrimitive(issuer))) {
                    continue;
                }
                JsonObject entity = new JsonObject();
                for (String field : new String[] {"nombre", "descripcion", "tipo", "accion", "logo"}) {
                    entity.addProperty(field, StandInServer.encode(text(seeded, field)));
                }
                list.add(entity);
            }
            if (list.size() > 0) {
                JsonObject group = new JsonObject();
                group.addProperty("nombre", StandInServer.encode(text(g.getAsJsonObject(), "nombre")));
                group.add("entidades", list);
                open.add(group);
            }
        }
        a.json.add("servicios", open);
        return a;
    }

    private static void lower(StandInUser u, BigDecimal amount, String date, String reference) {
        u.balance = new BigDecimal(u.balance).subtract(amount).setScale(2, RoundingMode.HALF_UP).toPlainString();
        JsonObject m = new JsonObject();
        m.addProperty("id_tran", reference);
        m.addProperty("fecha", date);
        m.addProperty("tipo", "SACAR_PLATA");
        m.addProperty("monto", amount.negate().toPlainString());
        m.addProperty("contraparte", "");
        m.addProperty("nombre", "");
        m.addProperty("comentario", "");
        u.movements.add(m);
    }

    private static String now() {
        return new java.text.SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ROOT).format(new java.util.Date());
    }

    private static BigDecimal amount(String text) {
        try {
            return new BigDecimal(text.trim()).setScale(2, RoundingMode.HALF_UP);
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
