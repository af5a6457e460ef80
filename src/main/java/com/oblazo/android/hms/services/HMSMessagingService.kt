/*
 * Receives HMS push tokens and data messages. A new token is registered only when it differs from
 * the stored one, and it is then saved. Each data message is parsed into an HMSPush and dropped
 * unless its app key matches the stored app key. An accepted push then moves to an IO coroutine,
 * which downloads the optional image and shows the notification. newPush keeps the last parsed
 * push, and image holds the downloaded bitmap while showNotification runs.
 */
package com.oblazo.android.hms.services

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.huawei.hms.push.HmsMessageService
import com.huawei.hms.push.RemoteMessage
import com.oblazo.android.commons.utils.CorePreferenceUtils
import com.oblazo.android.commons.utils.Log
import com.oblazo.android.hms.models.HMSErrorCode
import com.oblazo.android.hms.models.HMSPush
import com.oblazo.android.hms.models.HMSPushNotification
import com.oblazo.android.hms.utils.HMSPreferenceUtils
import com.oblazo.android.push.utils.ServiceUtils as HMSUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import java.io.InputStream
import java.net.URL

/**
 * HMS messaging service
 */
open class HMSMessagingService : HmsMessageService() {
    private val TAG = "[IND]HMSMessaging"
    var newPush: HMSPush? = null
    var image: Bitmap? = null

    override fun onNewToken(token: String?) {
        super.onNewToken(token)
        android.util.Log.d(TAG, "Refreshed Huawei token: $token")
        newToken(token)
    }

    override fun onTokenError(e: Exception?) {
        super.onTokenError(e)
        val log: Log = Log(TAG, applicationContext)
        // The tag is joined straight onto the error message, and a null exception logs the tag
        // followed by "null".
        log.e(TAG + e?.localizedMessage).writeLog()
    }

    private fun newToken(token: String?) {
        // Registration runs only when no token is stored yet or the incoming token differs from the
        // stored one.
        if (HMSPreferenceUtils.getPushToken(applicationContext) == null ||
            token != null && token != HMSPreferenceUtils.getPushToken(applicationContext)
        ) {
            HMSUtils.registerPushToken(applicationContext, token, -1)
        }
        // The token is saved after the comparison, so the check above still sees the previous
        // value; a null token is saved as well.
        HMSPreferenceUtils.setPushToken(applicationContext, token)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage?) {
        val log: Log = Log(TAG, applicationContext)
        if (remoteMessage == null) {
            return
        }
        log.d(("From: " + remoteMessage.from + " To: " + remoteMessage.to).trimIndent()).writeLog()
        if (remoteMessage.data == null) {
            return
        }
        try {
            // A malformed payload throws JSONException, which the catch below swallows, so no
            // notification is shown.
            val data = JSONObject(remoteMessage.data)
            log.i("Data: " + data.toString(4)).writeLog()
            val push = HMSPush(applicationContext, data)
            newPush = push
            log.d("appKey: " + push.appKey).writeLog()
            // A push is ignored unless its app key is present and equals the app key held in the
            // core preferences.
            if (push.appKey == null) {
                return
            }
            if (push.appKey != CorePreferenceUtils.getAppKey(applicationContext)) {
                return
            }
            // image is cleared first so that a bitmap from an earlier push is not carried into
            // this notification when the new push has no image.
            GlobalScope.launch(Dispatchers.IO) {
                image = null
                push.image?.let {
                    // the image is downloaded before the notification is shown
                    val result = GlobalScope.async { getImage(it, log) }
                    image = result.await()
                }
                showNotification(applicationContext, push)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Returns the decoded bitmap, or null when url is null, the stream cannot be read or decoding
     * fails; use closes the stream either way.
     */
    suspend fun getImage(url: String?, log: Log): Bitmap? {
        try {
            url?.let {
                val input: InputStream?
                val urlConnection = URL(it)
                input = urlConnection.openStream()
                return input.use { BitmapFactory.decodeStream(it) }
            }
        } catch (e: java.lang.Exception) {
            try {
                // The log line is the reception error code followed by "get Image" and the
                // exception message.
                log.e("${HMSErrorCode.PUSH_RECEPTION_ERROR}get Image" + e.localizedMessage).writeLog()
            } catch (e2: java.lang.Exception) {
                log.e("${HMSErrorCode.PUSH_RECEPTION_ERROR}get Image" + e2.localizedMessage).writeLog()
            }
        }
        return null
    }

    /**
     * Open so subclasses can change how the notification is built; a null context shows nothing.
     */
    open fun showNotification(context: Context?, push: HMSPush) {
        if (context == null) return
        val pushNotification = HMSPushNotification(push)
        pushNotification.showNotification(context)
    }
}
