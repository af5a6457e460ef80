package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * STAND-IN: the "pon plata" requests of StandInServer (not the real backend). Data comes from the
 * seed's "addMoney" section: {"channels": [{nombre "Web"|"App", entidades: [{nombre, descripcion,
 * tipo, accion, logo}]}], "agentTypes"/"officeTypes": [{id, nombre}], "points": [{id, tipo,
 * nombre_agencia, nombre_comercio, direccion, servicios, latitud, longitud}]}. Recognition (keys =
 * body fields without traza_app):
 *
 *  channels            briderex/RemoteLoadTask 0 sends traza_app + {msisdn, emisor} to the same
 *                      blank endpoint as the withdrawal screen's entity list, so on the wire it is
 *                      WithdrawRequests' WITHDRAW_ENTITIES; that one entity-list answer also
 *                      carries these channel groups ("Web", "App"): each screen keeps the groups
 *                      it names and ignores the rest (addChannels)
 *  ADD_MONEY_POINTS    keys == {radio_busqueda, tipo_entidad_agencia, tipo_entidad_oficina,
 *                      direccion, latitud, longitud, bol_mostrar_inicial}   app/welrelor/RequestTask 0
 *                      -> model.BimRepository: lista_puntos, mapa_puntos, operadores, oficinas,
 *                      tipos_entidad, tipos_entidad_filtrados (encoded JSON)
 *  AGENT_POINTS        keys == {radio_busqueda, tipo_entidad, tipo_accion, direccion, latitud,
 *                      longitud, bol_mostrar_inicial}   the agents map (teldaDor
 *                      ShowTeldaDorActivity, payment2 BrideRexPresencialFragment): the same answer;
 *                      tipo_entidad is one type list over agents and offices, tipo_accion (JSON
 *                      array of service names) keeps the points offering one of them, and
 *                      tipos_entidad_filtrados lists those services ({id, nombre} = the name)
 *
 * Points: those within radio_busqueda km of (latitud, longitud), nearest first, distancia in
 * metres. A type list ("tipo_entidad_*", JSON array of ids or names) keeps only the points of
 * those types; a blank one keeps every type of its group. Each point carries its marker image
 * (imagen: a PNG data URL in the colour of its type group). direccion, when given, keeps the points
 * whose names or address contain it (any case). No position: FAILED.
 */
public final class AddMoneyRequests {
    public static final String PREFIX = "addmoney-";
    public static final String POINTS = "addmoney-points";
    public static final String AGENT_POINTS = "addmoney-agent-points";

    private static final Set<String> POINT_KEYS = Set.of("radio_busqueda", "tipo_entidad_agencia",
            "tipo_entidad_oficina", "direccion", "latitud", "longitud", "bol_mostrar_inicial");
    private static final Set<String> AGENT_POINT_KEYS = Set.of("radio_busqueda", "tipo_entidad", "tipo_accion",
            "direccion", "latitud", "longitud", "bol_mostrar_inicial");

    private final JsonObject section;

    AddMoneyRequests(String seedJson) {
        JsonObject seed = JsonParser.parseString(seedJson).getAsJsonObject();
        section = seed.has("addMoney") ? seed.getAsJsonObject("addMoney") : new JsonObject();
    }

    /** This area's kind for the request, or the kind the main chain found. */
    String recognise(JsonObject body, String found) {
        if (!StandInServer.UNKNOWN.equals(found)) {
            return found;
        }
        Set<String> keys = new HashSet<>(body.keySet());
        keys.remove("traza_app");
        if (keys.equals(POINT_KEYS)) {
            return POINTS;
        }
        if (keys.equals(AGENT_POINT_KEYS)) {
            return AGENT_POINTS;
        }
        return found;
    }

    /** Adds the seed's channel groups (values encoded) to an entity-list answer's "servicios". */
    void addChannels(JsonObject out) {
        if (out.has("servicios")) {
            JsonArray channels = out.getAsJsonArray("servicios");
            for (JsonElement c : list("channels")) {
                JsonObject channel = new JsonObject();
                channel.addProperty("nombre", StandInServer.encode(text(c.getAsJsonObject(), "nombre")));
                JsonArray entities = new JsonArray();
                for (JsonElement e : c.getAsJsonObject().getAsJsonArray("entidades")) {
                    JsonObject entity = new JsonObject();
                    e.getAsJsonObject().keySet().forEach(k -> entity.addProperty(k, StandInServer.encode(text(e.getAsJsonObject(), k))));
                    entities.add(entity);
                }
                channel.add("entidades", entities);
                channels.add(channel);
            }
        }
    }

