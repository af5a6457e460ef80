package activationmodel;

import activationdata.ActivationTokenResponse;

/**
 * ActivationTokenResponse under the name the CE activation's requests
 * (app.changephone.ScreenTask) parse it by.
 */
public class ActivationResponse extends ActivationTokenResponse {
}
