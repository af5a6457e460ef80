package payment;

/**
 * filterCategoryLabels calls equals on categoryId and category, so both must be non-null when used
 * there.
 */
public class PdpCategory{
    @h7.b_2("idpdp")
    private String pdpId;
    @h7.b_2("empresa")
    private String company;
    @h7.b_2("servicio")
    private String service;
    @h7.b_2("categoria")
    private String category;
    @h7.b_2("idcategoria")
    private String categoryId;

    public PdpCategory(){

    }

    public String getCategory() {
        return category;
    }

    public String getCompany() {
        return company;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getService() {
        return service;
    }
}
