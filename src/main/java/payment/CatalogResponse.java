/*
 * Maps a catalog reply whose company and category lists arrive as encoded strings. parseCatalog
 * decodes the four string fields in place through DialogHelper, then parses the two list strings
 * with Gson into the public companies and categories lists. filterCategoryLabels reads categories,
 * so it needs parseCatalog to have run first.
 */
package payment;

import com.google.gson.Gson;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import app.core.DialogHelper;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.google.gson.annotations.SerializedName;

public class CatalogResponse implements Serializable {
    @SerializedName("status")
    private String status;
    @SerializedName("message")
    private String message;
    @SerializedName("empresas")
    private String companiesJson;
    @SerializedName("categorias")
    private String categoriesJson;
    public List<ProfileEntry> companies;
    public List<PdpCategory> categories;

    public void parseCatalog() {
        DialogHelper dH = new DialogHelper();
        // If decoding throws, the exception is printed and parsing still runs on whichever fields
        // were already replaced.
        try {
            status = dH.decode(status);
            message = dH.decode(message);
            companiesJson = dH.decode(companiesJson);
            categoriesJson = dH.decode(categoriesJson);
        } catch (Exception e){
            e.printStackTrace();
        }

        // A JsonSyntaxException is printed and leaves the list at its prior value, which is null
        // on a fresh object; other exceptions propagate.
        try {
            Type type = new TypeToken<List<ProfileEntry>>() {
            }.getType();
            Gson parser = new Gson();
            companies = parser.fromJson(categoriesJson, type);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        try {
            Type type = new TypeToken<List<PdpCategory>>() {
            }.getType();
            Gson parser = new Gson();
            categories = parser.fromJson(companiesJson, type);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps only entries whose category id and category name both match exactly. For example, id
     * "3" with "Luz" gives labels like "company - service" for those entries, and no match gives
     * an empty list.
     */
    public ArrayList<String> filterCategoryLabels(String id, String category){
        ArrayList<String> result = new ArrayList<>();
        for(PdpCategory cat : categories){
            if(cat.getCategoryId().equals(id) && cat.getCategory().equals(category)){
                result.add(cat.getCompany() + " - "+cat.getService());
            }
        }
        return result;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }
}
