package com.oblazo.android.commons.models

/**
 * Fields describing the device that are shared by the push and in-app device models.
 */
open class CoreDevice {
    var platform: String? = null
    var version: String? = null
    var productName: String? = null
    var productVersion: String? = null
    var osName: String? = null
    var osVersion: String? = null
    var deviceBrand: String? = null
    var deviceModel: String? = null
    var operator: String? = null
    var deviceType: String? = null
    var appVersion: String? = null
    var locale: String? = null
    var timeZone: String? = null
    var timeOffset: Int = 0
    var externalCode: String? = null
    var enabled: Boolean = true
}
