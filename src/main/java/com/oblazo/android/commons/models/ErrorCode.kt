package com.oblazo.android.commons.models

/**
 * Error codes of the SDK core. Each entry is paired by ordinal with [ErrorMessage], and errorId
 * holds the HTTP status (or SDK number) that ErrorUtils.showError(errorId, ...) maps back to the
 * entry.
 */
enum class ErrorCode(val errorId: Int?) {
    GENERAL_ERROR(-1),
    BAD_REQUEST_SERVER_ERROR(400),
    UNAUTHORIZED_SERVER_ERROR(401),
    FORBIDDEN_SERVER_ERROR(403),
    NOT_FOUND_SERVER_ERROR(404),
    CONFLICT_SERVER_ERROR(409),
    INTERNAL_SERVER_ERROR(500),
    SERVICE_UNAVAILABLE_SERVER_ERROR(503),
    APPKEY_BAD_REQUEST(1001),
    NETWORK_ERROR(1002)
}
