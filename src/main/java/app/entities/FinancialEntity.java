package app.entities;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import app.core.DialogHelper;

/**
 * One financial entity (bank, agent network, wallet) of the entity lists: the cash-withdrawal
 * grid (WithdrawStep1Fragment) and the payment-method lists (VirtualPaymentFragment). logo names
 * the drawable shown for it; action says what a tap does (SHOW_ALERT, SACAR_PLATA_BNACION,
 * SACAR_PLATA_LANLERA, SACAR_PLATA_BANCO); type is the entity kind (for example "unicard").
 */
public class FinancialEntity {
    @SerializedName("nombre")
    private String name;

    @SerializedName("descripcion")
    private String description;

    @SerializedName("tipo")
    private String type;

    @SerializedName("accion")
    private String action;

    @SerializedName("logo")
    private String logo;

    /** Decodes every field in place. */
    public void decodeFields() {
        DialogHelper dH = DialogHelper.instance;
        name = dH.decode(name);
        description = dH.decode(description);
        type = dH.decode(type);
        action = dH.decode(action);
        logo = dH.decode(logo);
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getType() {
        return type;
    }

    /** The tap action, or null when the entity has none. */
    public String getAction() {
        return action == null || action.isEmpty() ? null : action;
    }

    /** The drawable named by logo, or the placeholder logo when the app has none by that name. */
    public int getLogoResource(Context context) {
        if (context == null || logo == null || logo.isEmpty()) {
            return com.zentelix.bim.R.drawable.default_image_logo;
        }
        int id = context.getResources().getIdentifier(logo, "drawable", context.getPackageName());
        return id != 0 ? id : com.zentelix.bim.R.drawable.default_image_logo;
    }

    public int getIconResource(Context context) {
        return getLogoResource(context);
    }

    public int getSmallIconResource(Context context) {
        return getLogoResource(context);
    }
}
