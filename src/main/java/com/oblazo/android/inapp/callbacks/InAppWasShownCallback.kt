package com.oblazo.android.inapp.callbacks

/**
 * Result of InAppUtils.inAppWasShown: whether the in-app may still be shown.
 */
open class InAppWasShownCallback {
    open fun onSuccess() {}
    open fun didExpired() {}
    open fun didClickedManyTimes() {}
    open fun didShownManyTimes() {}
}
