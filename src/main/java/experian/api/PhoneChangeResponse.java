package experian.api;

import com.google.gson.annotations.SerializedName;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.core.DialogHelper;

/**
 * Reply to the change-phone identity step (ApiTask kind 10), read by ServiceCallTask kind 27:
 * status, code and message, plus a data object with operation_token, or title/body and a new
 * question ({question, question_code}) when the process must be repeated. Call decode once after
 * parsing; it decodes every text, data values included.
 */
public final class PhoneChangeResponse {
    @SerializedName("status")
    private String status;

    @SerializedName("code")
    private String code;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    public Map<String, Object> data = new LinkedHashMap<>();

    public final void decode() {
        this.status = DialogHelper.instance.decode(this.status);
        this.code = DialogHelper.instance.decode(this.code);
        this.message = DialogHelper.instance.decode(this.message);
        if (this.data == null) {
            this.data = new LinkedHashMap<>();
        }
        decodeValues(this.data);
    }

    /** Decodes the text values of a data map in place, nested maps included. */
    @SuppressWarnings("unchecked")
    static void decodeValues(Map<String, Object> map) {
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof String) {
                entry.setValue(DialogHelper.instance.decode((String) value));
            } else if (value instanceof Map) {
                decodeValues((Map<String, Object>) value);
            } else if (value instanceof List) {
                List<Object> list = (List<Object>) value;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i) instanceof String) {
                        list.set(i, DialogHelper.instance.decode((String) list.get(i)));
                    } else if (list.get(i) instanceof Map) {
                        decodeValues((Map<String, Object>) list.get(i));
                    }
                }
            }
        }
    }

    public final String getStatus() {
        return this.status;
    }

    public final String getCode() {
        return this.code;
    }

    public final String getMessage() {
        return this.message;
    }

    /** The text of data.question, or "" when the reply carries no new question. */
    public final String getQuestion() {
        Object question = this.data == null ? null : this.data.get("question");
        if (question instanceof Map) {
            Object text = ((Map<?, ?>) question).get("question");
            return text == null ? "" : String.valueOf(text);
        }
        return "";
    }
}
