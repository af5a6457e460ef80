package payment;

import g7.w_2;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import app.core.DialogHelper;

public class CatalogResponse{
    @h7.b_2("status")
    private String status;
    @h7.b_2("message")
    private String message;
    @h7.b_2("empresas")
    private String companiesJson;
    @h7.b_2("categorias")
    private String categoriesJson;
    public List<ProfileEntry> companies;
    public List<PdpCategory> categories;

    /**
     * Sanitizing errors are logged and parsing continues. Each list is parsed in its own try, so
     * one failing leaves the other parsed and the failed list stays null.
     */
    public void parseCatalog() {
        DialogHelper dH = new DialogHelper();
        try {
            status = dH.sanitize(status);
            message = dH.sanitize(message);
            companiesJson = dH.sanitize(companiesJson);
            categoriesJson = dH.sanitize(categoriesJson);
        } catch (Exception e){
            e.printStackTrace();
        }

        try {
            Type type = new m7.a_2<List<ProfileEntry>>() {
            }.b;
            g7.j_2 parser = new g7.j_2();
            companies = parser.c(categoriesJson, type);
        } catch (w_2 e) {
            e.printStackTrace();
        }

        try {
            Type type = new m7.a_2<List<PdpCategory>>() {
            }.b;
            g7.j_2 parser = new g7.j_2();
            categories = parser.c(companiesJson, type);
        } catch (w_2 e) {
            e.printStackTrace();
        }
    }

    /**
     * Call parseCatalog first; a null categories list or a null categoryId or category throws.
     * Company "A" with service "B" adds "A - B".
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
