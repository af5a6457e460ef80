/*
 * One payment-point entry of the catalog, holding company, service, category name and category id
 * as Gson-mapped strings. CatalogResponse.filterCategoryLabels selects entries by category id and
 * name and joins company and service into a label.
 */
package payment;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PdpCategory implements Serializable {
    @SerializedName("idpdp")
    private String pdpId;
    @SerializedName("empresa")
    private String company;
    @SerializedName("servicio")
    private String service;
    @SerializedName("categoria")
    private String category;
    @SerializedName("idcategoria")
    private String categoryId;

    public PdpCategory(){

    }

    public String getCategory() {
        return category;
    }

    public String getCompany() {
        return company;
    }

    /**
     * filterCategoryLabels compares this value with equals on the id, so a null id there throws.
     */
    public String getCategoryId() {
        return categoryId;
    }

    public String getService() {
        return service;
    }

    /** The company (empresa) name; same as getCompany(). */
    public String getCompanyName() {
        return company;
    }

    /** The category id (idcategoria) the company's services are listed under. */
    public String getCompanyId() {
        return categoryId;
    }
}
