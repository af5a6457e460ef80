package com.oblazo.android.inapp.models

/**
 * Type of an in-app form input; value is the "type" of the input in the form JSON.
 */
enum class InAppFormType(val value: String) {
    TEXT("text"),
    NUMBER("number"),
    CHECKBOX("checkbox"),
    RADIO("radio"),
    SELECT("select");

    companion object {
        /**
         * Case-insensitive lookup; unknown or null gives null.
         */
        fun fromValue(value: String?): InAppFormType? =
            values().firstOrNull { it.value.equals(value, true) || it.name.equals(value, true) }
    }
}
