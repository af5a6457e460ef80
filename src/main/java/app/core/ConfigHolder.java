package app.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings the app keeps for the session: its ids and keys (blank in this build), and the
 * scheme and count ("esquema", "nveces") the server sends after login or before a password
 * step. The count is stored in the "BIM_APP" preferences as "oblazoNTimes", the limit the home
 * screen reads before showing the in-app popup.
 */
public final class ConfigHolder {
    public static final ConfigHolder INSTANCE = new ConfigHolder();
    public static final ConfigHolder instance = INSTANCE;

    public String appId = "";
    public String oblazoId = "";
    public String oblazoKey = "";
    public String value = "";

    /** The scheme ("esquema") the server sent, under the two names callers write. */
    public String scheme = "";
    public String schema = "";

    /** The count ("nveces") the server sent. */
    public int count;

    public static ConfigHolder getInstance() {
        return INSTANCE;
    }

    public void saveCount(int times, Context context) {
        count = times;
        SharedPreferences.Editor editor = context.getSharedPreferences("BIM_APP", Context.MODE_PRIVATE).edit();
        editor.putInt("oblazoNTimes", times);
        editor.apply();
    }

    public void setRetries(int times, Context context) {
        saveCount(times, context);
    }

    public void configure(int times, Context context) {
        saveCount(times, context);
    }
}
