/*
 * Adds success and error_code to the base fields, decodes them after the base pair, and renders
 * status, message and success in toString.
 */
package app.api.model;

import app.core.DialogHelper;
import com.google.gson.annotations.SerializedName;

public class SuccessResponse extends BaseResponse2 {

    @SerializedName("success")
    public String success;
    @SerializedName("error_code")
    public String errorCode;

    @Override
    public void decodeFields() {
        super.decodeFields();

        try {
            this.success = DialogHelper.INSTANCE.decode(this.success);
            this.errorCode = DialogHelper.INSTANCE.decode(this.errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        // For status "ok", message null and success "1" the result is
        // app.api.model.SuccessResponse@<hex>[status=ok,message=<null>,success=1]; errorCode is
        // not printed.
        StringBuilder output = new StringBuilder();

        output.append(SuccessResponse.class.getName())
                .append('@')
                .append(Integer.toHexString(System.identityHashCode(this)))
                .append('[');

        output.append("status=").append(status == null ? "<null>" : status).append(',');
        output.append("message=").append(message == null ? "<null>" : message).append(',');
        output.append("success=").append(success == null ? "<null>" : success).append(',');

        // The last field appended ends with a comma, which is turned into the closing bracket.
        if (output.charAt(output.length()-1) == ',') {
            output.setCharAt(output.length()-1, ']');
        }else {
            output.append(']');
        }

        return output.toString();
        
    }

    /** Same as decodeFields(). */
    public void sanitizeFields() {
        decodeFields();
    }
}
