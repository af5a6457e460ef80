/*
 * Invisible activity for in-app message taps. When it is launched with an in-app id extra, it
 * records statistics through ServiceUtils and then opens the wrapped action intent. If nothing can
 * handle that intent, it falls back to the app's own launcher intent. It finishes in onCreate in
 * every case, so it never shows a screen.
 */
package com.oblazo.android.inapp

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.oblazo.android.commons.utils.Log
import com.oblazo.android.inapp.Utils.ServiceUtils

class HiddenInAppActivity : AppCompatActivity() {

    private var log: Log? = null
    private val TAG: String = "HiddenInAppActivity"

    private fun onHandleIntentAction(intent: Intent?) {
        try {
            // NEW_TASK is added to the forwarded intent; any exception from resolving or starting
            // an activity is printed and swallowed.
            intent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (intent?.resolveActivity(packageManager) != null) {
                startActivity(intent)
            } else {
                val context = this.applicationContext
                val defaultIntent = context.packageManager.getLaunchIntentForPackage(packageName)
                defaultIntent?.addCategory(Intent.CATEGORY_LAUNCHER)
                context.startActivity(defaultIntent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        log = Log(TAG, this)
        val intent = intent
        if (intent != null && intent.hasExtra("StatisticInAppService.EXTRA_INAPP_ID")) {
            ServiceUtils.registerInAppStatistics(applicationContext, intent)
            if (intent.hasExtra("StatisticInAppService.EXTRA_INTENT_ACTION")) {
                onHandleIntentAction(intent.getParcelableExtra("StatisticInAppService.EXTRA_INTENT_ACTION"))
            }
        }
        finish()
    }
}
