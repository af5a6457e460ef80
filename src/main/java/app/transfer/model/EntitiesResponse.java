/*
 * Holds a Gson-parsed response with status, message, two msisdn fields and an entity list;
 * trimFields runs every field through the shared text cleaner. The entity list arrives as a string
 * holding a JSON array, and parseEntities turns it into a list of strings.
 */
package app.transfer.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.core.DialogHelper;

import com.google.gson.annotations.SerializedName;

import org.json.JSONArray;
import org.json.JSONException;

public class EntitiesResponse implements Serializable {
    @SerializedName("status")
    public String status;

    @SerializedName("message")
    public String message;

    @SerializedName("destination_msisdn")
    public String destinationMsisdn;

    @SerializedName("flag_msisdn")
    public String flagMsisdn;

    @SerializedName("entities_list")
    public String entitiesListJson;

    public void trimFields() {
        status = DialogHelper.textCleaner.clean(status);
        message = DialogHelper.textCleaner.clean(message);
        flagMsisdn = DialogHelper.textCleaner.clean(flagMsisdn);
        destinationMsisdn = DialogHelper.textCleaner.clean(destinationMsisdn);
        entitiesListJson = DialogHelper.textCleaner.clean(entitiesListJson);
    }

    /**
     * A null field gives an empty list, and text holding the JSON array of "A" and "B" gives [A,
     * B].
     */
    public List<String> parseEntities() {
        List<String> entities = new ArrayList<>();
        if (entitiesListJson == null) {
            return entities;
        }
        // Any JSONException, even after some entries were added, yields an empty list, so callers
        // get the whole array or nothing.
        try {
            JSONArray array = new JSONArray(entitiesListJson);
            for (int i = 0; i < array.length(); i++) {
                entities.add(array.getString(i));
            }
        } catch (JSONException e) {
            // Return empty list on error
            entities = new ArrayList<>();
        }
        return entities;
    }
}
