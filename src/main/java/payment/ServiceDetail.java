package payment;

import app.core.InputTypes;

/**
 * Most values stay strings; the getters below that parse or compare them throw when the value is
 * null.
 */
public class ServiceDetail{
    @h7.b_2("idpdp")
    private String pdpId;
    @h7.b_2("idcategoria")
    private String categoryId;
    @h7.b_2("idproducto")
    private String productId;
    @h7.b_2("perfil_user")
    private String profileUser;
    @h7.b_2("empresa")
    private String company;
    @h7.b_2("categoria")
    private String category;
    @h7.b_2("servicio")
    private String service;
    @h7.b_2("identificador")
    private String[] identifiers;
    /**
     * An array, so a single plain "1" must be rewritten as ["1"] by the list responses before
     * parsing.
     */
    @h7.b_2("param_ordinal")
    private String[] paramOrdinals;
    @h7.b_2("tipo_id")
    private String idType;
    @h7.b_2("tipo_min")
    private String minLength;
    @h7.b_2("tipo_max")
    private String maxLength;
    @h7.b_2("pago_parcial")
    public String partialPayment;
    @h7.b_2("monto_min")
    private String minAmount;
    @h7.b_2("monto_max")
    private String maxAmount;
    @h7.b_2("input_texto")
    private String inputText;
    @h7.b_2("tipo")
    private String type;
    @h7.b_2("tipo_monto")
    private String amountType;
    @h7.b_2("estado")
    private String status;
    @h7.b_2("descripcion_status")
    private String statusDescription;
    @h7.b_2("recaudador")
    private String collector;
    @h7.b_2("tipo_trx")
    private String transactionType;
    @h7.b_2("subtipo_servicio")
    private String subtype;

    public ServiceDetail(){

    }

    /**
     * Only "entero" gives currency_int; every other value gives currency. A null amountType throws
     * NullPointerException.
     */
    public InputTypes getCurrencyType(){
        if(this.amountType.equals("entero")){
            return InputTypes.currency_int;
        } else return InputTypes.currency;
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

    public String[] getIdentifiers() {
        return identifiers;
    }

    /**
     * Throws NumberFormatException when maxLength is null or non-numeric, for example "10a".
     */
    public int getMaxLength(){
        return Integer.parseInt(maxLength);
    }

    /**
     * Throws NumberFormatException when minLength is null or non-numeric.
     */
    public int getMinLength(){
        return Integer.parseInt(minLength);
    }

    /**
     * "numero" gives onlyNumbers and "texto" gives alphaNumeric; any other value gives none. The
     * match is case-sensitive, so "Numero" gives none, and a null idType throws.
     */
    public InputTypes getIdFormat(){
        if(idType.equals("numero")){
            return InputTypes.onlyNumbers;
        } else if(idType.equals("texto")){
            return InputTypes.alphaNumeric;
        } else return InputTypes.none;
    }

    public String getInputText() {
        return inputText;
    }

    /**
     * True only for exactly "1"; a null partialPayment throws NullPointerException.
     */
    public boolean isPartialPayment() {
        return partialPayment.equals("1");
    }

    public String getMaxAmount() {
        return maxAmount;
    }

    public String getMinAmount() {
        return minAmount;
    }

    public String[] getParamOrdinals(){
        return paramOrdinals;
    }

    public String getPdpId() {
        return pdpId;
    }

    public String getProductId() {
        return productId;
    }

    public String getCollector() {
        return collector;
    }

    public String getService() {
        return service;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusDescription() {
        return statusDescription;
    }

    public String getSubtype() {
        return subtype;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public String getType() {
        return type;
    }
}
