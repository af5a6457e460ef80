/*
 * Captures ArrayList<String> as a Gson type so the ACTION_TYPE JSON array parses into names.
 */
package app.teldador.tasks;

import com.zentelix.bim.teldaDor.ShowTeldaDorActivity;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class ActionTypesTypeToken extends TypeToken<ArrayList<String>> {
    public ActionTypesTypeToken(ShowTeldaDorActivity activity) {}
}
