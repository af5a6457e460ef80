package app.dniquery;

import com.google.gson.annotations.SerializedName;

import app.core.DialogHelper;

/**
 * Reply of the Caja Rural DNI query (consultDniURL {tipo_usuario, dni}): status, message, the
 * Caja Rural service (servicio, JSON of a ServiceDetail) and the client with their credits (deuda,
 * JSON of a DniQueryDetail). Decode once with sanitizeFields().
 */
public class DniQueryResponse {
    @SerializedName("status")
    private String status = "";

    @SerializedName("message")
    private String message = "";

    @SerializedName("servicio")
    private String serviceJson = "";

    @SerializedName("deuda")
    private String debtJson = "";

    public void sanitizeFields() {
        DialogHelper dH = DialogHelper.instance;
        status = dH.decode(status);
        message = dH.decode(message);
        serviceJson = dH.decode(serviceJson);
        debtJson = dH.decode(debtJson);
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getServiceJson() {
        return serviceJson;
    }

    public String getDebtJson() {
        return debtJson;
    }
}
