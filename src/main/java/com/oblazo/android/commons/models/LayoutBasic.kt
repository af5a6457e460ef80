package com.oblazo.android.commons.models

/**
 * Basic notification layout chosen by the app; value is the number stored in preferences.
 */
@Suppress("EnumEntryName")
enum class LayoutBasic(val value: Int?) {
    basic_native(0),
    custom(1)
}
