package com.oblazo.android.commons.models;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.oblazo.android.commons.utils.CorePreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Action attached to a push, button or in-app: what opens when the user taps it. It is built from
 * the "action" JSON (an object or its text), e.g. {"type":"url","url":"https://...","destroy":"true"}.
 */
public class CoreAction {

    /**
     * Kind of target. APP and WEBVIEW open the app's default activity (set with
     * setDefaultActivity), with the url as data; URL opens the url in the browser; CALL dials it.
     */
    public enum Type {
        APP("app"),
        WEBVIEW("webview"),
        URL("url"),
        CALL("call"),
        NONE("none");

        private final String value;

        Type(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        /**
         * Case-insensitive lookup by value or name; unknown or null gives NONE.
         */
        public static Type fromValue(String value) {
            if (value != null) {
                for (Type type : values()) {
                    if (type.value.equalsIgnoreCase(value) || type.name().equalsIgnoreCase(value)) {
                        return type;
                    }
                }
            }
            return NONE;
        }
    }

    public static final String JSON_TYPE = "type";
    public static final String JSON_URL = "url";
    public static final String EXTRA_URL = "com.oblazo.android.EXTRA_URL";

    /**
     * APP when the action has no JSON or no "type" (a plain push opens the app); NONE for an
     * unknown type.
     */
    public Type type = Type.APP;

    public String url;

    /**
     * The JSON the action was read from, or null.
     */
    public JSONObject json;

    public CoreAction() {
    }

    /**
     * obj may be a JSONObject or JSON text; anything else (or null) leaves the APP action.
     */
    public CoreAction(Object obj) {
        try {
            if (obj instanceof JSONObject) {
                json = (JSONObject) obj;
            } else if (obj instanceof String && !((String) obj).isEmpty() && !"null".equals(obj)) {
                json = new JSONObject((String) obj);
            }
            if (json != null) {
                if (json.has(JSON_TYPE)) {
                    type = Type.fromValue(json.getString(JSON_TYPE));
                }
                if (json.has(JSON_URL) && !json.isNull(JSON_URL)) {
                    url = json.getString(JSON_URL);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public Type getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Intent for the target, or null for NONE (or when nothing can be opened).
     */
    public Intent getIntent(Context context) {
        Intent intent = null;
        switch (type) {
            case URL:
                if (url != null) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                }
                break;
            case CALL:
                if (url != null) {
                    intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url.startsWith("tel:") ? url : "tel:" + url));
                }
                break;
            case APP:
            case WEBVIEW:
                String defaultActivity = CorePreferenceUtils.getDefaultActivity(context);
                if (defaultActivity != null) {
                    intent = new Intent();
                    intent.setClassName(context, defaultActivity);
                } else {
                    intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                }
                if (intent != null && url != null) {
                    intent.setData(Uri.parse(url));
                    intent.putExtra(EXTRA_URL, url);
                }
                break;
            default:
                break;
        }
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    public String toString() {
        JSONObject out = new JSONObject();
        try {
            if (json != null) {
                out = new JSONObject(json.toString());
            }
            out.put(JSON_TYPE, type.getValue());
            out.put(JSON_URL, url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return out.toString();
    }
}
