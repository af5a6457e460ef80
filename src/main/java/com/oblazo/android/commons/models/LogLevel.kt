package com.oblazo.android.commons.models

/**
 * Minimum level written by the SDK logger. level is the number stored in preferences.
 */
enum class LogLevel(val level: Int) {
    DEBUG(0),
    INFO(1),
    WARNING(2),
    ERROR(3),
    NONE(4)
}
