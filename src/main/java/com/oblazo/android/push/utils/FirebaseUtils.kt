package com.oblazo.android.push.utils

import android.app.ActivityManager
import android.content.Context
import android.content.SharedPreferences

import com.google.firebase.messaging.RemoteMessage
import com.oblazo.android.commons.models.CorePush
import com.oblazo.android.commons.models.ErrorCode
import com.oblazo.android.commons.utils.CorePreferenceUtils
import com.oblazo.android.commons.utils.CoreValidations
import com.oblazo.android.commons.utils.ErrorUtils
import com.oblazo.android.commons.utils.Log
import com.oblazo.android.commons.utils.Utils
import com.oblazo.android.push.callbacks.PushTokenCallback
import com.oblazo.android.push.models.Push
import com.oblazo.android.push.models.PushErrorModel
import com.oblazo.android.push.models.PushNotification

import org.json.JSONException
import org.json.JSONObject

object FirebaseUtils {

    private const val TAG = "[IND]FirebaseUtils"

    /**
     * Envia una notificación oblazo desde firebase
     *
     * @param context Contexto
     * @param remoteMessage Mensaje de firebase
     * @return True si es oblazo y se ha lanzado la notificación
     */
    fun pushNotificationOblazo(context: Context, remoteMessage: RemoteMessage): Boolean? {
        val logger = Log(TAG, context)
        logger.d(
            """
            From: ${remoteMessage.from}
            To: ${remoteMessage.to}
            """.trimIndent()
        ).writeLog()
        // Returns null when the message carries no data. Otherwise it returns whether the
        // notification was shown.
        return if (remoteMessage.data != null) {
            //se validan data adicional
            showNotification(context, JSONObject(remoteMessage.data))
        } else {
            null
        }
    }

    /**
     * Obtiene el token de preferences de firebase
     *
     * @param context Contexto
     * @return token de firebase
     */
    fun getFirebaseSharedPreferencesToken(context: Context): String? {
        try {
            // The Firebase token is cached in this preferences file under the key
            // "|T|<senderId>|*", as a JSON object holding a "token" field.
            val firebaseSharedPreferences: SharedPreferences = context.getSharedPreferences(
                "com.google.android.gms.appid", Context.MODE_PRIVATE
            )
            val pushToken: String? = firebaseSharedPreferences.getString(
                "|T|" + PushPreferenceUtils.getSenderId(
                    context
                ) + "|*", ""
            )
            // An absent key gives the empty default, which skips parsing. Malformed JSON also ends
            // in null.
            if (pushToken != null && !pushToken.contentEquals("")) {
                val firebasePushToken = JSONObject(pushToken)

                if (firebasePushToken.has("token")) {
                    return firebasePushToken.getString("token")
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Comprueba si el mensaje de firebase es un push de oblazo para esta app
     *
     * @param context       Contexto
     * @param remoteMessage Mensaje de firebase
     * @return True si el appKey del push es válido y coincide con el de la app
     */
    fun isOblazoPush(context: Context?, remoteMessage: RemoteMessage): Boolean {
        val data = JSONObject(remoteMessage.data)
        try {
            val push: CorePush = Push(context, data)
            // The app key must be present, pass validation, and equal the stored one. Any
            // exception while building the push gives false.
            if (push.appKey != null && CoreValidations.isValidated(push.appKey)
                && push.appKey == CorePreferenceUtils.getAppKey(context)
            ) {
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Muestra la notificación push
     *
     * @param data El data necesario para construir la notificación
     * @return True si ha sido posible mostrar la notificación
     */
    fun showNotification(context: Context, data: JSONObject): Boolean {
        val logger = Log(TAG, context)
        try {
            logger.i("Data: " + data.toString(4)).writeLog()
            val push = Push(context, data)
            logger.d("appKey: " + push.appKey).writeLog()
            // A push whose app key differs from this app's is not shown and gives false.
            return if (push.appKey != null && push.appKey == CorePreferenceUtils.getAppKey(context)) {
                val notification = PushNotification(push)
                notification.showNotification(context)
                // The auto module is optional. When the class lookup gives null, the reflective
                // call is skipped.
                val msgImplemented =
                    Utils.isImplementedClass("com.oblazo.android.auto.utils.NotificationUtils")
                //si el módulo auto está presente, se le pasa también el push
                msgImplemented?.getDeclaredMethod(
                    "showNotificationSDL",
                    Context::class.java,
                    String::class.java
                )?.invoke(msgImplemented, context, push.toString())
                true
            } else {
                false
            }
        } catch (e: JSONException) {
            logger.e(
                ErrorUtils.showError(
                    ErrorCode.GENERAL_ERROR,
                    "showNotification: " + e.localizedMessage
                )
            ).writeLog()
            return false
        }
    }

    /**
     * Comprueba si el servicio indicado esta corriendo
     *
     * @param context       Contexto
     * @param serviceClass  Clase del servicio que se busca
     * @return True si el servicio está corriendo
     */
    fun isMyServiceRunning(context: Context, serviceClass: Class<*>): Boolean {
        val manager: ActivityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val list: MutableList<ActivityManager.RunningServiceInfo> =
            manager.getRunningServices(Int.MAX_VALUE)
        if (list.isNotEmpty()) {
            // Services are matched by fully qualified class name.
            for (i: ActivityManager.RunningServiceInfo in list) {
                if (i.service.className == serviceClass.name) {
                    return true
                }
            }
        }
        return false
    }

    fun setPushToken(context: Context) {
        val logger = Log(TAG, context)
        ServiceUtils.getPushToken(context, object : PushTokenCallback() {
            override fun onSuccess(token: String?) {
                logger.d(
                    """Refreshed token: $token"""
                ).writeLog()

                // The stored token is read before it is overwritten, so both checks compare
                // against the previous value.
                if (PushPreferenceUtils.getPushToken(context) == null
                    || token != null && token != PushPreferenceUtils.getPushToken(context)
                ) {
                    ServiceUtils.registerPushToken(context, token, -1)
                }
                // The received token is stored whether or not registration ran.
                PushPreferenceUtils.setPushToken(context, token)
            }

            override fun onError(error: PushErrorModel) {
                logger.e(
                    error.errorMessage?.errorMessage
                ).writeLog()
            }

        })
    }

}
