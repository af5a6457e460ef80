package com.oblazo.android.push.utils

import android.content.Context
import android.net.wifi.SupplicantState
import com.oblazo.android.push.api.Client
import com.oblazo.android.push.api.requests.EventRequest

object WifiUtils {
    fun setWifiRequest(context: Context, userWifi: String, supplicantState: SupplicantState) {
        // An SSID equal to the last stored one sends nothing, so repeated callbacks for the same
        // network produce no duplicate events. A disconnect counts as the empty SSID.
        val ssid = if (supplicantState != SupplicantState.DISCONNECTED) userWifi else ""
        if (PushPreferenceUtils.getNetworkSSID(context) != null && PushPreferenceUtils.getNetworkSSID(context) == ssid) return
        val request = EventRequest(context)
        request.setEventType("update")
        if (supplicantState != SupplicantState.DISCONNECTED) {
            request.setNetworkConnected(true)
            request.setNetworkSSID(userWifi)
        } else {
            request.setNetworkConnected(false)
            request.setNetworkSSID(null)
        }
        // The SSID is stored before the event is posted and without waiting for its result. This
        // holds for disconnects too, which store an empty SSID.
        PushPreferenceUtils.setNetworkSSID(context, ssid)
        Client.postSendNetworkEvent(request, null)
    }
}
