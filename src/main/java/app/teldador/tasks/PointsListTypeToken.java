package app.teldador.tasks;

import com.zentelix.bim.teldaDor.ShowTeldaDorActivity;

import filters.FilterItem;
import reflect.TypeHolder;

import java.util.ArrayList;

/**
 * Subclass fixes the type ArrayList<FilterItem> for fromJson; activity is ignored.
 */
class PointsListTypeToken extends TypeHolder<ArrayList<FilterItem>> {
    public PointsListTypeToken(ShowTeldaDorActivity activity) {}
}
