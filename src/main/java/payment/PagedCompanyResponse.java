package payment;

import g7.w_2;

import java.lang.reflect.Type;
import java.util.List;

import app.core.DialogHelper;

public class PagedCompanyResponse{
    @h7.b_2("status")
    private String status;
    @h7.b_2("message")
    private String message;
    @h7.b_2("empresas")
    private String companiesJson;
    @h7.b_2("pagina_actual")
    private String currentPage;
    @h7.b_2("paginas_totales")
    private String totalPages;
    public List<CompanyOrder> companies;

    public PagedCompanyResponse() {

    }

    /**
     * Sanitizing errors are logged and parsing continues. A null companiesJson makes replace
     * throw, which aborts this method as a RuntimeException.
     */
    public void parseCompanies() {
        DialogHelper dH = new DialogHelper();
        try {
            status = dH.sanitize(status);
            message = dH.sanitize(message);
            companiesJson = dH.sanitize(companiesJson);
            currentPage = dH.sanitize(currentPage);
            totalPages = dH.sanitize(totalPages);
        } catch (Exception e){
            e.printStackTrace();
        }
        try {
            // A single param_ordinal value is wrapped in an array so it maps to String[]
            companiesJson = companiesJson.replace("'param_ordinal': '1'", "'param_ordinal': ['1']");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        try {
            Type type = new m7.a_2<List<CompanyOrder>>() {
            }.b;
            g7.j_2 parser = new g7.j_2();
            companies = parser.c(companiesJson, type);
        } catch (w_2 e) {
            e.printStackTrace();
        }
    }

    public String getMessage() {
        return message;
    }

    /**
     * A null value gives 0, but a non-numeric one such as "" throws NumberFormatException.
     */
    public int getCurrentPage() {
        if (currentPage != null) {
            return Integer.parseInt(currentPage);
        } else {
            return 0;
        }
    }

    /**
     * Same rule as getCurrentPage: null gives 0 and non-numeric text throws.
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
