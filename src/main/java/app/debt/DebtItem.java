package app.debt;

import g7.j_2;

public class DebtItem {


    @h7.b_2("deudas")
    private DebtDetail debts;

    @h7.b_2("datos_adicionales")
    private AdditionalData additionalData;

    public DebtDetail getDebts() {
        return debts;
    }

    /**
     * Builds a new string from additionalData on every call; nothing is cached.
     */
    public String getAdditionalDataJson() {
        return new j_2().g(additionalData);
    }
}
