package app.icons;

import com.zentelix.bim.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Icons the app bundles for menu entries, by menu or image id. Entries whose icon comes from the
 * server as an image don't need one; an unknown id gets the default logo.
 */
public final class IconProvider {
    private static final IconProvider INSTANCE = new IconProvider();

    private final Map<String, Integer> icons = new HashMap<>();

    private IconProvider() {
        // "39": the home grid's QR reader entry
        icons.put("39", R.drawable.logo_bim_qr);
    }

    public static IconProvider getInstance() {
        return INSTANCE;
    }

    public int getIconResource(String id) {
        Integer icon = id == null ? null : icons.get(id);
        return icon != null ? icon : R.drawable.default_image_logo;
    }
}
