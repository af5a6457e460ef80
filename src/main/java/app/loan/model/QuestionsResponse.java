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
    private String questionsJson;

    /** The questions of credit step 3, parsed from the decoded "preguntas" JSON array. */
    public List<Object> questions = new ArrayList<>();

    public List<Object> answers = new ArrayList<>();

    /**
     * Decodes status and message, and parses the decoded "preguntas" into questions. answers is
     * never touched here.
     */
    public void decodeFields() {
        DialogHelper dialogHelper = new DialogHelper();
        this.status = dialogHelper.decode(this.status);
        this.message = dialogHelper.decode(this.message);
        try {
            List<Object> parsed = new com.google.gson.Gson().fromJson(dialogHelper.decode(this.questionsJson),
                    new com.google.gson.reflect.TypeToken<List<Object>>() {}.getType());
            if (parsed != null) this.questions = parsed;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }
}
