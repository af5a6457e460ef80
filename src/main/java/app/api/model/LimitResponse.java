package app.api.model;

import app.core.DialogHelper;

public class LimitResponse extends BaseResponse2{

    @h7.b_2("success")
    public String success;
    @h7.b_2("error_code")
    public String errorCode;
    @h7.b_2("limit")
    public String limit;

    /**
     * Decodes the shared fields, then success, errorCode and limit. limit stays a String, and
     * fields after a failing one stay raw.
     */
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
