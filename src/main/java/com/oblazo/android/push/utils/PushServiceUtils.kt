package com.oblazo.android.push.utils

import android.content.Context
import com.oblazo.android.commons.models.ErrorCode
import com.oblazo.android.commons.utils.CorePreferenceUtils
import com.oblazo.android.commons.utils.ErrorUtils
import com.oblazo.android.commons.utils.Log
import com.oblazo.android.push.models.Push
import com.oblazo.android.push.models.PushNotification
import org.json.JSONException
import org.json.JSONObject

internal object PushServiceUtils {

    private const val TAG = "[IND]PushServiceUtils"


    /**Method verifies is a Push from oblaZo given the map received
     * @param context Context of the app
     * @param remoteMessage map received attached from a notification
     * @return true if is a push with oblaZo
     */
    fun isPushOblazo(context: Context, remoteMessage: Map<String, String>) : Boolean {
        val log = Log(TAG, context)
        // Every payload value enters the JSON as a string, so numbers or nested data arrive as
        // text.
        val obj = JSONObject(remoteMessage)
        try {
            log.i("Data: ${obj.toString(4)}").writeLog()
            val push = Push(context, obj)
            log.d("appKey: ${push.getAppKey()}").writeLog()
            // The notification is shown, and true returned, only when the payload carries an
            // appKey equal to the locally stored one. A missing or different appKey falls through
            // to false.
            push.getAppKey()?.let {
                if (push.getAppKey() == CorePreferenceUtils.getAppKey(context)) {
                    PushNotification(push).showNotification(context)
                    return true
                }
            }
        } catch (e: JSONException){
            log.e(ErrorUtils.showError(ErrorCode.GENERAL_ERROR, "isPushOblazo: ${e.localizedMessage}")).writeLog()
        }
        return false
    }

}
