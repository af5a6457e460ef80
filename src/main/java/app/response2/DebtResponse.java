/*
 * Gson model for a debt lookup reply: status and message, service identifiers, total debt, min and
 * max limits, and a debts field that holds the debt list as JSON text. After Gson fills the
 * fields, sanitize runs decrypt in place on ten of them, and parseDebts then turns the debts
 * string into PaymentDue objects with a fresh Gson. The order matters: parseDebts reads debts as
 * it stands, so sanitize has to run first. The getters return stored values with no further
 * processing.
 */
package app.response2;

import com.google.gson.Gson;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

import app.core.DialogHelper;

import payment.PaymentDue;
import com.google.gson.reflect.TypeToken;
import com.google.gson.annotations.SerializedName;

public class DebtResponse implements Serializable {

    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    @SerializedName("nombre_cns")
    private String cnsName;

    @SerializedName("codigo_cns")
    private String cnsCode;

    @SerializedName("recaudador")
    private String collector;

    @SerializedName("deuda_total")
    private String totalDebt;

    @SerializedName("tipo_servicio")
    private String serviceType;

    @SerializedName("subtipo_servicio")
    private String serviceSubtype;

    @SerializedName("tipo_trx")
    private String transactionType;

    @SerializedName("datos_adicionales")
    private String additionalData;

    @SerializedName("min")
    private String min;

    @SerializedName("max")
    private String max;

    @SerializedName("deudas")
    private String debts;

    /**
     * Each listed field is replaced by DialogHelper.instance.decrypt of itself. serviceSubtype,
     * transactionType and additionalData are not in the list and keep the values Gson gave them.
     * Running this twice applies decrypt twice.
     */
    public void sanitize() {
        status = DialogHelper.instance.decrypt(status);
        message = DialogHelper.instance.decrypt(message);
        cnsName = DialogHelper.instance.decrypt(cnsName);
        cnsCode = DialogHelper.instance.decrypt(cnsCode);
        collector = DialogHelper.instance.decrypt(collector);
        totalDebt = DialogHelper.instance.decrypt(totalDebt);
        serviceType = DialogHelper.instance.decrypt(serviceType);
        min = DialogHelper.instance.decrypt(min);
        max = DialogHelper.instance.decrypt(max);
        debts = DialogHelper.instance.decrypt(debts);
    }

    public List<PaymentDue> parseDebts() {
        // The anonymous TypeToken subclass keeps the generic List<PaymentDue> type, which a plain
        // List.class would lose, so Gson builds PaymentDue elements rather than maps.
        Type listType = new TypeToken<List<PaymentDue>>(){}.getType();
        // A null debts string gives null rather than an empty list, and malformed text makes Gson
        // throw.
        return (List) new Gson().fromJson(debts, listType);
    }

    public String getCnsCode() {
        return cnsCode;
    }

    public String getAdditionalData() {
        return additionalData;
    }

    public String getTotalDebt() {
        return totalDebt;
    }

    public String getMessage() {
        return message;
    }

    public String getMin() {
        return min;
    }

    public String getCnsName() {
        return cnsName;
    }

    public String getCollector() {
        return collector;
    }

    public String getStatus() {
        return status;
    }

    public String getServiceSubtype() {
        return serviceSubtype;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getTransactionType() {
        return transactionType;
    }

    /** Same as sanitize(). */
    public void sanitizeFields() {
        sanitize();
    }
}
