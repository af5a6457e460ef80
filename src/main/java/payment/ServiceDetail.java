/*
 * Describes one payable service as Gson maps it: ids, company and category names, identifier
 * labels and their ordinals, length and amount limits, and codes for partial payment and consult
 * type. Most getters return the raw strings. A few turn codes into InputTypes values or ints, and
 * many are other names for the same field.
 */
package payment;

import app.core.InputTypes;
import java.io.Serializable;
import com.google.gson.annotations.SerializedName;

public class ServiceDetail implements Serializable {
    @SerializedName("idpdp")
    private String pdpId;
    @SerializedName("idcategoria")
    private String categoryId;
    @SerializedName("idproducto")
    private String productId;
    @SerializedName("perfil_user")
    private String profileUser;
    @SerializedName("empresa")
    private String company;
    @SerializedName("categoria")
    private String category;
    @SerializedName("servicio")
    private String service;
    @SerializedName("identificador")
    private String[] identifiers;
    /**
     * Mapped to an array, so a plain JSON string here fails Gson parsing. ServiceListResponse and
     * PagedCompanyResponse wrap a literal value "1" in an array before parsing.
     */
    @SerializedName("param_ordinal")
    private String[] paramOrdinals;
    @SerializedName("tipo_id")
    private String idType;
    @SerializedName("tipo_min")
    private String minLength;
    @SerializedName("tipo_max")
    private String maxLength;
    /**
     * Public, unlike the other fields, so callers can read or set it directly. isPartialPayment
     * and its aliases read it.
     */
    @SerializedName("pago_parcial")
    public String partialPayment;
    @SerializedName("monto_min")
    private String minAmount;
    @SerializedName("monto_max")
    private String maxAmount;
    @SerializedName("input_texto")
    private String inputText;
    @SerializedName("tipo")
    private String type;
    @SerializedName("tipo_monto")
    private String amountType;
    @SerializedName("estado")
    private String status;
    @SerializedName("descripcion_status")
    private String statusDescription;
    @SerializedName("recaudador")
    private String collector;
    @SerializedName("tipo_trx")
    private String transactionType;
    @SerializedName("subtipo_servicio")
    private String subtype;

    public ServiceDetail(){

    }

    /**
     * Only the exact value "entero" selects whole-number currency input. Any other value, such as
     * "decimal", gives InputTypes.currency, and a null tipo_monto throws NullPointerException.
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
     * Parses tipo_max on every call, so "10" gives 10, while null or non-numeric text throw
     * NumberFormatException to the caller.
     */
    public int getMaxLength(){
        return Integer.parseInt(maxLength);
    }

    /**
     * Follows the same rule as getMaxLength for tipo_min; for example, "4" gives 4.
     */
    public int getMinLength(){
        return Integer.parseInt(minLength);
    }

    /**
     * "numero" maps to digits only and "texto" to alphanumeric input. Any other string, such as
     * "mixto", gives InputTypes.none, and a null tipo_id throws NullPointerException.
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
     * True only for exactly "1"; "0" or "si" give false, and a null value throws
     * NullPointerException. isActive and isEnabled return the same result.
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

    /** The service (pdp) id sent as idServicio/idCliente; same as getPdpId(). */
    public String getServiceId() {
        return pdpId;
    }

    /** The service name (servicio); same as getService(). */
    public String getServiceName() {
        return service;
    }

    /** The payment channel, "online" or not (tipo); same as getType(). */
    public String getServiceType() {
        return type;
    }

    /** subtipo_servicio; same as getSubtype(). */
    public String getServiceSubtype() {
        return subtype;
    }

    /** Whether part of a debt may be paid (pago_parcial "1"); same as isPartialPayment(). */
    public boolean isActive() {
        return isPartialPayment();
    }

    /** Same as isPartialPayment(). */
    public boolean isEnabled() {
        return isPartialPayment();
    }

    /** How the debt is consulted, "online" or not (tipo); same as getType(). */
    public String getConsultMode() {
        return type;
    }

    /** The identifier labels (identificador); same as getIdentifiers(). */
    public String[] getLabels() {
        return identifiers;
    }

    /** The company (empresa); same as getCompany(). */
    public String getCompanyName() {
        return company;
    }

    /** The service id sent as idCliente; same as getPdpId(). */
    public String getClientId() {
        return pdpId;
    }
}
