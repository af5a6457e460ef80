package ubigeo;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import app.core.DialogHelper;

/**
 * Reply of the location (ubigeo) lookup. The profile address screens ask it for the provinces of a
 * department or the districts of a province; the Western Union send screen asks it for the states,
 * cities and currencies of a country. Each list travels as an encoded JSON string, like the
 * department list of UserLookupResponse. Call decodeFields (or decode) once after parsing.
 */
public class UbigeoResponse {
    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    @SerializedName("lista_ubigeo_provincias")
    private String provincesJson;

    @SerializedName("lista_ubigeo_distritos")
    private String districtsJson;

    /** Names to codes, in the order the server sends them. */
    @SerializedName("lista_estados")
    private String statesJson;

    @SerializedName("lista_ciudades")
    private String citiesJson;

    @SerializedName("lista_monedas")
    private String currenciesJson;

    public String[] provinces;
    public String[] districts;
    public LinkedHashMap<String, String> states;
    public LinkedHashMap<String, String> cities;
    public LinkedHashMap<String, String> currencies;

    /**
     * Decodes every field with DialogHelper, then parses the decoded lists. A list that is missing
     * or fails to parse stays null; its getter then returns an empty list or map.
     */
    public void decodeFields() {
        DialogHelper helper = DialogHelper.instance;
        status = helper.decode(status);
        message = helper.decode(message);
        Gson gson = new Gson();
        Type mapType = new TypeToken<LinkedHashMap<String, String>>() {}.getType();
        try {
            provinces = provincesJson == null ? null : gson.fromJson(helper.decode(provincesJson), String[].class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        try {
            districts = districtsJson == null ? null : gson.fromJson(helper.decode(districtsJson), String[].class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        try {
            states = statesJson == null ? null : gson.fromJson(helper.decode(statesJson), mapType);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        try {
            cities = citiesJson == null ? null : gson.fromJson(helper.decode(citiesJson), mapType);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        try {
            currencies = currenciesJson == null ? null : gson.fromJson(helper.decode(currenciesJson), mapType);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    /** Same as decodeFields; the remittance path calls it under this name. */
    public void decode() {
        decodeFields();
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    /** A fresh mutable list: callers insert a placeholder at index 0. */
    public List<String> getProvinces() {
        List<String> list = new ArrayList<>();
        if (provinces != null) Collections.addAll(list, provinces);
        return list;
    }

    /** A fresh mutable list: callers insert a placeholder at index 0. */
    public List<String> getDistricts() {
        List<String> list = new ArrayList<>();
        if (districts != null) Collections.addAll(list, districts);
        return list;
    }

    public LinkedHashMap<String, String> getStates() {
        return states == null ? new LinkedHashMap<>() : states;
    }

    public LinkedHashMap<String, String> getCities() {
        return cities == null ? new LinkedHashMap<>() : cities;
    }

    public LinkedHashMap<String, String> getCurrencies() {
        return currencies == null ? new LinkedHashMap<>() : currencies;
    }
}
