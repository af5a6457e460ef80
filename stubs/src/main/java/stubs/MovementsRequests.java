package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * STAND-IN: the movements list on the stand-in server (StandInServer asks this class before
 * giving up on a request):
 *
 *  MOVEMENTS_LIST  Basic + keys == {msisdn, fecha_inicio, fecha_fin, tipo}
 *                  movements/MovementsLoader (MovementsFragment, home "Ver movimientos")
 *                  -> status, message, tipo_operacion (encoded JSON array of the types of the
 *                  user's movements, as the requests recorded them, in first-seen order) and
 *                  trx (encoded {"entry":[{financialtransactionid, amount, date, status,
 *                  tipo_operacion}]}), newest first. The user's movements
 *                  (StandInUser.movements) are kept when their day lies within fecha_inicio..
 *                  fecha_fin (yyyy-MM-dd; blank = no date filter) and their type is in tipo
 *                  (encoded JSON array; blank = every type).
 *  MOVEMENT_DETAIL Basic + keys == {msisdn, financialtransactionid}  app.task.ScreenStepTask 9
 *                  (movements/DetailFragment) -> read by app/background/BackgroundTask 19:
 *                  status, message, trx (encoded {"entry":{tipo_operacion, amount, fee,
 *                  financialtransactionid, origen, destino, nombre, codigo, referencia, date}})
 *                  for the user's own movement with that id.
 */
public final class MovementsRequests {
    public static final String PREFIX = "movements-";
    public static final String MOVEMENTS_LIST = "movements-list";
    public static final String MOVEMENT_DETAIL = "movements-detail";

    private MovementsRequests() {
    }

    static String recognise(Set<String> keys, boolean basic) {
        if (basic && keys.equals(Set.of("msisdn", "fecha_inicio", "fecha_fin", "tipo"))) {
            return MOVEMENTS_LIST;
        }
        if (basic && keys.equals(Set.of("msisdn", "financialtransactionid"))) {
            return MOVEMENT_DETAIL;
        }
        return null;
    }

    static StandInServer.Answer answer(StandInServer server, JsonObject body) {
        StandInUser u = server.user(StandInServer.decode(text(body, "msisdn")));
        if (u == null || !u.registered) {
            return StandInServer.Answer.failed(200, "Tu sesión ha expirado. Vuelve a ingresar.");
        }
        if (body.has("financialtransactionid")) {
            return detail(u, StandInServer.decode(text(body, "financialtransactionid")));
        }
        String from = StandInServer.decode(text(body, "fecha_inicio"));
        String to = StandInServer.decode(text(body, "fecha_fin"));
        String tipo = StandInServer.decode(text(body, "tipo"));
        Set<String> types = new HashSet<>();
        if (!tipo.isBlank()) {
            for (JsonElement e : JsonParser.parseString(tipo).getAsJsonArray()) {
                types.add(e.getAsString());
            }
        }
        JsonArray entry = new JsonArray();
        List<JsonObject> movements = u.movements;
        for (int i = movements.size() - 1; i >= 0; i--) {
            JsonObject m = movements.get(i);
            String type = text(m, "tipo");
            String day = day(text(m, "fecha"));
            if (!types.isEmpty() && !types.contains(type)) {
                continue;
            }
            if (!from.isBlank() && !to.isBlank() && (day.compareTo(from) < 0 || day.compareTo(to) > 0)) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("financialtransactionid", text(m, "id_tran"));
            row.addProperty("amount", text(m, "monto"));
            row.addProperty("date", text(m, "fecha"));
            row.addProperty("status", "Completado");
            row.addProperty("tipo_operacion", type);
            entry.add(row);
        }
        JsonArray names = new JsonArray();
        for (JsonObject m : movements) {
            if (!names.contains(m.get("tipo"))) {
                names.add(m.get("tipo"));
            }
        }
        JsonObject trx = new JsonObject();
        trx.add("entry", entry);
        StandInServer.Answer a = StandInServer.Answer.completed("");
        a.put("tipo_operacion", names.toString());
        a.put("trx", trx.toString());
        return a;
    }

    /** One of the user's movements, by id; the other side is the origin or the destination by the sign. */
    private static StandInServer.Answer detail(StandInUser u, String id) {
        for (JsonObject m : u.movements) {
            if (!id.equals(text(m, "id_tran"))) {
                continue;
            }
            boolean out = text(m, "monto").startsWith("-");
            JsonObject entry = new JsonObject();
            entry.addProperty("tipo_operacion", text(m, "tipo"));
            entry.addProperty("amount", text(m, "monto"));
            entry.addProperty("fee", m.has("comision") ? text(m, "comision") : "0.00");
            entry.addProperty("financialtransactionid", id);
            entry.addProperty("origen", out ? u.msisdn : text(m, "contraparte"));
            entry.addProperty("destino", out ? text(m, "contraparte") : u.msisdn);
            entry.addProperty("nombre", text(m, "nombre"));
            entry.addProperty("codigo", m.has("codigo") ? text(m, "codigo") : "");
            entry.addProperty("referencia", text(m, "comentario"));
            entry.addProperty("date", text(m, "fecha"));
            JsonObject trx = new JsonObject();
            trx.add("entry", entry);
            StandInServer.Answer a = StandInServer.Answer.completed("");
            a.put("trx", trx.toString());
            return a;
        }
        return StandInServer.Answer.failed(200, "No encontramos el movimiento.");
    }

    /** "dd/MM/yyyy HH:mm" (as the requests record it) to "yyyy-MM-dd"; "" if unreadable. */
    private static String day(String date) {
        try {
            Date d = new SimpleDateFormat("dd/MM/yyyy", Locale.ROOT).parse(date);
            return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(d);
        } catch (ParseException e) {
            return "";
        }
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
