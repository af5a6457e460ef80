package com.oblazo.android.inapp.models

/**
 * Messages of the in-app module errors, paired by ordinal with [InAppErrorCode].
 */
enum class InAppErrorMessage(val errorMessage: String?) {
    INAPP_ERROR("In-app general error"),
    INAPP_NOT_FOUND("The in-app was not found"),
    INAPP_BAD_REQUEST("appKey is null or has not a correct format"),
    INAPP_WAS_EXPIRED("The in-app has expired"),
    INAPP_WAS_SHOWN_MANY_TIMES("The in-app was shown too many times"),
    INAPP_WAS_CLICKED_MANY_TIMES("The in-app was clicked too many times"),
    POPUP_DISMISSED_FOREVER("The pop up was dismissed forever"),
    POPUP_WAS_SHOWN_MANY_TIMES("The pop up was shown too many times"),
    POPUP_WAS_CLICKED_MANY_TIMES("The pop up was clicked too many times"),
    INAPP_FORM_FIELD_IS_EMPTY("A required form field is empty"),
    INAPP_FORM_TYPE_NOT_CORRECT("A form field has not the correct type"),
    INAPP_CONTENT_MESSAGE("The in-app content could not be loaded")
}
