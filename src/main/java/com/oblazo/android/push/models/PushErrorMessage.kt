package com.oblazo.android.push.models

/**
 * Messages of the push module errors, paired by ordinal with [PushErrorCode].
 */
enum class PushErrorMessage(val errorMessage: String?) {
    PUSH_GENERAL_ERROR("Push general error"),
    PUSH_INITIALIZATION_ERROR("The SDK could not be initialized"),
    PUSH_DEVICE_ERROR("The device could not be updated"),
    PUSH_TOPICS_ERROR("The topics could not be updated"),
    PUSH_FCM_REGISTRATION("Fetching the FCM registration token failed"),
    PUSH_FCM_GET_INSTANCE("Firebase Messaging is not available"),
    PUSH_TOKEN_ERROR("The push token could not be obtained"),
    PUSH_RECEPTION_ERROR("The push could not be shown"),
    PUSH_EVENT_ERROR("The event could not be sent")
}
