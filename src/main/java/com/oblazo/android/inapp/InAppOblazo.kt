package com.oblazo.android.inapp

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageButton
import com.oblazo.android.commons.callbacks.BaseCallback
import com.oblazo.android.commons.models.Channel
import com.oblazo.android.commons.models.ErrorCode
import com.oblazo.android.commons.models.ErrorModel
import com.oblazo.android.commons.utils.ErrorUtils
import com.oblazo.android.commons.utils.Log
import com.oblazo.android.inapp.Utils.InAppErrorUtils
import com.oblazo.android.inapp.Utils.InAppFilterUtils
import com.oblazo.android.inapp.Utils.InAppPreferenceUtils
import com.oblazo.android.inapp.Utils.InAppTopicsUtils
import com.oblazo.android.inapp.Utils.InAppUtils
import com.oblazo.android.inapp.Utils.InAppValidations
import com.oblazo.android.inapp.Utils.PopUpUtils
import com.oblazo.android.inapp.Utils.ShowInAppUtils
import com.oblazo.android.inapp.api.InAppClient
import com.oblazo.android.inapp.api.request.InAppRequest
import com.oblazo.android.inapp.callbacks.GetInAppCallback
import com.oblazo.android.inapp.callbacks.InAppCallback
import com.oblazo.android.inapp.callbacks.InAppTopicCallback
import com.oblazo.android.inapp.callbacks.InAppTopicListCallback
import com.oblazo.android.inapp.callbacks.ShowInAppCallback
import com.oblazo.android.inapp.dao.InAppDatabase
import com.oblazo.android.inapp.models.InApp
import com.oblazo.android.inapp.models.InAppErrorCode
import com.oblazo.android.inapp.models.InAppErrorModel
import com.oblazo.android.inapp.models.InAppTopic
import org.json.JSONObject
import java.net.URL
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.Executors

/**
 * In-app engine. In-apps come from the in-app API (GET /inapp) into the local database; an
 * in-app is looked up there by its code (refreshing the store once when it is missing), checked
 * against its display rules (InAppFilterUtils), and its page (properties.contentUrl) is loaded
 * into a WebView with InAppUtils.drawInApp, either the app's WebView or a pop up laid over a
 * view. Every outcome reaches the ShowInAppCallback; a missing or blocked in-app ends in onFail.
 */
object InAppOblazo {

    private const val TAG = "[IND]InAppOblazo"

    private val mainHandler = Handler(Looper.getMainLooper())

    private val executor = Executors.newSingleThreadExecutor()

    private val closedPopUps: MutableSet<WebView> = Collections.synchronizedSet(Collections.newSetFromMap(WeakHashMap<WebView, Boolean>()))

    /**
     * Loads the in-apps of the application from the server into the local store.
     * done(true, null) on success, done(false, reason) otherwise; called on the main thread.
     */
    fun refreshInApps(context: Context, done: (Boolean, String?) -> Unit) {
        if (!InAppValidations.isValidFormatRequest(context)) {
            done(false, InAppErrorCode.INAPP_BAD_REQUEST.name)
            return
        }
        InAppClient.getInApps(InAppRequest(context), object : BaseCallback() {
            override fun onSuccess(response: JSONObject?) {
                try {
                    val list = response?.optJSONArray("inApps")
                    val db = InAppDatabase(context).open()
                    try {
                        if (list != null) {
                            for (i in 0 until list.length()) {
                                list.optJSONObject(i)?.let { db.mInAppDao?.addInApp(InApp(it.toString())) }
                            }
                        }
                    } finally {
                        db.close()
                    }
                    response?.optInt("lastVersionId", 0)?.takeIf { it > 0 }?.let {
                        InAppPreferenceUtils.setLastVersionId(context, it)
                    }
                    done(true, null)
                } catch (e: Exception) {
                    done(false, e.localizedMessage)
                }
            }

            override fun onFail(error: ErrorModel?) {
                done(false, error?.descriptionMessage ?: error?.errorMessage?.errorMessage)
            }
        })
    }

