/*
 * Helpers for the in-app message lifecycle: rendering one message's HTML in a WebView, reacting
 * when it is clicked or tapped, reporting whether it may still be shown, and clearing stored
 * messages. Taps from the page reach inAppWasTapped, which parses the action JSON and hands off to
 * inAppWasClicked. That method launches the target intent, fires the statistics intent and records
 * the click in a fixed order. Stored messages go through InAppDatabase, which each caller opens
 * and closes itself.
 */
package com.oblazo.android.inapp.Utils

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.webkit.WebView

import com.oblazo.android.commons.models.CoreAction
import com.oblazo.android.commons.models.ErrorMessage
import com.oblazo.android.inapp.InAppConstants
import com.oblazo.android.inapp.callbacks.GetInAppCallback
import com.oblazo.android.inapp.callbacks.InAppWasShownCallback
import com.oblazo.android.inapp.callbacks.ShowInAppCallback
import com.oblazo.android.inapp.dao.InAppDatabase
import com.oblazo.android.inapp.interfaces.WebAppInterface
import com.oblazo.android.inapp.models.InApp
import com.oblazo.android.inapp.models.InAppAction
import com.oblazo.android.inapp.models.InAppErrorMessage
import com.oblazo.android.inapp.models.InAppErrorModel

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object InAppUtils {
    private const val TAG = "[IND]InAppUtils"
	private const val OBLAZO_INTERFACE = "InAppOblazoInterface"

	/**
	 * Any failure to start the activity, such as no matching activity, is logged and swallowed, so
	 * callers never see it and keep going.
	 */
	private fun startIntentAction(context: Context, intent: Intent?) {
		val logger = com.oblazo.android.commons.utils.Log(TAG, context)
		try {
			context.startActivity(intent)
		} catch (e: Exception) {
			logger.e("deeplink incorrect: ${e.localizedMessage}").writeLog()
		}
	}

    /**
     * Calls deleteInApp on the DAO, if there is one, then closes the connection this call opened.
     */
    fun clearDatabase(context: Context) {
        val inAppDB = InAppDatabase(context).open()
        inAppDB.mInAppDao?.deleteInApp()
		inAppDB.close()
    }

	/**
	 * Null, empty or malformed input all give an empty array. Malformed JSON also prints its stack
	 * trace.
	 */
	fun convertToJSONArray(jsonString: String?): JSONArray {
		var jsonArray = JSONArray()
		try {
			if (jsonString != null && jsonString != "") {
				jsonArray = JSONArray(jsonString)
			}
		} catch (e: JSONException) {
			e.printStackTrace()
		}
		return jsonArray
	}

	/**
	 * The work is posted to the WebView's own thread, so this returns before anything loads. The
	 * finally block sends the print event even when setup or loading throws.
	 */
	fun drawInApp(context: Context, inApp: InApp, hole: WebView, html: String, show: ShowInAppCallback) {
		hole.post {
			var html = html
			try {
				hole.settings.javaScriptEnabled = true
				hole.isHorizontalScrollBarEnabled = false
				hole.isVerticalScrollBarEnabled = false
				hole.settings.useWideViewPort = true
				hole.settings.loadWithOverviewMode = true
				// Replace the {{key}} placeholders with the in-app custom data
				if (inApp.customData != null) {
					for ((key, value) in inApp.customData!!) {
						// Values are HTML-escaped, so customData {"name": "A&B"} turns every
						// {{name}} into A&amp;B. Placeholders with no matching key stay in the
						// page as written.
						html = html.replace("{{$key}}", TextUtils.htmlEncode(value))
					}
				}
				// The page reaches WebAppInterface under this name. It is registered before the
				// load, so script in the page can call it.
				hole.addJavascriptInterface(WebAppInterface(context, inApp, show), OBLAZO_INTERFACE)
				// No base URL is given. InAppConstants.SCRIPT is appended after the substituted
				// HTML.
				hole.loadDataWithBaseURL(null, html + InAppConstants.SCRIPT, "text/html; charset=utf-8", "utf8", null)
			} catch (e: Exception) {
				Log.e(TAG, "Error: " + InAppErrorMessage.INAPP_CONTENT_MESSAGE.errorMessage + " description: " + e.localizedMessage)
			} finally {
				EventUtils.sendEventPrint(context, inApp)
			}
		}
	}

	fun inAppWasClicked(context: Context, inApp: InApp, intent: Intent?): Boolean {
		return inAppWasClicked(context, inApp, inApp.properties.action, intent, inApp.properties.action.type === CoreAction.Type.APP)
	}

	/**
	 * A given intent takes precedence over one built from the action. App actions start their
	 * target before the statistics intent, and other actions start theirs after it and after the
	 * click is recorded. Returns false only if the statistics or click-recording step throws. A
	 * failed target launch is swallowed in startIntentAction.
	 */
	fun inAppWasClicked(context: Context, inApp: InApp, action: InAppAction?, intent: Intent?, isAppAction: Boolean): Boolean {
		val intentAction = intent ?: action?.getIntent(context)

		if (isAppAction) {
			startIntentAction(context, intentAction)
		}
		try {
			val intentStats: Intent? = InAppSendStatistics.getIntent(context, isAppAction, intentAction, "content", inApp, action)
			if (intentStats != null) {
				// The flags are replaced, not added to, so only NEW_TASK is set. That flag lets a
				// non-activity context start it.
				intentStats.flags = Intent.FLAG_ACTIVITY_NEW_TASK
				context.startActivity(intentStats)
			}
			ShowInAppUtils.addNewInAppClick(context, inApp)
			if (!isAppAction) {
				startIntentAction(context, intentAction)
			}
			return true
		} catch (e: Exception) {
			e.printStackTrace()
			return false
		}
	}


	/**
	 * Maps the filter outcome to the callback: not found and found both count as success.
	 * Dismiss-forever reports nothing. If the app key format is invalid, only an error is logged
	 * and the callback is never called.
	 */
	fun inAppWasShown(context: Context, inApp: InApp, callback: InAppWasShownCallback?) {
		if (InAppValidations.isValidFormatRequest(context)) {
			InAppFilterUtils.inAppWasGot(context, inApp.schema.code, null, null, false, false, object : GetInAppCallback() {
				override fun notFound() {
					callback?.onSuccess()
				}

				override fun didDismissForever(inApp: InApp, errorModel: InAppErrorModel) {}
				override fun didExpired(inApp: InApp, errorModel: InAppErrorModel) {
					callback?.didExpired()
				}

				override fun didClickOut(inApp: InApp, errorModel: InAppErrorModel) {
					callback?.didClickedManyTimes()
				}

				override fun didFound(inApp: InApp) {
					callback?.onSuccess()
				}

				override fun didShowManyTimes(inApp: InApp, errorModel: InAppErrorModel) {
					callback?.didShownManyTimes()
				}
			}, null)
		} else {
			ErrorMessage.APPKEY_BAD_REQUEST.errorMessage?.let {
				Log.e(TAG, it)
			}
		}
	}

	@Throws(JSONException::class)
	fun inAppWasTapped(context: Context, inApp: InApp, actionString: String?): String? {
		val sb = StringBuilder()
		return if (actionString != null) {
			val action = InAppAction(JSONObject(actionString)["action"])
			val intent = action.getIntent(context)
			val isAppAction = action.type === CoreAction.Type.APP
			val msg = if (inAppWasClicked(context, inApp, action, intent, isAppAction)) null else sb.append("inAppWasClicked error ").append(inApp.inAppId).toString()
			msg
		} else {
			sb.append("inAppWasClicked no action ").append(inApp.inAppId).toString()
		}
		}
}
