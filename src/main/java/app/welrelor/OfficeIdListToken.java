/*
 * Gson type token that describes ArrayList<String> when reading JSON lists.
 */
package app.welrelor;

import java.util.ArrayList;
import com.google.gson.reflect.TypeToken;

class OfficeIdListToken extends TypeToken<ArrayList<String>> {
    public OfficeIdListToken(WelreLorFragment fragment) { }
}
