package app.model;

import com.google.gson.annotations.SerializedName;

import app.core.InputTypes;
import payment.ServiceDetail;

/**
 * One payable account service of a financial entity (Lanlera personal credit, group credit,
 * savings deposit): a service definition (ServiceDetail: ids, collector, identifier labels and
 * lengths, amount limits) plus the operation it stands for (tipo_operacion: PAY_CREDIT_PERSONAL,
 * PAY_CREDIT_GROUP, DEPOSIT_SAVING), which getType() returns.
 */
public class Account extends ServiceDetail {
    @SerializedName("tipo_operacion")
    private String operationType = "";

    /** The operation: PAY_CREDIT_PERSONAL, PAY_CREDIT_GROUP or DEPOSIT_SAVING. */
    @Override
    public String getType() {
        // Loan services carry no tipo_operacion: their type is then the channel (tipo).
        return operationType == null || operationType.isEmpty() ? super.getType() : operationType;
    }

    public String getOperationType() {
        return operationType;
    }

    /** The financial entity shown on the voucher (ServiceDetail's company). */
    public String getEntity() {
        return getCompany();
    }

    /** The payment channel ("online" or not), ServiceDetail's tipo. */
    public String getMode() {
        return super.getType();
    }

    /** The identifier labels ("Código de crédito", ...). */
    public String[] getLabels() {
        return getIdentifiers();
    }

    /** Whether the amount may be typed (partial payment allowed). */
    public boolean isAmountEditable() {
        return isPartialPayment();
    }

    /** The input type of the amount field (whole or decimal currency). */
    public InputTypes getAmountInputType() {
        return getCurrencyType();
    }
}
