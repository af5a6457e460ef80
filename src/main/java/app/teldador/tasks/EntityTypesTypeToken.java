package app.teldador.tasks;

import com.zentelix.bim.teldaDor.ShowTeldaDorActivity;

import reflect.TypeHolder;

import java.util.ArrayList;

/**
 * Subclass fixes the type ArrayList<String> for fromJson; activity is ignored.
 */
class EntityTypesTypeToken extends TypeHolder<ArrayList<String>> {
    public EntityTypesTypeToken(ShowTeldaDorActivity activity) {}
}
