package com.oblazo.android.inapp.callbacks

import com.oblazo.android.inapp.models.InApp
import com.oblazo.android.inapp.models.InAppErrorModel

/**
 * Result of looking up a stored in-app by code (InAppFilterUtils.inAppWasGot).
 */
abstract class GetInAppCallback {
    open fun notFound() {}
    open fun didFound(inApp: InApp) {}
    open fun didExpired(inApp: InApp, errorModel: InAppErrorModel) {}
    open fun didDismissForever(inApp: InApp, errorModel: InAppErrorModel) {}
    open fun didShowManyTimes(inApp: InApp, errorModel: InAppErrorModel) {}
    open fun didClickOut(inApp: InApp, errorModel: InAppErrorModel) {}
}
