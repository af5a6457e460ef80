package app.dniquery;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The Caja Rural client found for a DNI and the credits they hold (the deuda part of
 * DniQueryResponse, already decoded): client name and, per credit, its code, description and
 * instalment.
 */
public class DniQueryDetail {
    @SerializedName("cliente")
    public String clientName = "";

    @SerializedName("creditos")
    public List<Credit> credits = new ArrayList<>();

    /** One credit of the client; picking it looks its debt up by its code (getId). */
    public static class Credit implements Serializable {
        @SerializedName("credito")
        public String id = "";

        @SerializedName("descripcion")
        public String description = "";

        @SerializedName("monto")
        public String amount = "";

        public String getId() {
            return id;
        }
    }
}
