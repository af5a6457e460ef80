package stubs;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN: one customer of the stand-in server (StandInServer), not the real backend's model.
 * Values are kept plain; the server encodes them when it answers. Tests may read and change the
 * public fields directly (for example bind a device or block the PIN) between requests.
 */
public final class StandInUser {
    /** "51" followed by the 9-digit mobile number, as the app sends it. */
    public String msisdn = "";
    /** Device the account is bound to (the app's id_tel); "" while no device is bound. */
    public String deviceId = "";
    /** "DNI" or "CE" (foreign resident card). */
    public String documentType = "DNI";
    public String document = "";
    public String name = "";
    public String lastName = "";
    public String issuer = "";
    public String profile = "";
    public String pin = "";
    /** E-mail address on the profile; "" when none was given. */
    public String email = "";
    /** False for a customer known to the issuer who has not activated the app yet. */
    public boolean registered;
    /** Activation by migration from the former platform ("migracion" 1) instead of a new PIN. */
    public boolean migration;
    /** Campaign customer: the app checks the credit offer right after login. */
    public boolean campaign;
    /**
     * Enrolled for face validation: phone change, migration to a general account and password
     * reset answer their face route (FLUJO_BIOMETRIA, bio "1") instead of the SMS one.
     */
    public boolean face;
    /** An issuer change is under way: the login answers CAMBIOEMISOR until it ends. */
    public boolean issuerChangePending;
    /** Account type chosen at migration ("GENERAL" or "SIMPLIFICADA"); "" before. */
    public String accountType = "";
    /** 4-digit code sent by SMS at the password-reset document step; "" when none is pending. */
    public String resetCode = "";
    /** Token the password-reset document step handed out ("Token"); the new-PIN step sends it back. */
    public String resetToken = "";
    /** Balance in soles, as text with two decimals ("150.50"). */
    public String balance = "0.00";
    public String userId = "";
    /** Credit offer answered to the campaign check, or null. */
    public JsonObject creditOffer;

    // Session state, changed by the requests.
    /** SMS token last sent to this user (TOKEN route); "" when none is pending. */
    public String smsToken = "";
    /** Device that asked for the pending SMS token. */
    public String pendingDeviceId = "";
    /** QR login value handed out at the first successful login (the app stores it). */
    public String textQr = "";
    /** Session token handed out at login ("Token"). */
    public String sessionToken = "";
    public boolean loggedIn;
    public int failedPinAttempts;
    /** Blocked after too many wrong PINs: the login answers HTTP 498. */
    public boolean blocked;
    /** The PIN must be renewed: the login answers with the app's "update your password" message. */
    public boolean pinExpired;

    /**
     * A wrong PIN was typed: counts the attempt and blocks the PIN at maxAttempts. The refusal the
     * server gives: blocked, or the attempts left.
     */
    public String wrongPin(int maxAttempts) {
        failedPinAttempts++;
        if (failedPinAttempts >= maxAttempts) {
            blocked = true;
            return "Tu contraseña está bloqueada. Debes restablecerla.";
        }
        int left = maxAttempts - failedPinAttempts;
        return "Contraseña incorrecta. Te " + (left == 1 ? "queda 1 intento." : "quedan " + left + " intentos.");
    }
    /**
     * Movements made since the seed, oldest first (plain JSON: id_tran, fecha, tipo, monto
     * negative when money left, contraparte, nombre, comentario).
     */
    public final List<JsonObject> movements = new ArrayList<>();

    static StandInUser fromJson(JsonObject o, int index) {
        StandInUser u = new StandInUser();
        u.msisdn = str(o, "msisdn", "");
        u.deviceId = str(o, "deviceId", "");
        u.documentType = str(o, "documentType", "DNI");
        u.document = str(o, "document", "");
        u.name = str(o, "name", "");
        u.lastName = str(o, "lastName", "");
        u.issuer = str(o, "issuer", "");
        u.profile = str(o, "profile", "");
        u.pin = str(o, "pin", "");
        u.email = str(o, "email", "");
        u.registered = o.has("registered") && o.get("registered").getAsBoolean();
        u.migration = o.has("migration") && o.get("migration").getAsBoolean();
        u.campaign = o.has("campaign") && o.get("campaign").getAsBoolean();
        u.face = o.has("face") && o.get("face").getAsBoolean();
        u.balance = str(o, "balance", "0.00");
        u.userId = str(o, "userId", String.format("U%05d", index + 1));
        u.creditOffer = o.has("creditOffer") ? o.getAsJsonObject("creditOffer") : null;
        return u;
    }

    private static String str(JsonObject o, String key, String fallback) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : fallback;
    }

    @Override
    public String toString() {
        return "StandInUser{" + msisdn + ", device=" + deviceId + ", registered=" + registered
                + ", loggedIn=" + loggedIn + ", balance=" + balance + "}";
    }
}
