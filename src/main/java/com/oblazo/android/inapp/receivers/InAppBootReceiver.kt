package com.oblazo.android.inapp.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.oblazo.android.inapp.InAppConfiguration
import com.oblazo.android.inapp.Utils.ServiceUtils

/**
 * BootReceiver
 * Receives an Intent after the boot complete and registers the services again
 */
class InAppBootReceiver : BroadcastReceiver() {

    /**
     * A null context leaves nothing registered; otherwise the services are registered again with a
     * new InAppConfiguration.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        context?.run {
            ServiceUtils.registerServices(this, InAppConfiguration())
        }
    }
}