    /** Fills the points answer (values encoded) and returns its HTTP code. */
    int answer(String kind, JsonObject body, JsonObject out) {
        double lat;
        double lng;
        double radiusKm;
        try {
            lat = Double.parseDouble(value(body, "latitud"));
            lng = Double.parseDouble(value(body, "longitud"));
            radiusKm = Double.parseDouble(value(body, "radio_busqueda"));
        } catch (RuntimeException e) {
            put(out, "status", "FAILED");
            put(out, "message", "No pudimos obtener tu ubicación. Intenta nuevamente.");
            return 200;
        }
        boolean agents = AGENT_POINTS.equals(kind);
        Set<String> types = new HashSet<>();
        JsonArray allTypes = new JsonArray();
        list("agentTypes").forEach(allTypes::add);
        list("officeTypes").forEach(allTypes::add);
        if (agents) {
            types.addAll(allowed(allTypes, value(body, "tipo_entidad")));
        } else {
            types.addAll(allowed(list("agentTypes"), value(body, "tipo_entidad_agencia")));
            types.addAll(allowed(list("officeTypes"), value(body, "tipo_entidad_oficina")));
        }
        Set<String> actions = new java.util.TreeSet<>();
        String actionFilter = agents ? value(body, "tipo_accion") : "";
        JsonArray wanted = actionFilter.isBlank() ? new JsonArray() : JsonParser.parseString(actionFilter).getAsJsonArray();
        String word = value(body, "direccion").trim().toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : list("points")) {
            JsonObject p = e.getAsJsonObject();
            double metres = distanceMetres(lat, lng, p.get("latitud").getAsDouble(), p.get("longitud").getAsDouble());
            String words = (text(p, "nombre_agencia") + " " + text(p, "nombre_comercio") + " " + text(p, "direccion")).toLowerCase(Locale.ROOT);
            List<String> services = List.of(text(p, "servicios").split(",\\s*"));
            actions.addAll(services);
            boolean offered = wanted.isEmpty() || services.stream().anyMatch(sv -> wanted.contains(new com.google.gson.JsonPrimitive(sv)));
            if (metres <= radiusKm * 1000 && types.contains(text(p, "tipo")) && offered && (word.isEmpty() || words.contains(word))) {
                JsonObject point = p.deepCopy();
                point.addProperty("distancia", String.valueOf(Math.round(metres)));
                boolean agent = text(p, "tipo").startsWith("AG");
                point.addProperty("imagen", "data:image/png;base64," + java.util.Base64.getEncoder().encodeToString(Png.solid(agent ? "#E64783" : "#563AB7", 24, 24)));
                found.add(point);
            }
        }
        found.sort((a, b) -> Long.compare(a.get("distancia").getAsLong(), b.get("distancia").getAsLong()));
        JsonArray points = new JsonArray();
        found.forEach(points::add);
        JsonArray filteredTypes = new JsonArray();
        allTypes.forEach(t -> {
            if (!agents && types.contains(text(t.getAsJsonObject(), "id"))) {
                filteredTypes.add(t);
            }
        });
        for (String action : agents ? actions : Set.<String>of()) {
            JsonObject a = new JsonObject();
            a.addProperty("id", action);
            a.addProperty("nombre", action);
            filteredTypes.add(a);
        }
        put(out, "status", "COMPLETED");
        put(out, "message", "");
        put(out, "lista_puntos", points.toString());
        put(out, "mapa_puntos", points.toString());
        put(out, "operadores", list("agentTypes").toString());
        put(out, "oficinas", list("officeTypes").toString());
        put(out, "tipos_entidad", allTypes.toString());
        put(out, "tipos_entidad_filtrados", filteredTypes.toString());
        return 200;
    }

    /** Ids of the group's types the filter keeps: all for a blank filter, else those listed by id or name. */
    private static Set<String> allowed(JsonArray groupTypes, String filter) {
        Set<String> chosen = new HashSet<>();
        boolean all = filter.isBlank();
        if (!all) {
            for (JsonElement e : JsonParser.parseString(filter).getAsJsonArray()) {
                chosen.add(e.getAsString());
            }
        }
        Set<String> ids = new HashSet<>();
        for (JsonElement e : groupTypes) {
            JsonObject t = e.getAsJsonObject();
            if (all || chosen.contains(text(t, "id")) || chosen.contains(text(t, "nombre"))) {
                ids.add(text(t, "id"));
            }
        }
        return ids;
    }

    /** Great-circle distance (haversine, mean Earth radius). */
    static double distanceMetres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6_371_000.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private JsonArray list(String name) {
        return section.has(name) ? section.getAsJsonArray(name) : new JsonArray();
    }

    private static String value(JsonObject body, String name) {
        return StandInServer.decode(text(body, name));
    }

    private static String text(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    private static void put(JsonObject out, String name, String value) {
        out.addProperty(name, StandInServer.encode(value));
    }
}
