package app.response;

import tokens.GenerateTokenResponse;

/**
 * GenerateTokenResponse under the name the token request (app.migration.RegistrationStepTask)
 * parses it by.
 */
public class ServerPayload extends GenerateTokenResponse {
}
