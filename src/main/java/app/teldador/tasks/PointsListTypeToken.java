/*
 * Gives Gson the generic type ArrayList<FilterItem> for parsing the presenter's points JSON into
 * welreLor.
 */
package app.teldador.tasks;

import com.zentelix.bim.teldaDor.ShowTeldaDorActivity;

import model.FilterItem;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class PointsListTypeToken extends TypeToken<ArrayList<FilterItem>> {
    public PointsListTypeToken(ShowTeldaDorActivity activity) {}
}
