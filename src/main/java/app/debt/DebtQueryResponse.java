package app.debt;

import java.util.List;

public class DebtQueryResponse {

    @h7.b_2("cliente")
    private String client;

    @h7.b_2("listadeudas")
    private List<DebtItem> debts;

    /**
     * status and message have no getters; only client, debts and statusCode are readable.
     */
    @h7.b_2("statusCode")
    private int statusCode;

    @h7.b_2("status")
    private String status;

    @h7.b_2("message")
    private String message;

    public String getClient() {
        return client;
    }

    public List<DebtItem> getDebts() {
        return debts;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
