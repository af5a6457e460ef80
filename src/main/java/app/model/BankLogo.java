/*
 * Gson-mapped entry for one financial entity that pairs a list display name with a code, which
 * logoResource turns into a bundled drawable id.
 */
package app.model;

import com.google.gson.annotations.SerializedName;
import com.zentelix.bim.R;

public class BankLogo {
    @SerializedName("nombre_lista")
    public String listName;

    @SerializedName("nombre_ewp")
    public String ewpName;

    /**
     * Matches ewpName exactly and case-sensitively, so "bcp" would not match "BCP". Any unlisted
     * code returns 0, and a null ewpName makes the string switch throw a NullPointerException.
     */
    public int logoResource() {
        return switch (ewpName) {
            case "CCUSCO" -> R.drawable.ic_caja_cusco;
            case "CRANDES" -> R.drawable.ic_caja_andes;
            case "0144FQAPAQ" -> R.drawable.ic_qapaq;
            case "CHUANCAYO" -> R.drawable.ic_caja_huancayo;
            case "CSULLANA" -> R.drawable.ic_caja_sullana;
            case "CSF" -> R.drawable.ic_crediscotia;
            case "FCOMPARTAMOS" -> R.drawable.ic_lanlera_financiera;
            case "CREDINKA" -> R.drawable.ic_financiera_credinka;
            case "INTERBANK" -> R.drawable.ic_interbank;
            case "BNACION" -> R.drawable.ic_banco_nacion;
            case "BCP" -> R.drawable.logo_bcp;
            case "0231FCONFIANZA" -> R.drawable.ic_financiera_confianza;
            default -> 0;
        };
    }
}