    /**
     * Finds the in-app for code and checks its display rules. The store is refreshed from the
     * server once when the code is not there.
     */
    private fun findInApp(
        context: Context,
        code: String,
        callbackShow: ShowInAppCallback?,
        onFound: (InApp) -> Unit,
        onError: (InAppErrorModel) -> Unit,
        refreshed: Boolean = false
    ) {
        if (!InAppValidations.isValidFormatRequest(context)) {
            onError(InAppErrorUtils.showError(InAppErrorCode.INAPP_BAD_REQUEST, null))
            return
        }
        try {
            InAppFilterUtils.inAppWasGot(context, code, null, null, false, false, object : GetInAppCallback() {
                override fun notFound() {
                    if (refreshed) {
                        onError(InAppErrorUtils.showError(InAppErrorCode.INAPP_NOT_FOUND, code))
                    } else {
                        refreshInApps(context) { ok, reason ->
                            if (ok) {
                                findInApp(context, code, callbackShow, onFound, onError, true)
                            } else {
                                onError(InAppErrorUtils.showError(InAppErrorCode.INAPP_NOT_FOUND, reason))
                            }
                        }
                    }
                }

                override fun didFound(inApp: InApp) {
                    onFound(inApp)
                }

                override fun didExpired(inApp: InApp, errorModel: InAppErrorModel) {
                    callbackShow?.didExpired(inApp, errorModel)
                    onError(errorModel)
                }

                override fun didDismissForever(inApp: InApp, errorModel: InAppErrorModel) {
                    callbackShow?.didDismissForever(inApp, errorModel)
                    onError(errorModel)
                }

                override fun didShowManyTimes(inApp: InApp, errorModel: InAppErrorModel) {
                    callbackShow?.didShowManyTimes(inApp, errorModel)
                    onError(errorModel)
                }

                override fun didClickOut(inApp: InApp, errorModel: InAppErrorModel) {
                    callbackShow?.didClickOut(inApp, errorModel)
                    onError(errorModel)
                }
            }, callbackShow)
        } catch (e: Exception) {
            onError(InAppErrorUtils.showError(InAppErrorCode.INAPP_ERROR, e.localizedMessage))
        }
    }

    private fun messageOf(error: InAppErrorModel): String =
        listOfNotNull(error.errorMessage.errorMessage, error.descriptionMessage).joinToString(": ")

    /**
     * Gets the in-app for the code (after its display checks) without showing it.
     */
    fun inAppGet(context: Context, inAppCode: String, callback: InAppCallback) {
        findInApp(context, inAppCode, null, { callback.onSuccess(it) }, { callback.onError(it) })
    }

    fun showInApp(context: Context?, configuration: InAppConfiguration, inAppCode: String, webView: WebView, callback: ShowInAppCallback?) {
        val ctx = context ?: webView.context
        configuration.updateConfiguration(ctx)
        showInApp(ctx, inAppCode, webView, callback)
    }

    /**
     * Shows the in-app in the app's WebView.
     */
    fun showInApp(context: Context, inAppCode: String, webView: WebView, callback: ShowInAppCallback?) {
        findInApp(context, inAppCode, callback,
            { loadContent(context, inAppCode, it, webView, callback, null) },
            { callback?.onFail(inAppCode, webView, messageOf(it)) })
    }

    /**
     * Stores the configuration and gets the in-app, which the app then shows itself.
     */
    fun showCustomInApp(context: Context, configuration: InAppConfiguration, inAppCode: String, callback: InAppCallback?) {
        configuration.updateConfiguration(context)
        findInApp(context, inAppCode, null, { inApp ->
            ShowInAppUtils.addInAppWasShown(context, inApp)
            callback?.onSuccess(inApp)
        }, { callback?.onError(it) })
    }

    fun showPopUp(configuration: InAppConfiguration, context: Context, view: View, inAppCode: String, imageButtonClose: ImageButton?, checkbox: Boolean, callback: ShowInAppCallback?) {
        configuration.updateConfiguration(context)
        showPopUp(view, context, inAppCode, imageButtonClose, checkbox, callback)
    }

