package com.oblazo.android.inapp.Utils

import android.content.Context
import android.content.Intent
import com.oblazo.android.inapp.HiddenInAppActivity
import com.oblazo.android.inapp.models.InApp
import com.oblazo.android.inapp.models.InAppAction

/**
 * Builds the intent of HiddenInAppActivity that sends the click statistics of an in-app
 * (StatisticInAppService). The action itself is opened by the caller, so the intent carries no
 * StatisticInAppService.EXTRA_INTENT_ACTION.
 */
object InAppSendStatistics {

    fun getIntent(
        context: Context,
        isAppAction: Boolean,
        intentAction: Intent?,
        origin: String,
        inApp: InApp,
        action: InAppAction?
    ): Intent? {
        val intent = Intent(context, HiddenInAppActivity::class.java)
        intent.putExtra("StatisticInAppService.EXTRA_INAPP_ID", inApp.inAppId)
        intent.putExtra("StatisticInAppService.EXTRA_INTENT_VERSION", inApp.version)
        intent.putExtra("StatisticInAppService.EXTRA_ORIGIN", origin)
        intent.putExtra("StatisticInAppService.EXTRA_IS_APP_ACTION", isAppAction)
        action?.let { intent.putExtra("StatisticInAppService.EXTRA_ACTION", it.toString()) }
        intent.putExtra("com.oblazo.android.EXTRA_INAPP", inApp.toString())
        return intent
    }
}
