package app.model2;

import g7.j_2;
import g7.w_2;

import app.core.DialogHelper;

public class TransactionResponse {

    @h7.b_2("status")
    private String status;

    @h7.b_2("message")
    private String message;

    @h7.b_2("buffer_user_id")
    private String bufferUserId;

    @h7.b_2("motivos_transaccion")
    private String transactionReasons;

    @h7.b_2("relaciones_persona_envio")
    private String senderRelations;

    public ExpenseCategories reasonCategories;
    public RelationCategories relationCategories;

    /**
     * Decryption runs before the two parses. Each parse has its own try, so one failing still
     * leaves the other set. A failed parse leaves its field null.
     */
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
        }
        try {
            reasonCategories = new j_2().b(transactionReasons, ExpenseCategories.class);
        } catch (w_2 e) {
            e.printStackTrace();
        }
        try {
            relationCategories = new j_2().b(senderRelations, RelationCategories.class);
        } catch (w_2 e) {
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
