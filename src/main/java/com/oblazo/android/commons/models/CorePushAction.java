package com.oblazo.android.commons.models;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Action of a push or push button: the CoreAction target plus whether the notification is removed
 * when tapped ("destroy", true unless the JSON says otherwise) and topics to subscribe on tap.
 */
public class CorePushAction extends CoreAction {

    public static final String JSON_DESTROY = "destroy";
    public static final String JSON_TOPICS = "topics";

    public boolean isDestroy = true;

    public String[] topics;

    public CorePushAction(Object obj) {
        super(obj);
        try {
            if (json != null) {
                if (json.has(JSON_DESTROY)) {
                    Object destroy = json.get(JSON_DESTROY);
                    isDestroy = destroy instanceof Boolean ? (Boolean) destroy : Boolean.parseBoolean(String.valueOf(destroy));
                }
                if (json.has(JSON_TOPICS)) {
                    Object value = json.get(JSON_TOPICS);
                    JSONArray array;
                    if (value instanceof JSONArray) {
                        array = (JSONArray) value;
                    } else {
                        String text = String.valueOf(value);
                        array = text.contains("[") ? new JSONArray(text) : new JSONArray().put(text);
                    }
                    if (array.length() > 0) {
                        topics = new String[array.length()];
                        for (int i = 0; i < array.length(); i++) {
                            topics[i] = array.getString(i);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Topics joined with commas, e.g. "news,sports"; null when there are none.
     */
    public String topicsToString() {
        if (topics == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < topics.length; i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append(topics[i]);
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        try {
            org.json.JSONObject out = new org.json.JSONObject(super.toString());
            out.put(JSON_DESTROY, isDestroy);
            if (topics != null) {
                out.put(JSON_TOPICS, new JSONArray(topics));
            }
            return out.toString();
        } catch (JSONException e) {
            return super.toString();
        }
    }
}
