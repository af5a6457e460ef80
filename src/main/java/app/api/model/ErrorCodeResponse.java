/*
 * Adds success and error_code to the base fields; decodeFields decodes the base pair first, then
 * these two, printing any exception instead of throwing.
 */
package app.api.model;

import app.core.DialogHelper;
import com.google.gson.annotations.SerializedName;

public class ErrorCodeResponse extends BaseResponse2{

    @SerializedName("success")
    public String success;
    @SerializedName("error_code")
    public String errorCode;

    @Override
    public void decodeFields() {
        super.decodeFields();

        // A throw on success leaves errorCode raw.
        try {
            this.success = DialogHelper.INSTANCE.decode(this.success);
            this.errorCode = DialogHelper.INSTANCE.decode(this.errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
