/*
 * decodeAndParse passes status, message and data through DialogHelper.decode, then parses the
 * decoded data as JSON into session. Call it before reading getStatus or session. Until then,
 * status is the raw value and session is null, and a failed parse also leaves session as it was.
 */
package experian.api;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import app.core.DialogHelper;

public final class ExperianResponse {

    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private String data;

    public SessionData session;

    public final void decodeAndParse() {
        this.status = DialogHelper.INSTANCE.decode(this.status);
        this.message = DialogHelper.INSTANCE.decode(this.message);
        this.data = DialogHelper.INSTANCE.decode(this.data);
        try {
            Gson parser = new Gson();
            this.session = (SessionData) parser.fromJson(this.data, SessionData.class);
        } catch (Exception ignored) {
            // session stays unset when the data cannot be parsed
        }
    }

    public final String getStatus() {
        return this.status;
    }
}
