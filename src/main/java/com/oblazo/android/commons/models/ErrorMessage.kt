package com.oblazo.android.commons.models

/**
 * Messages of the SDK core errors, paired by ordinal with [ErrorCode].
 */
enum class ErrorMessage(val errorMessage: String?) {
    GENERAL_ERROR("General error"),
    BAD_REQUEST_SERVER_ERROR("Bad request"),
    UNAUTHORIZED_SERVER_ERROR("Unauthorized"),
    FORBIDDEN_SERVER_ERROR("Forbidden"),
    NOT_FOUND_SERVER_ERROR("Not found"),
    CONFLICT_SERVER_ERROR("Conflict"),
    INTERNAL_SERVER_ERROR("Internal server error"),
    SERVICE_UNAVAILABLE_SERVER_ERROR("Service unavailable"),
    APPKEY_BAD_REQUEST("appKey is null or has not a correct format"),
    NETWORK_ERROR("The server could not be reached")
}
