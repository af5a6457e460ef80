package model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import app.core.DialogHelper;

/**
 * Reply of the points searches (put/take money in person, Bim points): status and message, the
 * points for the list and for the map, and the filter lists (agents/operators, offices, entity
 * types and their filtered subset). Every list travels as an encoded JSON string; decodeFields
 * decodes them, and the getters parse the points. The *Json getters give the filter lists as JSON
 * for the screens to parse with their own type tokens.
 */
public class BimRepository {
    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    @SerializedName("lista_puntos")
    private String listJson;

    @SerializedName("mapa_puntos")
    private String mapJson;

    @SerializedName("operadores")
    private String operatorsJson;

    @SerializedName("oficinas")
    private String officesJson;

    @SerializedName("tipos_entidad")
    private String pointsJson;

    @SerializedName("tipos_entidad_filtrados")
    private String filteredPointsJson;

    private transient boolean decoded;

    /** Decodes every field once; later calls do nothing. */
    public void decodeFields() {
        if (decoded) return;
        decoded = true;
        DialogHelper h = DialogHelper.instance;
        status = h.decode(status);
        message = h.decode(message);
        listJson = h.decode(listJson);
        mapJson = h.decode(mapJson);
        operatorsJson = h.decode(operatorsJson);
        officesJson = h.decode(officesJson);
        pointsJson = h.decode(pointsJson);
        filteredPointsJson = h.decode(filteredPointsJson);
    }

    private static List<OfficePoint> parsePoints(String json) {
        if (json == null || json.isEmpty()) return new ArrayList<>();
        try {
            Type type = new TypeToken<List<OfficePoint>>() {}.getType();
            List<OfficePoint> points = new Gson().fromJson(json, type);
            return points == null ? new ArrayList<>() : points;
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public String getStatus() { return status; }
    public String getMessage() { return message; }

    public List<OfficePoint> getListPoints() { return parsePoints(listJson); }
    public List<OfficePoint> getMapPoints() { return parsePoints(mapJson); }
    /** Same as getListPoints. */
    public List<OfficePoint> getPoints() { return getListPoints(); }
    /** Same as getListPoints. */
    public List<OfficePoint> getListData() { return getListPoints(); }
    /** Same as getMapPoints. */
    public List<OfficePoint> getMapData() { return getMapPoints(); }

    public String getOperatorsJson() { return operatorsJson; }
    /** Same as getOperatorsJson. */
    public String getAgentsJson() { return operatorsJson; }
    public String getOfficesJson() { return officesJson; }
    public String getPointsJson() { return pointsJson; }
    public String getFilteredPointsJson() { return filteredPointsJson; }
}
