package tokens;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to the registration's request for an SMS token (RegistrationStepTask): status and
 * message, both encoded on the wire.
 */
public class GenerateTokenResponse {
    @SerializedName("status")
    public String status;

    @SerializedName("message")
    public String message;
}
