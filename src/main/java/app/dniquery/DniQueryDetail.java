package app.dniquery;

import com.google.gson.annotations.SerializedName;

/**
 * The Caja Rural client and credit found for a DNI (the deuda part of DniQueryResponse, already
 * decoded): client name, credit number, instalment to pay and its description.
 */
public class DniQueryDetail {
    @SerializedName("cliente")
    public String clientName = "";

    @SerializedName("credito")
    public String creditNumber = "";

    @SerializedName("monto")
    public String amount = "";

    @SerializedName("descripcion")
    public String description = "";
}
