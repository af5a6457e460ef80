/*
 * Takes a periodic Wi-Fi reading as a JobService. When network events, the Wi-Fi filter and a
 * positive update interval are all enabled in PushPreferenceUtils, it passes the current SSID and
 * supplicant state to WifiUtils.setWifiRequest and arms a one-shot alarm to WifiWakeLockReceiver
 * after that interval. On Android S and later the reading arrives later through a registered
 * NetworkCallback, so onStartJob returns true and the callback calls jobFinished; onDestroy then
 * unregisters the callback held in networkCallback. Before S the reading comes straight from
 * WifiManager and the job ends at once.
 */
package com.oblazo.android.push.services

import android.app.AlarmManager
import android.app.PendingIntent
import android.app.job.JobParameters
import android.app.job.JobService
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build

import com.oblazo.android.commons.utils.IntentUtils
import com.oblazo.android.commons.utils.Log
import com.oblazo.android.push.receivers.WifiWakeLockReceiver
import com.oblazo.android.push.utils.PushPreferenceUtils
import com.oblazo.android.push.utils.WifiUtils

/**
 * Registra el evento wifi on/off cada X minutos para tener en cuenta que sigue activo
 */
class WifiStatusService : JobService() {

    /**
     * Set only on the pre-S path; the S path reads Wi-Fi data from the callback instead.
     */
    private var wifiManager: WifiManager? = null

    /**
     * The network callback this run registered, unregistered when the service is destroyed
     */
    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    /**
     * Alarma para que la app registre en wifi
     */
    private fun registerWifiAlarmService(context: Context) {
        val logger = Log("WifiStatusService", context)
        val alarmManager = context.getSystemService(ALARM_SERVICE) as AlarmManager
        val alarmJobGpsServiceIntent = Intent(context, WifiWakeLockReceiver::class.java)
        alarmJobGpsServiceIntent.action = WifiWakeLockReceiver.ACTION_NETWORK_ALARM

        // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on each call, so
        // AlarmManager.set replaces any pending alarm instead of adding another.
        val pendingIntentNetwork: PendingIntent = PendingIntent.getBroadcast(
            context,
            0,
            alarmJobGpsServiceIntent,
            IntentUtils.getPendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT)
        )
        try {
            logger.d("WiFi Status Service->registerWifiAlarmService")
            val minutes = PushPreferenceUtils.getNetworkUpdateMinutes(context)
            // Fires once: with 15 minutes configured, the alarm goes off 15 * 60 * 1000 = 900000
            // ms from now and wakes the device if it sleeps.
            alarmManager.set(
                AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + minutes * 60 * 1000,
                pendingIntentNetwork
            )
        } catch (e: NullPointerException) {
            logger.e(e.toString())
        }
    }

    override fun onStartJob(jobParameters: JobParameters?): Boolean {
        val context: Context = applicationContext
        // If any check fails, nothing is read and no alarm is armed.
        if (PushPreferenceUtils.getNetworkEventsEnabled(context) &&
            PushPreferenceUtils.getWifiFilterEnabled(context) &&
            PushPreferenceUtils.getNetworkUpdateMinutes(context) > 0
        ) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    val networkRequest = NetworkRequest.Builder()
                        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                        .build()

                    val connectivityManager =
                        context.getSystemService<ConnectivityManager>(ConnectivityManager::class.java)

                    // FLAG_INCLUDE_LOCATION_INFO lets transportInfo carry the real SSID; the
                    // callback is kept in networkCallback so onDestroy can unregister it.
                    connectivityManager.registerNetworkCallback(
                        networkRequest,
                        object : ConnectivityManager.NetworkCallback(
                            ConnectivityManager.NetworkCallback.FLAG_INCLUDE_LOCATION_INFO
                        ) {
                            override fun onCapabilitiesChanged(
                                network: Network,
                                networkCapabilities: NetworkCapabilities
                            ) {
                                try {
                                    super.onCapabilitiesChanged(network, networkCapabilities)
                                    // The cast throws if transportInfo is not a WifiInfo; the
                                    // catch below swallows it and the job still finishes.
                                    val wifiInfo: WifiInfo =
                                        networkCapabilities.transportInfo as WifiInfo
                                    val ssid = wifiInfo.ssid
                                    ssid?.let {
                                        // The SSID comes wrapped in double quotes; stripping them
                                        // turns "Office" into Office.
                                        val newSsid = ssid.replace("\"", "")
                                        val supplicantState = wifiInfo.supplicantState
                                        WifiUtils.setWifiRequest(
                                            context,
                                            newSsid,
                                            supplicantState
                                        )
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                                // One reading a run: the job ends, and onDestroy unregisters this callback.
                                jobFinished(jobParameters, false)
                            }
                        }.also { networkCallback = it }
                    )
                    // The alarm is armed right after registration, before any reading arrives.
                    registerWifiAlarmService(context)
                    // The job stays in progress until the callback's reading.
                    return true
                } else {
                    wifiManager =
                        context.getSystemService(Context.WIFI_SERVICE) as WifiManager
                    // A null manager or SSID skips the reading but still arms the alarm below.
                    wifiManager.let { wifi ->
                        if (wifi?.connectionInfo?.ssid != null) {
                            val ssid = wifi.connectionInfo.ssid
                            val newSsid = ssid.replace("\"", "")
                            val supplicantState = wifi.connectionInfo.supplicantState
                            WifiUtils.setWifiRequest(context, newSsid, supplicantState)
                        }
                    }
                    registerWifiAlarmService(context)
                }
            } catch (e: Exception) {
                // Any exception, including a failed registration on S, is printed, and the job
                // ends through the final return false, possibly without an alarm.
                e.printStackTrace()
            }
        }
        // Returning false tells JobScheduler the work is done: nothing is left running.
        return false
    }

    /**
     * Returning true asks JobScheduler to reschedule the job when the system stops it before
     * jobFinished.
     */
    override fun onStopJob(params: JobParameters?): Boolean {
        return true
    }

    /**
     * networkCallback is set only when the S path registered one, so earlier versions skip
     * unregistering.
     */
    override fun onDestroy() {
        networkCallback?.let {
            applicationContext.getSystemService(ConnectivityManager::class.java).unregisterNetworkCallback(it)
        }
        super.onDestroy()
    }

}
