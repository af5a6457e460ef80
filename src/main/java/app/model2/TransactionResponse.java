/*
 * Holds the server's reply that carries the transaction reasons and sender relations, all as
 * encrypted strings. decryptAndParse decrypts the five string fields in place, then parses the two
 * decrypted JSON strings into ExpenseCategories and RelationCategories. Those two public fields
 * stay null until it runs and succeeds. Callers then build ExpenseReasonList or RelationList from
 * them.
 */
package app.model2;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import app.core.DialogHelper;
import com.google.gson.annotations.SerializedName;

public class TransactionResponse {

    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    @SerializedName("buffer_user_id")
    private String bufferUserId;

    @SerializedName("motivos_transaccion")
    private String transactionReasons;

    @SerializedName("relaciones_persona_envio")
    private String senderRelations;

    public ExpenseCategories reasonCategories;
    public RelationCategories relationCategories;

    public void decryptAndParse() {
        DialogHelper helper = new DialogHelper();
        try {
            status = helper.decrypt(status);
            message = helper.decrypt(message);
            transactionReasons = helper.decrypt(transactionReasons);
            senderRelations = helper.decrypt(senderRelations);
            bufferUserId = helper.decrypt(bufferUserId);
        } catch (Exception ex) {
            ex.printStackTrace();
            status = null;
            message = null;
            transactionReasons = null;
            senderRelations = null;
            bufferUserId = null;
            return;
        }
        // Each parse has its own try, so bad reasons JSON leaves reasonCategories null but still
        // lets relationCategories be parsed.
        try {
            reasonCategories = new Gson().fromJson(transactionReasons, ExpenseCategories.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        try {
            relationCategories = new Gson().fromJson(senderRelations, RelationCategories.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    public String getBufferUserId() {
        return bufferUserId;
    }

    public String getMessage() {
        return message;
    }
}
