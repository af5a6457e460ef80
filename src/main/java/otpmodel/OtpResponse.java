package otpmodel;

import tokens.ValidateTokenResponse;

/**
 * ValidateTokenResponse under the name the token check's request (app.changephone.ScreenTask
 * kind 5) parses it by.
 */
public class OtpResponse extends ValidateTokenResponse {
}
