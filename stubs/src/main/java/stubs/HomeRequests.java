package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * STAND-IN: the home screen's own requests on the stand-in server (not the real backend), and the
 * home notice the PIN login carries. Recognised by body field names (keys = without traza_app):
 *
 *  PROMOTIONS        Basic (session phone:PIN) + keys == {idusuario_bim}   app/promotions/
 *                    PromotionsLoader -> status, message, promociones (encoded JSON array of
 *                    {promo_tipo_usuario, promo_tipo, promo_estado, promo_publico, id_promocion,
 *                    promo_titulo_interno, promo_emisor, promo_imagen (Base64 PNG)}): the seed's
 *                    "promotions" meant for everyone (emisor "") or for the user's issuer.
 *  PROMOTION_DETAIL  no Basic, keys == {id_promocion}   app/changephone/BackgroundTask kind 2
 *                    (PromotionDetailFragment) -> model.ServiceResponseData: status, message,
 *                    promocion {titulo, descripcion, texto_boton, color_boton, link, imagen_fondo,
 *                    imagen_principal}, every value encoded; an unknown id is FAILED.
 *
 * The home notice (HomeDialogTask: dialogType "1" text, "2" image) is none until a test sets one
 * with setNotice; the PIN login answer then carries it (putNotice).
 */
public final class HomeRequests {
    public static final String PREFIX = "home-";
    public static final String PROMOTIONS = "home-promotions";
    public static final String PROMOTION_DETAIL = "home-promotion-detail";

    private final StandInServer server;
    private final List<JsonObject> promotions = new ArrayList<>();
    private final Map<String, JsonObject> notices = new HashMap<>();

    HomeRequests(StandInServer server) {
        this.server = server;
    }

    void reset(JsonObject seed) {
        promotions.clear();
        notices.clear();
        if (seed.has("promotions")) {
            for (JsonElement e : seed.getAsJsonArray("promotions")) {
                promotions.add(e.getAsJsonObject().deepCopy());
            }
        }
    }

    /**
     * Sets the notice this user gets after the next PIN login: type "1" (title, description and
     * button over an icon) or "2" (title and button over an image); the button opens link.
     */
    public void setNotice(String msisdn, String type, String title, String description, String button, String link) {
        JsonObject n = new JsonObject();
        n.addProperty("dialogType", type);
        n.addProperty("title", title);
        n.addProperty("description", description);
        n.addProperty("buttonText", button);
        n.addProperty("color", "#E6007E");
        n.addProperty(type.equals("1") ? "pendingLink" : "deepLink", link);
        synchronized (notices) {
            notices.put(server.user(msisdn).msisdn, n);
        }
    }

    /** Puts the user's notice, if any, into the PIN login answer (over its "none" values). */
    void putNotice(StandInUser u, StandInServer.Answer a) {
        JsonObject n;
        synchronized (notices) {
            n = notices.get(u.msisdn);
        }
        if (n != null) {
            for (String key : n.keySet()) {
                a.put(key, n.get(key).getAsString());
            }
        }
    }

    static String recognise(Set<String> keys, boolean basic) {
        if (basic && keys.equals(Set.of("idusuario_bim"))) {
            return PROMOTIONS;
        }
        if (!basic && keys.equals(Set.of("id_promocion"))) {
            return PROMOTION_DETAIL;
        }
        return null;
    }

    StandInServer.Answer answer(String kind, JsonObject body, String authorization) {
        if (PROMOTION_DETAIL.equals(kind)) {
            return detailAnswer(StandInServer.decode(text(body, "id_promocion")));
        }
        String[] credentials = credentials(authorization);
        StandInUser u = server.user(credentials[0]);
        String userId = StandInServer.decode(text(body, "idusuario_bim"));
        if (u == null || !u.loggedIn || !u.pin.equals(credentials[1]) || !u.userId.equals(userId)) {
            return StandInServer.Answer.failed(200, "Tu sesión ha expirado. Vuelve a ingresar.");
        }
        JsonArray list = new JsonArray();
        for (JsonObject p : promotions) {
            String issuer = text(p, "issuer");
            if (!issuer.isEmpty() && !issuer.equals(u.issuer)) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("promo_tipo_usuario", text(p, "userType"));
            row.addProperty("promo_tipo", text(p, "type"));
            row.addProperty("promo_estado", text(p, "status"));
            row.addProperty("promo_publico", text(p, "public"));
            row.addProperty("id_promocion", text(p, "id"));
            row.addProperty("promo_titulo_interno", text(p, "title"));
            row.addProperty("promo_emisor", issuer);
            row.addProperty("promo_imagen", png(text(p, "color"), 320, 120));
            list.add(row);
        }
        StandInServer.Answer a = StandInServer.Answer.completed("");
        a.put("promociones", list.toString());
        return a;
    }

    private StandInServer.Answer detailAnswer(String id) {
        for (JsonObject p : promotions) {
            if (text(p, "id").equals(id)) {
                StandInServer.Answer a = StandInServer.Answer.completed("");
                JsonObject detail = new JsonObject();
                detail.addProperty("titulo", StandInServer.encode(text(p, "title")));
                detail.addProperty("descripcion", StandInServer.encode(text(p, "description")));
                detail.addProperty("texto_boton", StandInServer.encode(text(p, "button")));
                detail.addProperty("color_boton", StandInServer.encode(text(p, "buttonColor")));
                detail.addProperty("link", StandInServer.encode(text(p, "link")));
                detail.addProperty("imagen_fondo", StandInServer.encode(png("#FFFFFF", 360, 200)));
                detail.addProperty("imagen_principal", StandInServer.encode(png(text(p, "color"), 320, 160)));
                a.json.add("promocion", detail);
                return a;
            }
        }
        return StandInServer.Answer.failed(200, "La promoción ya no está disponible.");
    }

    private static String png(String color, int width, int height) {
        return Base64.getEncoder().encodeToString(Png.solid(color, width, height));
    }

    private static String[] credentials(String authorization) {
        return StandInServer.basicCredentials(authorization);
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
