/*
 * Gson type token that describes ArrayList<FilterItem> when reading JSON lists.
 */
package app.welrelor;

import java.util.ArrayList;

import model.FilterItem;
import com.google.gson.reflect.TypeToken;

class AgentListToken extends TypeToken<ArrayList<FilterItem>> {
    public AgentListToken(WelreLorFragment fragment) { }
}
