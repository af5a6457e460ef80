/*
 * Maps one page of a company listing. parseCompanies decodes the string fields in place, rewrites
 * a single-quoted param_ordinal value into an array, then has Gson build the CompanyOrder list.
 * The page getters parse the decoded counters, so they should be read after parseCompanies.
 */
package payment;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

import app.core.DialogHelper;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.google.gson.annotations.SerializedName;

public class PagedCompanyResponse{
    @SerializedName("status")
    private String status;
    @SerializedName("message")
    private String message;
    @SerializedName("empresas")
    private String companiesJson;
    @SerializedName("pagina_actual")
    private String currentPage;
    @SerializedName("paginas_totales")
    private String totalPages;
    public List<CompanyOrder> companies;

    public PagedCompanyResponse() {

    }

    public void parseCompanies() {
        DialogHelper dH = new DialogHelper();
        try {
            status = dH.decode(status);
            message = dH.decode(message);
            companiesJson = dH.decode(companiesJson);
            currentPage = dH.decode(currentPage);
            totalPages = dH.decode(totalPages);
        } catch (Exception e){
            e.printStackTrace();
        }
        // If decoding failed and companiesJson is still null, replace throws, and the exception is
        // rethrown unchecked, which ends the parse. The match is literal, so only the exact text
        // 'param_ordinal': '1' is rewritten.
        try {
            // A single param_ordinal value is wrapped in an array so it maps to String[]
            companiesJson = companiesJson.replace("'param_ordinal': '1'", "'param_ordinal': ['1']");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // A JsonSyntaxException is printed and leaves companies unchanged, which is null on a
        // fresh object.
        try {
            Type type = new TypeToken<List<CompanyOrder>>() {
            }.getType();
            Gson parser = new Gson();
            companies = parser.fromJson(companiesJson, type);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns 0 when the field is absent, and "3" gives 3. Non-numeric text such as "" makes
     * parseInt throw NumberFormatException to the caller.
     */
    public int getCurrentPage() {
        if (currentPage != null) {
            return Integer.parseInt(currentPage);
        } else {
            return 0;
        }
    }

    /**
     * Follows the same rule as getCurrentPage: null gives 0, "5" gives 5, and other text throws.
     */
    public int getTotalPages() {
        if (totalPages != null) {
            return Integer.parseInt(totalPages);
        } else {
            return 0;
        }
    }

    public String getStatus() {
        return status;
    }
}