    /**
     * Shows the in-app as a pop up over the given view (a ViewGroup, or the root of its window).
     */
    fun showPopUp(view: View, context: Context, inAppId: String, callback: ShowInAppCallback?) {
        showPopUp(view, context, inAppId, null, false, callback)
    }

    private fun showPopUp(view: View, context: Context, inAppCode: String, imageButtonClose: ImageButton?, checkbox: Boolean, callback: ShowInAppCallback?) {
        findInApp(context, inAppCode, callback, { inApp ->
            val parent = (view as? ViewGroup) ?: (view.rootView as? ViewGroup)
            if (parent == null) {
                callback?.onFail(inAppCode, null, "no view group to show the pop up")
                return@findInApp
            }
            val overlay = FrameLayout(context)
            overlay.setBackgroundColor(Color.argb(128, 0, 0, 0))
            overlay.isClickable = true
            val webView = WebView(context)
            val width = if (inApp.schema.width > 0) PopUpUtils.changeToDP(context, inApp.schema.width.toFloat()) else 0f
            val height = if (inApp.schema.height > 0) PopUpUtils.changeToDP(context, inApp.schema.height.toFloat()) else 0f
            val params = if (width > 0 && height > 0) {
                val scale = PopUpUtils.scalePopUp(width, height)
                FrameLayout.LayoutParams((width * scale).toInt(), (height * scale).toInt(), Gravity.CENTER)
            } else {
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER)
            }
            overlay.addView(webView, params)
            val close = imageButtonClose ?: ImageButton(context).apply {
                setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
                setBackgroundColor(Color.TRANSPARENT)
            }
            (close.parent as? ViewGroup)?.removeView(close)
            overlay.addView(close, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
            var removed = false
            val remove = {
                closedPopUps.add(webView)
                mainHandler.post {
                    if (!removed) {
                        removed = true
                        parent.removeView(overlay)
                        webView.destroy()
                    }
                }
                Unit
            }
            val popUpCallback = PopUpCallback(callback, remove)
            close.setOnClickListener {
                remove()
                if (checkbox && inApp.properties.dismissForever) {
                    ShowInAppUtils.addDismissForever(context, inApp)
                    callback?.didDismissed()
                } else {
                    callback?.didClosed()
                }
            }
            parent.addView(overlay, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            loadContent(context, inAppCode, inApp, webView, popUpCallback, remove)
        }, { callback?.onFail(inAppCode, null, messageOf(it)) })
    }

    fun showMultipleInApp(context: Context, configuration: InAppConfiguration, tags: ArrayList<String>, views: ArrayList<WebView>, callback: ShowInAppCallback?) {
        configuration.updateConfiguration(context)
        showMultipleInApp(context, tags, views, callback)
    }

    /**
     * Shows tags[i] in views[i]; extra tags or views are ignored.
     */
    fun showMultipleInApp(context: Context, tags: ArrayList<String>, views: ArrayList<WebView>, callback: ShowInAppCallback?) {
        for (i in 0 until minOf(tags.size, views.size)) {
            showInApp(context, tags[i], views[i], callback)
        }
    }

    /**
     * The in-app topics the device is subscribed to (kept on the device).
     */
    fun topicsList(context: Context, callback: InAppTopicListCallback) {
        try {
            val codes = InAppUtils.convertToJSONArray(InAppPreferenceUtils.getInAppTopicList(context))
            val topics = ArrayList<InAppTopic>()
            for (i in 0 until codes.length()) {
                val code = codes.optString(i)
                topics.add(InAppTopic(code, code, true, true, "", Channel.INAPP))
            }
            callback.onSuccess(topics)
        } catch (e: Exception) {
            callback.onFail(ErrorUtils.showError(ErrorCode.GENERAL_ERROR, "topicsList: ${e.localizedMessage}"))
        }
    }

    fun topicsSubscribe(context: Context, topicCodes: Array<String?>?, callback: InAppTopicCallback) {
        if (topicCodes == null) {
            callback.onError(InAppErrorUtils.showError(InAppErrorCode.INAPP_ERROR, "topicsSubscribe: no topics"))
            return
        }
        InAppTopicsUtils.saveTopics(context, topicCodes.filterNotNull().toTypedArray(), callback)
    }

    fun topicsUnsubscribe(context: Context, topicCodes: Array<String?>?, callback: InAppTopicCallback) {
        if (topicCodes == null) {
            callback.onError(InAppErrorUtils.showError(InAppErrorCode.INAPP_ERROR, "topicsUnsubscribe: no topics"))
            return
        }
        InAppTopicsUtils.deleteTopics(context, topicCodes.filterNotNull().toTypedArray(), callback)
    }

    /**
     * Downloads the page of the in-app and draws it in the WebView. onLoad fires when the page
     * has loaded, onShowTimeFinished after properties.showTime seconds (then onDone runs).
     */
    private fun loadContent(context: Context, inAppCode: String, inApp: InApp, webView: WebView, callback: ShowInAppCallback?, onDone: (() -> Unit)?) {
        val url = inApp.properties.contentUrl
        if (url == null) {
            onDone?.invoke()
            callback?.onFail(inAppCode, webView, "in-app ${inApp.inAppId} has no content")
            return
        }
        executor.execute {
            val html = try {
                URL(url).openStream().use { it.readBytes().toString(Charsets.UTF_8) }
            } catch (e: Exception) {
                Log(TAG, context).w("content of ${inApp.inAppId}: ${e.localizedMessage}").writeLog()
                null
            }
            mainHandler.post {
                if (html == null) {
                    onDone?.invoke()
                    callback?.onFail(inAppCode, webView, "content of in-app ${inApp.inAppId} not available")
                    return@post
                }
                if (closedPopUps.contains(webView)) return@post
                webView.webViewClient = object : WebViewClient() {
                    private var loaded = false
                    override fun onPageFinished(view: WebView, pageUrl: String?) {
                        if (loaded) return
                        loaded = true
                        callback?.onLoad(inAppCode, view)
                        val showTime = inApp.properties.showTime
                        if (showTime > 0) {
                            mainHandler.postDelayed({
                                callback?.onShowTimeFinished(inAppCode, view, showTime)
                                onDone?.invoke()
                            }, showTime * 1000L)
                        }
                    }
                }
                ShowInAppUtils.addInAppWasShown(context, inApp)
                InAppUtils.drawInApp(context, inApp, webView, html, callback ?: ShowInAppCallback())
            }
        }
    }

    /**
     * Passes every event to the app's callback; a tap, the end of the show time or a failure
     * also closes the pop up.
     */
    private class PopUpCallback(private val delegate: ShowInAppCallback?, private val close: () -> Unit) : ShowInAppCallback() {
        override fun onLoad(inAppCode: String, webView: WebView) { delegate?.onLoad(inAppCode, webView) }
        override fun onFail(inAppCode: String, webView: WebView?, message: String) { close(); delegate?.onFail(inAppCode, webView, message) }
        override fun onShowTimeFinished(inAppCode: String, webView: WebView, timeSeconds: Int) { delegate?.onShowTimeFinished(inAppCode, webView, timeSeconds) }
        override fun didClicked() { close(); delegate?.didClicked() }
        override fun didClosed() { delegate?.didClosed() }
        override fun didDismissed() { delegate?.didDismissed() }
        override fun onSuccess(inApp: InApp?) { delegate?.onSuccess(inApp) }
        override fun didExpired(inApp: InApp?, errorModel: InAppErrorModel) { delegate?.didExpired(inApp, errorModel) }
        override fun didDismissForever(inApp: InApp?, errorModel: InAppErrorModel) { delegate?.didDismissForever(inApp, errorModel) }
        override fun didShowManyTimes(inApp: InApp?, errorModel: InAppErrorModel) { delegate?.didShowManyTimes(inApp, errorModel) }
        override fun didClickOut(inApp: InApp?, errorModel: InAppErrorModel) { delegate?.didClickOut(inApp, errorModel) }
        override fun didFormSubmit(inApp: InApp) { close(); delegate?.didFormSubmit(inApp) }
        override fun didFormError(inApp: InApp, errors: ArrayList<InAppErrorModel>) { delegate?.didFormError(inApp, errors) }
    }
}
