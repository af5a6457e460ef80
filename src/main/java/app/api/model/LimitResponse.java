/*
 * Response with success, error_code and limit on top of the base fields; decodeFields decodes the
 * base pair, then these three in one try, so a failure stops the remaining ones and leaves them
 * raw.
 */
package app.api.model;

import app.core.DialogHelper;
import com.google.gson.annotations.SerializedName;

public class LimitResponse extends BaseResponse2{

    @SerializedName("success")
    public String success;
    @SerializedName("error_code")
    public String errorCode;
    @SerializedName("limit")
    public String limit;

    @Override
    public void decodeFields() {
        super.decodeFields();

        try {
            this.success = DialogHelper.INSTANCE.decode(this.success);
            this.errorCode = DialogHelper.INSTANCE.decode(this.errorCode);
            this.limit = DialogHelper.INSTANCE.decode(this.limit);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
