package app.session;

import java.io.Serializable;

/**
 * What the CE activation steps share: the session the token check opens (ResponseTask kind 13:
 * id, token, key), then the CE number and the consents of the personal-data step.
 */
public class ActivationSession implements Serializable {
    /** From the token check. */
    public String sessionId, sessionToken, sessionKey;
    /** From the personal-data step: the CE number and the consents ("1" accepted). */
    public String dni, promoAccepted, termsAccepted, dataPolicyAccepted;
    /** Links shown with the consents; blank when the server gives none. */
    public String termsUrl = "", dataPolicyUrl = "";
    /** Contact data of the customer; the server gives none in this flow, so they stay blank. */
    public String email = "", phone = "", carrier = "";

    /**
     * The later steps read the values above under these names: activationId and phoneNumber are
     * the session token (their requests' "token" header), key is the CE number (sent as nro_ce).
     * Set by {@link #linkNames()}.
     */
    public String activationId, phoneNumber, key;

    /** Copies the session token and the CE number to the names the later steps read them by. */
    public void linkNames() {
        activationId = sessionToken;
        phoneNumber = sessionToken;
        key = dni;
    }
}
