/*
 * Holds a user lookup reply whose fields arrive as encoded strings, several of which carry JSON
 * text. Gson fills the raw string fields, then parseResponse must run once to decode them and
 * parse the JSON into userData and the public lists, and the lookup helpers below read those
 * lists. Each decode or parse failure is only printed, so the affected field keeps its earlier
 * value (null for the parsed ones) and callers get partial data rather than an exception.
 */
package api.model;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import com.google.gson.reflect.TypeToken;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.core.DialogHelper;

public class UserLookupResponse implements Serializable {
    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    @SerializedName("user_data")
    private String userDataJson;

    @SerializedName("lista_ocupaciones")
    private String occupationsJson;

    @SerializedName("lista_nivel_posiciones")
    private String positionLevelsJson;

    @SerializedName("lista_paises")
    private String countriesJson;

    @SerializedName("lista_ubigeo_departamentos")
    private String ubigeoJson;

    /**
     * Set only by parseResponse; null before it runs or when its payload is absent or fails to
     * parse.
     */
    public UserProfile userData;
    public List<PositionLevelItem> positionLevels;
    public List<OptionItem> occupations;
    public List<CountryItem> countries;
    public String[] ubigeoDepartments;

    /** The user's current nationality; ItemList (the nationality spinner) starts with its label. */
    public final Selection selection = new Selection();

    /**
     * As an inner class it reads the enclosing response's userData on every call, so the label
     * reflects parseResponse having run; null userData or nationality gives "".
     */
    public final class Selection implements Serializable {
        public String getLabel() {
            String nationality = userData == null ? null : userData.getNationality();
            return nationality == null ? "" : nationality;
        }
    }

    public void parseResponse() {
        // Uses a new DialogHelper instance, while the response classes use the shared
        // DialogHelper.helper.
        DialogHelper DialogHelper = new DialogHelper();
        // The seven decodes share one try, so an exception leaves the failing field and every
        // later one still encoded.
        try {
            status = DialogHelper.decode(status);
            message = DialogHelper.decode(message);
            userDataJson = DialogHelper.decode(userDataJson);
            occupationsJson = DialogHelper.decode(occupationsJson);
            positionLevelsJson = DialogHelper.decode(positionLevelsJson);
            countriesJson = DialogHelper.decode(countriesJson);
            ubigeoJson = DialogHelper.decode(ubigeoJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            userData = new Gson().fromJson(userDataJson, UserProfile.class);
        } catch (JsonSyntaxException e2) {
            e2.printStackTrace();
        }
        try {
            // The occupations list carries the position_level flag per entry
            Type t = new TypeToken<List<PositionLevelItem>>() {}.getType();
            positionLevels = new Gson().fromJson(occupationsJson, t);
        } catch (JsonSyntaxException e3) {
            e3.printStackTrace();
        }
        try {
            // occupations is read from the lista_nivel_posiciones payload as plain key/value
            // options.
            Type t = new TypeToken<List<OptionItem>>() {}.getType();
            occupations = new Gson().fromJson(positionLevelsJson, t);
        } catch (JsonSyntaxException e4) {
            e4.printStackTrace();
        }
        try {
            Type t = new TypeToken<List<CountryItem>>() {}.getType();
            countries = new Gson().fromJson(countriesJson, t);
        } catch (JsonSyntaxException e5) {
            e5.printStackTrace();
        }
        try {
            Type t = new TypeToken<String[]>() {}.getType();
            ubigeoDepartments = new Gson().fromJson(ubigeoJson, t);
        } catch (JsonSyntaxException e6) {
            e6.printStackTrace();
        }
    }

    /**
     * Names keep list order, so index i here matches index i of countries and the index from
     * getPeruIndex; countries must be non-null.
     */
    public ArrayList<String> getCountryNames() {
        ArrayList<String> names = new ArrayList<>();
        for (CountryItem c : countries) {
            names.add(c.getName());
        }
        return names;
    }

    /**
     * Index of the first entry whose code is PE ignoring case, else 0; codes [AR, pe, CL] give 1.
     */
    public int getPeruIndex() {
        for (int i = 0; i < countries.size(); i++) {
            if (countries.get(i).getCod().equalsIgnoreCase("PE")) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Code of the first country whose name matches ignoring case; a name not in the list yields
     * PE.
     */
    public String getCountryCode(String name) {
        for (CountryItem c : countries) {
            if (c.getName().equalsIgnoreCase(name)) {
                return c.getCod();
            }
        }
        return "PE";
    }

    /**
     * Flag of the first entry whose value matches ignoring case, so later duplicates are ignored;
     * false when none matches.
     */
    public boolean hasPositionLevel(String value) {
        for (PositionLevelItem p : positionLevels) {
            if (p.getValue().equalsIgnoreCase(value)) {
                return p.isPositionLevel();
            }
        }
        return false;
    }

    /** Same as hasPositionLevel: whether the occupation asks for a job category. */
    public boolean hasJobCategory(String value) {
        return hasPositionLevel(value);
    }

    /**
     * Copies the array into a new list on each call, so callers may change it; ubigeoDepartments
     * must be non-null or Collections.addAll throws.
     */
    public List<String> getUbigeoDepartments() {
        ArrayList<String> departments = new ArrayList<>();
        Collections.addAll(departments, ubigeoDepartments);
        return departments;
    }

}
