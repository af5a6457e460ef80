package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * STAND-IN for the Oblazo platform (the push SDK's device API, customers, events, in-app API and
 * inbox API), which can't be had: a small in-memory server on loopback that the SDK
 * (com.oblazo.android) talks to under Robolectric once its host settings point at url(). It is
 * not the real platform; paths and fields are the ones the SDK's clients use (push/api/Client,
 * customer/api/CustomerClient, inapp/api/InAppClient, inbox/api/InboxClient). Every request
 * carries ?appKey=, which must be this application's key (else 403); every answer is
 * {statusCode, message, data} computed from the state below.
 *
 *  GET  /application                     the application settings (platform on, inbox mode)
 *  POST /device, PUT|GET /device/{id}    register / update (token, external code, enabled) / read
 *  GET|POST|DELETE /device/{id}/topic    topics with the device's subscription / (un)subscribe
 *  POST /event, /event/custom|journey|network, /push/click   recorded events (device must exist)
 *  POST|DELETE /customer/link, GET /customer, GET|PUT|DELETE /customer/field   customers
 *  GET  /inapp, POST /inapp/event|form, GET /content/{inAppId} (the in-app's HTML page)
 *  /inbox/notification[/{sendingId}] GET|PUT, /inbox/counters GET, /inbox/auth/webhook POST;
 *  in webhook mode inbox calls need "Authorization: Bearer <issued token>" (else 401).
 */
public final class OblazoServer {
    private static final String PREFIX = "/oblazo";
    private static final String APPLICATION_ID = "bim-app-1";

    public final String appKey;
    private final Object lock = new Object();
    private HttpServer server;
    private ExecutorService executor;

    /** deviceId -> the device as last sent, with deviceId, enabled and its topic codes. */
    public final Map<String, JsonObject> devices = new LinkedHashMap<>();
    public final Map<String, Set<String>> subscriptions = new HashMap<>();
    /** Topics of the application: code -> name. */
    public final Map<String, String> topics = new LinkedHashMap<>();
    /** Every event received: the body plus "kind" (the path tail). */
    public final List<JsonObject> events = new ArrayList<>();
    /** customerId -> {id, customerId, applicationId, createdAt, updatedAt, fields, links}. */
    public final Map<String, JsonObject> customers = new LinkedHashMap<>();
    public final List<JsonObject> inApps = new ArrayList<>();
    public final Map<Integer, String> inAppPages = new HashMap<>();
    public final List<JsonObject> inAppEvents = new ArrayList<>();
    /** sendingId -> inbox notification {id, externalId, sentAt, status, sendingId, campaignId, message}. */
    public final Map<Integer, JsonObject> inbox = new LinkedHashMap<>();
    public final Map<String, String> lastAccess = new HashMap<>();
    public final List<String> requests = new ArrayList<>();
    public final Set<String> validTokens = new LinkedHashSet<>();
    public int tokensIssued;
    public boolean webhookInbox;
    /** Whether the application asks devices for Wi-Fi network events (every 15 minutes). */
    public boolean networkEvents;
    private int nextDevice = 1;
    private int nextCustomer = 1;

    public OblazoServer(String appKey) {
        this.appKey = appKey;
        topics.put("promos", "Promociones");
        topics.put("news", "Novedades");
    }

    public OblazoServer start() {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException("oblazo stand-in could not bind", e);
        }
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "oblazo-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    /** The platform URL: the SDK's device/in-app host; the inbox host is url() + "/inbox". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PREFIX;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Adds an in-app (shown by its code) whose page holds the given HTML. */
    public void addInApp(int inAppId, String code, String html, String expiredDate, int numberOfShows) {
        synchronized (lock) {
            JsonObject properties = new JsonObject();
            properties.addProperty("contentUrl", url() + "/content/" + inAppId);
            properties.addProperty("numberOfShows", numberOfShows);
            JsonObject schema = new JsonObject();
            schema.addProperty("code", code);
            JsonObject inApp = new JsonObject();
            inApp.addProperty("inAppId", inAppId);
            inApp.addProperty("version", inAppId);
            inApp.addProperty("name", code);
            inApp.addProperty("expiredDate", expiredDate);
            inApp.add("schema", schema);
            inApp.add("properties", properties);
            inApps.add(inApp);
            inAppPages.put(inAppId, html);
        }
    }

    /** Puts a message in the inbox of the (hashed) external id. */
    public void addInboxMessage(String externalId, int sendingId, String title, String sentAt) {
        synchronized (lock) {
            JsonObject message = new JsonObject();
            message.addProperty("id", sendingId);
            message.addProperty("title", title);
            message.addProperty("body", title);
            JsonObject n = new JsonObject();
            n.addProperty("id", "n" + sendingId);
            n.addProperty("externalId", externalId);
            n.addProperty("sentAt", sentAt);
            n.addProperty("status", "sent");
            n.addProperty("sendingId", sendingId);
            n.addProperty("campaignId", 7);
            n.add("message", message);
            inbox.put(sendingId, n);
        }
    }

    /** Ends every inbox token issued so far, as an expiry would. */
    public void expireTokens() {
        synchronized (lock) {
            validTokens.clear();
        }
    }

    public List<JsonObject> events(String kind) {
        synchronized (lock) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject e : events) {
                if (kind.equals(e.get("kind").getAsString())) {
                    out.add(e);
                }
            }
            return out;
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        path = path.startsWith(PREFIX) ? path.substring(PREFIX.length()) : path;
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        JsonObject body = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        int code = 200;
        String message = "OK";
        JsonElement data = new JsonObject();
        String html = null;
        synchronized (lock) {
            requests.add(method + " " + path);
            try {
                if (path.startsWith("/content/")) {
                    html = inAppPages.get(Integer.parseInt(path.substring("/content/".length())));
                    if (html == null) {
                        throw new Refusal(404, "no such page");
                    }
                } else {
                    if (!appKey.equals(query.get("appKey"))) {
                        throw new Refusal(403, "appKey not valid");
                    }
                    data = path.startsWith("/inbox/")
                            ? inbox(method, path.substring("/inbox".length()), query, body, exchange.getRequestHeaders().getFirst("Authorization"))
                            : answer(method, path, query, body);
                }
            } catch (Refusal r) {
                code = r.code;
                message = r.getMessage();
                data = new JsonObject();
            } catch (RuntimeException e) {
                e.printStackTrace();
                code = 500;
                message = String.valueOf(e);
            }
        }
        byte[] out;
        if (html != null) {
            out = html.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        } else {
            JsonObject json = new JsonObject();
            json.addProperty("statusCode", code);
            json.addProperty("message", message);
            json.add("data", data);
            out = json.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(code, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonElement answer(String method, String path, Map<String, String> query, JsonObject body) {
        String[] parts = path.substring(1).split("/");
        switch (parts[0]) {
            case "application": {
                JsonObject app = new JsonObject();
                app.addProperty("platformEnabled", true);
                app.addProperty("applicationId", APPLICATION_ID);
                app.addProperty("serviceSyncTime", 24);
                if (webhookInbox) {
                    app.addProperty("inboxAuthMode", "webhook");
                }
                app.addProperty("networkEventsEnabled", networkEvents);
                app.addProperty("wifiFilterEnabled", networkEvents);
                app.addProperty("networkUpdateMinutes", networkEvents ? 15 : 0);
                return app;
            }
            case "device":
                return device(method, parts, body);
            case "event":
            case "push": {
                String deviceId = str(body, "deviceId");
                if (deviceId == null || !devices.containsKey(deviceId)) {
                    throw new Refusal(404, "device not found");
                }
                JsonObject event = body.deepCopy();
                event.addProperty("kind", path.substring(1));
                events.add(event);
                return new JsonObject();
            }
            case "customer":
                return customer(method, parts.length > 1 ? parts[1] : "", query, body);
            case "inapp":
                return inApp(method, parts.length > 1 ? parts[1] : "", query, body);
            default:
                throw new Refusal(404, "unknown path " + path);
        }
    }

    private JsonElement device(String method, String[] parts, JsonObject body) {
        if (parts.length == 1) {
            if (!"POST".equals(method)) {
                throw new Refusal(405, method + " /device");
            }
            String id = String.format("device-%04d", nextDevice++);
            JsonObject device = body.deepCopy();
            device.addProperty("deviceId", id);
            if (!device.has("enabled")) {
                device.addProperty("enabled", true);
            }
            devices.put(id, device);
            subscriptions.put(id, new LinkedHashSet<>());
            return deviceAnswer(device);
        }
        JsonObject device = devices.get(parts[1]);
        if (device == null) {
            throw new Refusal(404, "device not found");
        }
        if (parts.length > 2) {
            Set<String> subscribed = subscriptions.get(parts[1]);
            JsonArray codes = body.has("topics") ? body.getAsJsonArray("topics") : new JsonArray();
            for (JsonElement c : codes) {
                if (!topics.containsKey(c.getAsString())) {
                    throw new Refusal(404, "unknown topic " + c.getAsString());
                }
            }
            for (JsonElement c : codes) {
                if ("POST".equals(method)) {
                    subscribed.add(c.getAsString());
                } else if ("DELETE".equals(method)) {
                    subscribed.remove(c.getAsString());
                }
            }
            JsonArray list = new JsonArray();
            for (Map.Entry<String, String> t : topics.entrySet()) {
                JsonObject topic = new JsonObject();
                topic.addProperty("code", t.getKey());
                topic.addProperty("name", t.getValue());
                topic.addProperty("visible", true);
                topic.addProperty("subscribed", subscribed.contains(t.getKey()));
                list.add(topic);
            }
            JsonObject out = new JsonObject();
            out.add("topics", list);
            return out;
        }
        if ("PUT".equals(method)) {
            for (Map.Entry<String, JsonElement> e : body.entrySet()) {
                device.add(e.getKey(), e.getValue());
            }
        }
        return "GET".equals(method) ? device.deepCopy() : deviceAnswer(device);
    }

    private static JsonObject deviceAnswer(JsonObject device) {
        JsonObject out = new JsonObject();
        out.add("deviceId", device.get("deviceId"));
        out.add("enabled", device.get("enabled"));
        return out;
    }

    private JsonElement customer(String method, String part, Map<String, String> query, JsonObject body) {
        String customerId = "link".equals(part) ? str(body, "customerId") : query.get("customerId");
        if (customerId == null || customerId.length() < 8) {
            throw new Refusal(400, "customerId missing");
        }
        JsonObject customer = customers.get(customerId);
        if ("link".equals(part) && "POST".equals(method)) {
            if (!devices.containsKey(str(body, "deviceId"))) {
                throw new Refusal(404, "device not found");
            }
            if (customer == null) {
                customer = new JsonObject();
                customer.addProperty("id", "cus-" + nextCustomer++);
                customer.addProperty("customerId", customerId);
                customer.addProperty("applicationId", APPLICATION_ID);
                customer.addProperty("createdAt", now());
                customer.add("fields", new JsonObject());
                customer.add("links", new JsonObject());
                customers.put(customerId, customer);
            }
            customer.getAsJsonObject("links").addProperty(str(body, "channel"), str(body, "deviceId"));
        } else if (customer == null) {
            throw new Refusal(404, "customer not found");
        } else if ("link".equals(part)) {
            customer.getAsJsonObject("links").remove(str(body, "channel"));
        } else if ("field".equals(part) && "PUT".equals(method)) {
            for (Map.Entry<String, JsonElement> e : body.entrySet()) {
                customer.getAsJsonObject("fields").add(e.getKey(), e.getValue());
            }
        } else if ("field".equals(part) && "DELETE".equals(method)) {
            for (JsonElement name : body.getAsJsonArray("fields")) {
                customer.getAsJsonObject("fields").remove(name.getAsString());
            }
        } else if ("field".equals(part)) {
            JsonArray names = new JsonArray();
            String wanted = query.get("fieldNames");
            for (String name : customer.getAsJsonObject("fields").keySet()) {
                if (wanted == null || ("," + wanted + ",").contains("," + name + ",")) {
                    names.add(name);
                }
            }
            JsonObject out = new JsonObject();
            out.add("customerField", names);
            return out;
        }
        customer.addProperty("updatedAt", now());
        JsonObject out = new JsonObject();
        for (String key : new String[]{"id", "customerId", "applicationId", "createdAt", "updatedAt"}) {
            out.add(key, customer.get(key));
        }
        return out;
    }

    private JsonElement inApp(String method, String part, Map<String, String> query, JsonObject body) {
        if ("GET".equals(method) && part.isEmpty()) {
            int lastVersion = query.containsKey("lastVersionId") ? Integer.parseInt(query.get("lastVersionId")) : 0;
            JsonArray list = new JsonArray();
            int newest = lastVersion;
            for (JsonObject inApp : inApps) {
                int version = inApp.get("version").getAsInt();
                if (version > lastVersion) {
                    list.add(inApp);
                    newest = Math.max(newest, version);
                }
            }
            JsonObject out = new JsonObject();
            out.add("inApps", list);
            out.addProperty("lastVersionId", newest);
            return out;
        }
        if ("POST".equals(method) && ("event".equals(part) || "form".equals(part))) {
            JsonObject event = body.deepCopy();
            event.addProperty("kind", part);
            inAppEvents.add(event);
            return new JsonObject();
        }
        throw new Refusal(404, "unknown in-app path " + part);
    }

    private JsonElement inbox(String method, String path, Map<String, String> query, JsonObject body, String authorization) {
        if (path.equals("/auth/webhook")) {
            if (body.size() == 0) {
                throw new Refusal(400, "auth config missing");
            }
            String token = "inbox-token-" + ++tokensIssued;
            validTokens.add(token);
            JsonObject out = new JsonObject();
            out.addProperty("token", token);
            return out;
        }
        if (webhookInbox && (authorization == null || !validTokens.contains(authorization.replace("Bearer ", "")))) {
            throw new Refusal(401, "token not valid");
        }
        String externalId = query.get("externalId");
        String seen = lastAccess.getOrDefault(externalId, "2026-01-01T00:00:00");
        if (path.equals("/counters")) {
            int unread = 0;
            Map<String, Integer> counts = new HashMap<>();
            for (JsonObject n : mine(externalId)) {
                counts.merge(str(n, "status"), 1, Integer::sum);
                if ("sent".equals(str(n, "status")) && str(n, "sentAt").compareTo(seen) > 0) {
                    unread++;
                }
            }
            JsonObject out = new JsonObject();
            out.addProperty("click", counts.getOrDefault("click", 0));
            out.addProperty("sent", counts.getOrDefault("sent", 0));
            out.addProperty("deleted", counts.getOrDefault("deleted", 0));
            JsonObject unreadJson = new JsonObject();
            unreadJson.addProperty("count", unread);
            unreadJson.addProperty("lastAccess", seen);
            out.add("unread", unreadJson);
            return out;
        }
        if (path.startsWith("/notification/")) {
            JsonObject n = inbox.get(Integer.parseInt(path.substring("/notification/".length())));
            if (n == null || !str(n, "externalId").equals(externalId)) {
                throw new Refusal(404, "notification not found");
            }
            if ("PUT".equals(method)) {
                n.addProperty("status", str(body, "status"));
            }
            return n.deepCopy();
        }
        if (!path.equals("/notification")) {
            throw new Refusal(404, "unknown inbox path " + path);
        }
        if ("PUT".equals(method)) {
            int updated = 0;
            for (JsonElement id : body.getAsJsonArray("sendingIds")) {
                JsonObject n = inbox.get(id.getAsInt());
                if (n != null && str(n, "externalId").equals(externalId)) {
                    n.addProperty("status", str(body, "status"));
                    updated++;
                }
            }
            JsonObject out = new JsonObject();
            out.addProperty("updated", updated);
            return out;
        }
        String statuses = query.get("status");
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject n : mine(externalId)) {
            if (statuses == null || ("," + statuses + ",").contains("," + str(n, "status") + ",")) {
                matching.add(n);
            }
        }
        matching.sort((a, b) -> str(b, "sentAt").compareTo(str(a, "sentAt")));
        int page = query.containsKey("page") ? Integer.parseInt(query.get("page")) : 0;
        int pageSize = query.containsKey("pageSize") ? Integer.parseInt(query.get("pageSize")) : 10;
        JsonArray list = new JsonArray();
        for (int i = page * pageSize; i < Math.min(matching.size(), (page + 1) * pageSize); i++) {
            list.add(matching.get(i).deepCopy());
        }
        lastAccess.put(externalId, now());
        JsonObject out = new JsonObject();
        out.addProperty("lastAccess", seen);
        out.addProperty("count", matching.size());
        out.addProperty("pageSize", pageSize);
        out.addProperty("numPage", page);
        out.add("notifications", list);
        return out;
    }

    private List<JsonObject> mine(String externalId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : inbox.values()) {
            if (str(n, "externalId").equals(externalId)) {
                out.add(n);
            }
        }
        return out;
    }

    private static String now() {
        return java.time.LocalDateTime.now().withNano(0).toString();
    }

    private static String str(JsonObject json, String key) {
        JsonElement e = json.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    out.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return out;
    }

    private static JsonObject parse(String text) {
        try {
            JsonElement e = JsonParser.parseString(text);
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static final class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
