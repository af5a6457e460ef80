/*
 * Gson-mapped reply of a debt query: the client, its list of debt items and a numeric status code.
 * status and message are mapped too but have no getter here.
 */
package app.debt;

import java.util.List;
import com.google.gson.annotations.SerializedName;

public class DebtQueryResponse {

    @SerializedName("cliente")
    private String client;

    @SerializedName("listadeudas")
    private List<DebtItem> debts;

    @SerializedName("statusCode")
    private int statusCode;

    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    public String getClient() {
        return client;
    }

    public List<DebtItem> getDebts() {
        return debts;
    }

    /**
     * statusCode is a primitive int, so it reads 0 when the reply lacks the key.
     */
    public int getStatusCode() {
        return statusCode;
    }

    /** The client name (cliente); same as getClient(). */
    public String getCliente() {
        return client;
    }

    /** The client's debts (listadeudas); same as getDebts(). */
    public List<DebtItem> getListadeudas() {
        return debts;
    }
}
