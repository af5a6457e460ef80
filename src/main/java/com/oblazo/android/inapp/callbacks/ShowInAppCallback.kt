package com.oblazo.android.inapp.callbacks

import android.webkit.WebView
import com.oblazo.android.inapp.models.InApp
import com.oblazo.android.inapp.models.InAppErrorModel

/**
 * Events of an in-app shown by the SDK (in a WebView or as a pop up). Every method has an empty
 * default, so apps override only what they need. inAppCode is the code the app asked for.
 */
open class ShowInAppCallback {

    /** The in-app page finished loading in the WebView. */
    open fun onLoad(inAppCode: String, webView: WebView) {}

    /** The in-app could not be shown; message tells why. */
    open fun onFail(inAppCode: String, webView: WebView?, message: String) {}

    /** The in-app has been on screen for its showTime (seconds). */
    open fun onShowTimeFinished(inAppCode: String, webView: WebView, timeSeconds: Int) {}

    /** An action of the in-app was tapped. */
    open fun didClicked() {}

    /** The pop up was closed by the user. */
    open fun didClosed() {}

    /** The pop up was closed with "do not show again". */
    open fun didDismissed() {}

    /** The in-app passed its display checks. */
    open fun onSuccess(inApp: InApp?) {}

    open fun didExpired(inApp: InApp?, errorModel: InAppErrorModel) {}

    open fun didDismissForever(inApp: InApp?, errorModel: InAppErrorModel) {}

    open fun didShowManyTimes(inApp: InApp?, errorModel: InAppErrorModel) {}

    open fun didClickOut(inApp: InApp?, errorModel: InAppErrorModel) {}

    /** The form of the in-app was sent. */
    open fun didFormSubmit(inApp: InApp) {}

    /** The form of the in-app has errors, one per failing input. */
    open fun didFormError(inApp: InApp, errors: ArrayList<InAppErrorModel>) {}
}
