package com.oblazo.android.commons.models

/**
 * Layout of a push notification, read by name from the push "layout" field.
 */
@Suppress("EnumEntryName")
enum class Layout {
    layout_native,
    half_width,
    full_width,
    custom
}
