/*
 * Gson maps the reply's status, message, document number, flow and token into this object;
 * decryptFields then replaces four of them in place with DialogHelper.decrypt results.
 */
package app.response;

import com.google.gson.annotations.SerializedName;

import app.core.DialogHelper;

public class TransactionResponse{

    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    @SerializedName("numdoc")
    private String documentNumber;

    @SerializedName("flujo")
    private String flow;

    /**
     * The token is left out of decryptFields, so getToken returns it as received.
     */
    @SerializedName("Token")
    private String token;

    public String getFlow() {
        return flow;
    }

    public String getMessage() { return message; }

    public String getDocumentNumber() { return documentNumber; }

    public String getStatus() { return status; }

    public String getToken() {
        return this.token;
    }

    /** Same as decryptFields; ApiTask calls it under this name. */
    public void decode() {
        decryptFields();
    }

    public void decryptFields(){

        DialogHelper progressDialog = new DialogHelper();

        // Fields are decrypted one by one; if one throws, the remaining ones keep their received
        // values and the error is only printed.
        try {
            status = progressDialog.decrypt(status);
            message = progressDialog.decrypt(message);
            flow = progressDialog.decrypt(flow);
            documentNumber = progressDialog.decrypt(documentNumber);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
