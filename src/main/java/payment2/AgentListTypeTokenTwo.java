/*
 * Gson type token that captures ArrayList<FilterItem>, so JSON arrays can be deserialized into
 * that list type.
 */
package payment2;

import java.util.ArrayList;

import model.FilterItem;
import com.google.gson.reflect.TypeToken;

class AgentListTypeTokenTwo extends TypeToken<ArrayList<FilterItem>> {
    public AgentListTypeTokenTwo(BrideRexPresencialFragment fragment) {
    }
}
