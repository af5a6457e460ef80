/*
 * Gson type token for ArrayList<String>, letting JSON string arrays deserialize into that list
 * type.
 */
package payment2;

import java.util.ArrayList;
import com.google.gson.reflect.TypeToken;

class StringListTypeTokenTwo extends TypeToken<ArrayList<String>> {
    public StringListTypeTokenTwo(BrideRexPresencialFragment fragment) {
    }
}
