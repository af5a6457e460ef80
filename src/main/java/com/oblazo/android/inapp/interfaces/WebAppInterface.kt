/*
 * Bridges JavaScript in an in-app WebView to native code: clicks and form submissions from the
 * page arrive as JSON strings and are reported to the optional ShowInAppCallback. onClick turns a
 * JSON action into an InAppAction and an intent and hands them to InAppUtils.inAppWasClicked, then
 * signals didClicked or onFail depending on the result. submit validates the returned fields
 * against the form model before it sends form events.
 */
package com.oblazo.android.inapp.interfaces

import android.content.Context
import android.util.Log
import android.webkit.JavascriptInterface

import com.oblazo.android.commons.models.CoreAction
import com.oblazo.android.inapp.Utils.EventUtils
import com.oblazo.android.inapp.Utils.InAppFormUtils
import com.oblazo.android.inapp.Utils.InAppUtils
import com.oblazo.android.inapp.callbacks.ShowInAppCallback
import com.oblazo.android.inapp.models.InApp
import com.oblazo.android.inapp.models.InAppAction
import com.oblazo.android.inapp.models.InAppForm

import org.json.JSONException
import org.json.JSONObject

/** Javascript interface */
class WebAppInterface(
    private val context: Context,
    private val inApp: InApp,
    private val show: ShowInAppCallback?
) {

    /**
     * Called when the user clicks on the WebView.
     */
    @JavascriptInterface
    @Throws(JSONException::class)
    fun onClick(action: String?) {
        // A null action, a parse failure and a rejected click each end in onFail, with its own
        // message, keyed by the in-app id.
        if (null != action) {
            // Malformed input is reported through onFail.
            val inAppAction = try {
                val response = JSONObject(action)
                // The input must be an object with an action key, e.g. {"action": {...}}; a
                // missing key makes get throw JSONException, which also lands in onFail.
                InAppAction(response.get("action"))
            } catch (e: JSONException) {
                show?.onFail(inApp.inAppId.toString(), null, "WebAppInterface action parse error")
                return
            }
            val intent = inAppAction.getIntent(context)
            // Actions of type APP are flagged as native URLs for inAppWasClicked.
            val isNativeUrl = CoreAction.Type.APP == inAppAction.type
            if (InAppUtils.inAppWasClicked(context, inApp, inAppAction, intent, isNativeUrl)) {
                show?.didClicked()
            } else {
                show?.onFail(inApp.inAppId.toString(), null, "WebAppInterface inAppWasClicked error")
            }
        } else {
            show?.onFail(inApp.inAppId.toString(), null, "WebAppInterface no action")
        }
    }

    @JavascriptInterface
    fun showToast(toast: String) {
        Log.e("test acmepush", toast)
    }

    /**
     * The context parameter shadows the field, so the Android Context is reached through
     * this.context.
     */
    @JavascriptInterface
    fun submit(inForm: String?, outFields: String?, context: String?) {
        if (inForm != null) {
            try {
                val formModel = InAppForm(JSONObject(inForm))
                // Without outFields, no validation or didFormSubmit happens, yet the context
                // object below is still sent.
                if (outFields != null) {
                    val errors = InAppFormUtils.checkFieldsForm(formModel, JSONObject(outFields))
                    if (errors.isNotEmpty()) {
                        show?.didFormError(inApp, errors)
                        return
                    } else {
                        EventUtils.sendEventForm(this.context, inApp, JSONObject(outFields))
                        show?.didFormSubmit(inApp)
                    }
                }
                if (context != null && JSONObject(context).length() > 0) {
                    EventUtils.sendEventFormToCustomer(this.context,JSONObject(context))
                }
            } catch (e: JSONException) {
                // Any JSON parse failure stops the submit silently, with no callback to the
                // listener.
                e.printStackTrace()
            }
        }
    }
}
