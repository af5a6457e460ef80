/*
 * Gson type token that describes ArrayList<FilterItem> when reading JSON lists.
 */
package app.welrelor;

import java.util.ArrayList;

import model.FilterItem;
import com.google.gson.reflect.TypeToken;

class OfficeListToken extends TypeToken<ArrayList<FilterItem>> {
    public OfficeListToken(WelreLorFragment fragment) { }
}
