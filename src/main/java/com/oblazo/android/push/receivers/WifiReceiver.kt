/*
 * Handles Wi-Fi scan broadcasts: onReceive fetches the WifiManager from the application context
 * and routes on the EXTRA_RESULTS_UPDATED flag to scanSuccess or scanFailure, both of which read
 * scanResults.
 */
package com.oblazo.android.push.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager

class WifiReceiver : BroadcastReceiver() {

    private var wifiManager: WifiManager? = null

    private fun scanFailure() {
        wifiManager?.scanResults
    }

    private fun scanSuccess() {
        wifiManager?.scanResults
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        wifiManager = context?.applicationContext?.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val success = intent?.getBooleanExtra(WifiManager.EXTRA_RESULTS_UPDATED, false)
        // A null intent or a missing extra takes the failure path.
        if (intent != null && success == true) {
            scanSuccess()
        } else {
            scanFailure()
        }
    }
}
