package app.loan.model;

import java.util.ArrayList;
import java.util.List;

import app.core.DialogHelper;

import com.google.gson.annotations.SerializedName;

public class QuestionsResponse {

    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    @SerializedName("preguntas")
    private String questions;

    public List<Object> answers = new ArrayList<>();

    /**
     * Decodes only status and message. The "preguntas" text is left in its received form, and
     * answers is never touched here.
     */
    public void decodeFields() {
        DialogHelper dialogHelper = new DialogHelper();
        this.status = dialogHelper.decode(this.status);
        this.message = dialogHelper.decode(this.message);
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }
}
