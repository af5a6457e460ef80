package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * STAND-IN: the favourite services of each user (not the real backend's), kept beside the
 * services of ServiceRequests, which asks this class first. Seeded from "services.favorites":
 * {msisdn: [{idservicio (= the service's idpdp), codigo_pago, nombre_servicio}]}. The user is the
 * one named by the Basic credential. Recognised by body fields (without traza_app), all Basic:
 *
 *  FAV_LIST    {perfil_user, msisdn}                          RequestStepTask kind 25 (ListarFavoritosFragment)
 *              -> FavoritesResponse: favoritos (ServiceItem: the service's fields, empresa,
 *              nombre_servicio, codigo_pago, estado ACTIVO or INACTIVO), imagenes_categoria
 *  FAV_SAVE    {perfil_user, idservicio, nombre_servicio, codigo_pago}   async BackgroundTask 10
 *              (add, AddFavoriteFragment) and 11 (rename, EditarFavoritoFragment): adds the
 *              favourite or renames it; an empty name is refused
 *  FAV_DELETE  {perfil_user, idservicio, codigo_pago}         FavoriteRequestTask, and the
 *              voucher's PaymentRequestRunnable 1: removes it
 * The vouchers' "may one more be added" check (PaymentRequestRunnable 0, ScreenStepTask kind 19) sends only
 * {perfil_user}, as the catalogue request does; its COMPLETED answer lets the add screen open.
 */
public final class FavoriteRequests {
    public static final String LIST = "service-fav-list";
    public static final String SAVE = "service-fav-save";
    public static final String DELETE = "service-fav-delete";

    private final Map<String, List<JsonObject>> favorites = new LinkedHashMap<>();

    /** Back to the seed's "services.favorites". */
    void reset(JsonObject section) {
        favorites.clear();
        JsonObject seeded = section.has("favorites") ? section.getAsJsonObject("favorites") : new JsonObject();
        for (String msisdn : seeded.keySet()) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : seeded.getAsJsonArray(msisdn)) {
                list.add(e.getAsJsonObject().deepCopy());
            }
            favorites.put(msisdn, list);
        }
    }

    /** The favourites of this user (msisdn "51..."), as {idservicio, codigo_pago, nombre_servicio}. */
    public List<JsonObject> of(String msisdn) {
        return new ArrayList<>(favorites.getOrDefault(msisdn, new ArrayList<>()));
    }

    /** True when the user has saved this service and code. */
    boolean has(String msisdn, String serviceId, String code) {
        return find(msisdn, serviceId, code) != null;
    }

    static String recognise(Set<String> keys, boolean basic) {
        if (!basic) {
            return null;
        }
        if (keys.equals(Set.of("perfil_user", "msisdn"))) {
            return LIST;
        }
        if (keys.equals(Set.of("perfil_user", "idservicio", "nombre_servicio", "codigo_pago"))) {
            return SAVE;
        }
        if (keys.equals(Set.of("perfil_user", "idservicio", "codigo_pago"))) {
            return DELETE;
        }
        return null;
    }

    /** Fills out (values encoded) for the user of the Basic credential; returns the HTTP code. */
    int answer(String kind, JsonObject body, String msisdn, ServiceRequests services, JsonObject out) {
        if (msisdn == null) {
            return failed(out, "Tu sesión ha expirado. Vuelve a ingresar.");
        }
        String serviceId = decode(body, "idservicio");
        String code = decode(body, "codigo_pago");
        List<JsonObject> list = favorites.computeIfAbsent(msisdn, k -> new ArrayList<>());
        JsonObject saved = find(msisdn, serviceId, code);
        switch (kind) {
            case LIST:
                return list(list, services, out);
            case SAVE:
                String name = decode(body, "nombre_servicio");
                if (name.trim().isEmpty()) {
                    return failed(out, "Ingresa un nombre");
                }
                if (services.favoriteDetail(serviceId) == null) {
                    return failed(out, "El servicio no está disponible.");
                }
                if (saved == null) {
                    saved = new JsonObject();
                    saved.addProperty("idservicio", serviceId);
                    saved.addProperty("codigo_pago", code);
                    list.add(saved);
                }
                saved.addProperty("nombre_servicio", name);
                return completed(out);
            case DELETE:
                if (saved == null) {
                    return failed(out, "El favorito ya no existe.");
                }
                list.remove(saved);
                return completed(out);
            default:
                return failed(out, "Solicitud no reconocida.");
        }
    }

    private int list(List<JsonObject> list, ServiceRequests services, JsonObject out) {
        JsonArray items = new JsonArray();
        JsonArray images = new JsonArray();
        for (JsonObject f : list) {
            JsonObject item = services.favoriteDetail(f.get("idservicio").getAsString());
            if (item == null) {
                continue;
            }
            item.addProperty("estado", "NO_DISPONIBLE".equals(item.get("estado").getAsString()) ? "INACTIVO" : "ACTIVO");
            item.addProperty("nombre_servicio", f.get("nombre_servicio").getAsString());
            item.addProperty("codigo_pago", f.get("codigo_pago").getAsString());
            items.add(item);
            JsonObject image = new JsonObject();
            image.addProperty("idcategoria", item.get("idcategoria").getAsString());
            image.addProperty("categoria", item.get("categoria").getAsString());
            image.addProperty("imagen", "");
            images.add(image);
        }
        completed(out);
        put(out, "favoritos", items.toString());
        put(out, "imagenes_categoria", images.toString());
        return 200;
    }

    private JsonObject find(String msisdn, String serviceId, String code) {
        for (JsonObject f : favorites.getOrDefault(msisdn, new ArrayList<>())) {
            if (f.get("idservicio").getAsString().equals(serviceId) && f.get("codigo_pago").getAsString().equals(code)) {
                return f;
            }
        }
        return null;
    }

    /** COMPLETED; success "1" is what the voucher's AddFavoriteFragment callback acts on. */
    private static int completed(JsonObject out) {
        put(out, "status", "COMPLETED");
        put(out, "message", "");
        put(out, "success", "1");
        return 200;
    }

    private static int failed(JsonObject out, String message) {
        put(out, "status", "FAILED");
        put(out, "message", message);
        return 200;
    }

    private static void put(JsonObject out, String key, String plain) {
        out.addProperty(key, StandInServer.encode(plain));
    }

    private static String decode(JsonObject body, String key) {
        return body.has(key) ? StandInServer.decode(body.get(key).getAsString()) : "";
    }
}
