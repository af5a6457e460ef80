package com.oblazo.android.push.models

/**
 * Error codes of the push module, paired by ordinal with [PushErrorMessage].
 */
enum class PushErrorCode(val errorId: Int?) {
    PUSH_GENERAL_ERROR(2000),
    PUSH_INITIALIZATION_ERROR(2001),
    PUSH_DEVICE_ERROR(2002),
    PUSH_TOPICS_ERROR(2003),
    PUSH_FCM_REGISTRATION(2004),
    PUSH_FCM_GET_INSTANCE(2005),
    PUSH_TOKEN_ERROR(2006),
    PUSH_RECEPTION_ERROR(2007),
    PUSH_EVENT_ERROR(2008)
}
