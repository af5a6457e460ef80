package com.oblazo.android.inapp.models

/**
 * Error codes of the in-app module, paired by ordinal with [InAppErrorMessage].
 */
enum class InAppErrorCode(val errorId: Int?) {
    INAPP_ERROR(6000),
    INAPP_NOT_FOUND(6001),
    INAPP_BAD_REQUEST(6002),
    INAPP_WAS_EXPIRED(6003),
    INAPP_WAS_SHOWN_MANY_TIMES(6004),
    INAPP_WAS_CLICKED_MANY_TIMES(6005),
    POPUP_DISMISSED_FOREVER(6006),
    POPUP_WAS_SHOWN_MANY_TIMES(6007),
    POPUP_WAS_CLICKED_MANY_TIMES(6008),
    INAPP_FORM_FIELD_IS_EMPTY(6009),
    INAPP_FORM_TYPE_NOT_CORRECT(6010),
    INAPP_CONTENT_MESSAGE(6011)
}
