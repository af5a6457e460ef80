/*
 * Gson-mapped service reply of four string fields. decodeFields replaces each field in place with
 * DialogHelper's decoded form, so the getters return raw values before that call and decoded ones
 * after it.
 */
package app.debt;

import app.core.DialogHelper;
import com.google.gson.annotations.SerializedName;

public class ServiceReply {
    @SerializedName("status")
    private String status;


    @SerializedName("message")
    private String message;


    @SerializedName("respuesta")
    private String response;

    @SerializedName("servicio")
    private String service;

    public String getMessage() {
        return this.message;
    }

    public String getResponse() {
        return this.response;
    }

    public String getService() {
        return this.service;
    }

    public String getStatus() {
        return this.status;
    }

    /**
     * Each call decodes the current values again, so calling this or sanitizeFields twice decodes
     * twice. Every field is overwritten, including one that was null.
     */
    public void decodeFields() {
        DialogHelper dialogHelper = new DialogHelper();
        this.status   = dialogHelper.decode(this.status);
        this.message  = dialogHelper.decode(this.message);
        this.response = dialogHelper.decode(this.response);
        this.service  = dialogHelper.decode(this.service);
    }

    /** Same as decodeFields(). */
    public void sanitizeFields() {
        decodeFields();
    }

    /** The respuesta JSON; same as getResponse(). */
    public String getRespuesta() {
        return getResponse();
    }
}
