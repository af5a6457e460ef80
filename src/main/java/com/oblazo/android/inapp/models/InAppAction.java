package com.oblazo.android.inapp.models;

import com.oblazo.android.commons.models.CoreAction;

import org.json.JSONException;

/**
 * Action of an in-app or of a link inside it: the CoreAction target plus the console action id
 * (-1 when absent) sent with the click event.
 */
public class InAppAction extends CoreAction {

    public int actionId = -1;

    public InAppAction(Object obj) {
        super(obj);
        if (json != null && json.has("actionId")) {
            try {
                actionId = json.getInt("actionId");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public int getActionId() {
        return actionId;
    }

    @Override
    public String toString() {
        try {
            org.json.JSONObject out = new org.json.JSONObject(super.toString());
            out.put("actionId", actionId);
            return out.toString();
        } catch (JSONException e) {
            return super.toString();
        }
    }
}
