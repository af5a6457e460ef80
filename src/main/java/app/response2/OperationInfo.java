package app.response2;

/**
 * Holds the fecha and numero_operacion values parsed out of OperationResponse's operacion field.
 */
public class OperationInfo {

    @h7.b_2("fecha")
    private String date;

    @h7.b_2("numero_operacion")
    private String operationNumber;

    public String getDate() {
        return date;
    }

    public String getOperationNumber() {
        return operationNumber;
    }
}
