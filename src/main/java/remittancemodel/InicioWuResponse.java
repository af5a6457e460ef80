package remittancemodel;

import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import app.core.DialogHelper;

/**
 * Start of a Western Union send (TaskRunnable kind 7, EnvioDineroWUInicio): the amounts, currency,
 * sender and receiver that step 4 and the receipt show, plus the terms and privacy links. The
 * screens read the nested values both as fields and as accessor methods. TaskRunnable only calls
 * getCode on the parsed reply, so the first getCode/getStatus/getMessage call decodes every text.
 */
public class InicioWuResponse implements Serializable {
    @SerializedName("status")
    private String status;

    @SerializedName("code")
    private String code;

    @SerializedName("message")
    private String message;

    @SerializedName("amounts")
    public Amounts amounts = new Amounts();

    @SerializedName("currency")
    public Currency currency = new Currency();

    /** The same currency, under the name the receipt screen reads. */
    public transient Currency receiveCurrency;

    @SerializedName("sender")
    public Person sender = new Person();

    @SerializedName("receiver")
    public Person receiver = new Person();

    @SerializedName("terms_url")
    public String termsUrl;

    @SerializedName("privacy_url")
    public String privacyUrl;

    private transient boolean decoded;

    /** Decodes every text once; later calls do nothing. */
    public final void decodeFields() {
        if (decoded) return;
        decoded = true;
        DialogHelper h = DialogHelper.instance;
        status = h.decode(status);
        code = h.decode(code);
        message = h.decode(message);
        termsUrl = h.decode(termsUrl);
        privacyUrl = h.decode(privacyUrl);
        if (amounts == null) amounts = new Amounts();
        amounts.amount = h.decode(amounts.amount);
        amounts.commission = h.decode(amounts.commission);
        amounts.igv = h.decode(amounts.igv);
        amounts.itf = h.decode(amounts.itf);
        amounts.exchangeRate = h.decode(amounts.exchangeRate);
        amounts.total = h.decode(amounts.total);
        amounts.amountToReceive = h.decode(amounts.amountToReceive);
        if (currency == null) currency = new Currency();
        currency.code = h.decode(currency.code);
        receiveCurrency = currency;
        if (sender == null) sender = new Person();
        sender.decodeFields();
        if (receiver == null) receiver = new Person();
        receiver.decodeFields();
    }

    public String getStatus() {
        decodeFields();
        return status;
    }

    public String getCode() {
        decodeFields();
        return code;
    }

    public String getMessage() {
        decodeFields();
        return message;
    }

    /**
     * A saved screen (step 4, the receipt) keeps this reply in its Bundle. The transient decoded
     * flag is written after the fields, and reading it back sets the currency alias as
     * decodeFields left it, so a restored reply is not decoded twice.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeBoolean(decoded);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        decoded = in.readBoolean();
        receiveCurrency = decoded ? currency : null;
    }

    public static class Amounts implements Serializable {
        @SerializedName("amount")
        public String amount;
        @SerializedName("commission")
        public String commission;
        @SerializedName("igv")
        public String igv;
        @SerializedName("itf")
        public String itf;
        @SerializedName("exchange_rate")
        public String exchangeRate;
        @SerializedName("total")
        public String total;
        @SerializedName("amount_to_receive")
        public String amountToReceive;

        public String sendAmount() { return amount; }
        public String igv() { return igv; }
        public String itf() { return itf; }
        public String exchangeRate() { return exchangeRate; }
        public String total() { return total; }
        public String receiveAmount() { return amountToReceive; }
    }

    public static class Currency implements Serializable {
        @SerializedName("code")
        public String code;

        public String code() { return code; }
    }

    public static class Person implements Serializable {
        @SerializedName("name")
        public String name;
        @SerializedName("document_type")
        public String documentType;
        @SerializedName("document_number")
        public String documentNumber;

        void decodeFields() {
            name = DialogHelper.instance.decode(name);
            documentType = DialogHelper.instance.decode(documentType);
            documentNumber = DialogHelper.instance.decode(documentNumber);
        }

        public String fullName() { return name; }
    }
}
