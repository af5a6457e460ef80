package com.oblazo.android.inapp.callbacks

import com.oblazo.android.inapp.models.InApp
import com.oblazo.android.inapp.models.InAppErrorModel

/**
 * Result of Oblazo.inAppGet / showCustomInApp: the in-app to show, or why there is none.
 */
abstract class InAppCallback {
    abstract fun onSuccess(inApp: InApp)
    abstract fun onError(error: InAppErrorModel)
}
