package app.commissions;

/**
 * One commission paid to the user (a row of the commissions list): payment date, amount and
 * reason, as read from the decoded "comisiones" array (fecha_pago, monto, motivo).
 */
public class Comision {
    public String date;
    public String amount;
    public String reason;
}
