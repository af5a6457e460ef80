package movements;

import java.io.Serializable;

/**
 * Fields are shown as text by MovementAdapter; direction "salida" recolours the row.
 */
public class Movement implements Serializable {

    public String id, date, status, amount, direction;
    /** Decoded tipo_operacion of the movement (MovementsLoader). */
    public String operationType;

}
