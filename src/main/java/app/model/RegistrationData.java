package app.model;

import java.io.Serializable;
import java.util.List;

/**
 * What the registration steps collect and hand on (RegistrationStepOneFragment to IssuerFragment):
 * the token and its validation from step one; the DNI, issue date and the three consents from
 * step two; the operators offered and the one chosen; the document for a retry.
 */
public class RegistrationData implements Serializable {
    /** From step one (ResponseTask kind 4): the registration token, the phone and the validation. */
    public String token, phone, validationId, validationKey;
    /** Links shown with the consents of step two; blank when the server gives none. */
    public String termsUrl = "", privacyPolicyUrl = "";
    /** From step two: DNI, issue date and the consents ("1" accepted). */
    public String dni, issueDate, promoAccepted, termsAccepted, dataLawAccepted;
    /** The operators offered, and the operator chosen (OperatorFragment). */
    public List<Operator> operators;
    public String selectedOperator;
    /** Step one's token and phone, under the names going back from step two reopens it with. */
    public String documentNumber, documentType;

    /**
     * The operator and issuer steps read the values above under these names: msisdn is the token
     * (their requests' "token" header), operatorCode the DNI, operatorName the issue date, and
     * issuerCode, issuerName and issuerType the promotions, terms and data-law consents
     * (app.account.RequestSenderRunnable sends them so); documentNumber and documentType are the
     * token and phone (changephone.ScreenTask 7). Set by {@link #linkStepNames()}.
     */
    public String msisdn, operatorCode, operatorName, issuerCode, issuerName, issuerType;

    /** Copies the values of the first two steps to the names the later steps read them by. */
    public void linkStepNames() {
        msisdn = token;
        operatorCode = dni;
        operatorName = issueDate;
        issuerCode = promoAccepted;
        issuerName = termsAccepted;
        issuerType = dataLawAccepted;
        documentNumber = token;
        documentType = phone;
    }
}
