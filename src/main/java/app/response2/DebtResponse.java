package app.response2;

import g7.j_2;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

import app.core.DialogHelper;

import payment.PaymentDue;

/**
 * Server response for a debt query. Its strings arrive encrypted and are readable only after
 * sanitize() has run.
 */
public class DebtResponse implements Serializable {

    @h7.b_2("status")
    private String status;

    @h7.b_2("message")
    private String message;

    @h7.b_2("nombre_cns")
    private String cnsName;

    @h7.b_2("codigo_cns")
    private String cnsCode;

    @h7.b_2("recaudador")
    private String collector;

    @h7.b_2("deuda_total")
    private String totalDebt;

    @h7.b_2("tipo_servicio")
    private String serviceType;

    @h7.b_2("subtipo_servicio")
    private String serviceSubtype;

    @h7.b_2("tipo_trx")
    private String transactionType;

    @h7.b_2("datos_adicionales")
    private String additionalData;

    @h7.b_2("min")
    private String min;

    @h7.b_2("max")
    private String max;

    @h7.b_2("deudas")
    private String debts;

    /**
     * Decrypts in place, so call it exactly once after deserializing; a second call would decrypt
     * text that is already plain. serviceSubtype, transactionType and additionalData are left
     * exactly as received.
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

    /**
     * Parses debts as a JSON list of PaymentDue. sanitize() must already have run, because debts
     * is still encrypted before that.
     */
    public List<PaymentDue> parseDebts() {
        Type listType = new m7.a_2<List<PaymentDue>>(){}.b;
        return (List) new j_2().c(debts, listType);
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
}
