package com.oblazo.android.inapp.services

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.oblazo.android.inapp.Utils.EventUtils
import com.oblazo.android.inapp.models.InApp
import com.oblazo.android.inapp.models.InAppAction
import org.json.JSONObject

/**
 * Sends the click event of an in-app (EventUtils.sendEventClick), from the extras set by
 * ServiceUtils.registerInAppStatistics: the in-app JSON (com.oblazo.android.EXTRA_INAPP) and the
 * tapped action (StatisticInAppService.EXTRA_ACTION), whose action id goes with the event.
 */
class StatisticInAppService : Service() {

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        try {
            val inAppJson = intent?.getStringExtra("com.oblazo.android.EXTRA_INAPP")
            if (inAppJson != null) {
                val inApp = InApp(inAppJson)
                intent.getStringExtra("StatisticInAppService.EXTRA_ACTION")?.let {
                    inApp.properties.action = InAppAction(JSONObject(it))
                }
                EventUtils.sendEventClick(applicationContext, inApp)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        stopSelf(startId)
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
