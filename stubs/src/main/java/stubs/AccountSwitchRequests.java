package stubs;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * STAND-IN: the account change (simplified to general) of StandInServer (not the real backend).
 * Its PIN check, app/task/BackgroundTask case 21 (PinEntryFragment), sends Basic phone:PIN typed +
 * traza_app only, the same as WITHDRAW_CHECK to the same blank endpoint, so that answer, when
 * COMPLETED, also carries what the change goes on with (addSession): session, a new token for this
 * change that the liveness step (FaceCaptureFragment) sends back in its "session" header, and
 * num_doc, the holder's document. upgrade(session) is the change itself, for the liveness step's
 * requests: the account becomes GENERAL and the session is spent.
 */
public final class AccountSwitchRequests {
    static final String GENERAL = "GENERAL";

    private final StandInServer server;
    /** Open account-change sessions: token -> msisdn. */
    private final Map<String, String> sessions = new HashMap<>();

    AccountSwitchRequests(StandInServer server) {
        this.server = server;
    }

    synchronized void reset() {
        sessions.clear();
    }

    /** The open account-change session of this user, or null. */
    public synchronized String session(String msisdn) {
        StandInUser u = server.user(msisdn);
        for (Map.Entry<String, String> e : sessions.entrySet()) {
            if (u != null && e.getValue().equals(u.msisdn)) {
                return e.getKey();
            }
        }
        return null;
    }

    /** Adds session and num_doc to a COMPLETED answer of the PIN check's shape. */
    synchronized void addSession(StandInServer.Answer a, String authorization) {
        String plain = authorization == null || !authorization.startsWith("Basic ")
                ? "" : StandInServer.decode(authorization.substring("Basic ".length()));
        StandInUser u = server.user(plain.split(":", 2)[0]);
        if (u == null || !"COMPLETED".equals(StandInServer.decode(a.json.get("status").getAsString()))) {
            return;
        }
        sessions.values().removeIf(u.msisdn::equals);
        String token = UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT);
        sessions.put(token, u.msisdn);
        a.put("session", token);
        a.put("num_doc", u.document);
    }

    /** The change itself: the session's account becomes GENERAL. False for an unknown session. */
    public synchronized boolean upgrade(String session) {
        String msisdn = sessions.remove(session);
        StandInUser u = msisdn == null ? null : server.user(msisdn);
        if (u == null) {
            return false;
        }
        u.accountType = GENERAL;
        return true;
    }
}
