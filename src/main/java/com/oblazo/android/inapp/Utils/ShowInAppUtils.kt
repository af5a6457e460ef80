package com.oblazo.android.inapp.Utils

import android.content.Context
import android.view.View
import android.widget.ImageButton
import com.oblazo.android.inapp.InAppOblazo
import com.oblazo.android.inapp.callbacks.GetInAppCallback
import com.oblazo.android.inapp.callbacks.ShowInAppCallback
import com.oblazo.android.inapp.dao.InAppDatabase
import com.oblazo.android.inapp.models.InApp
import org.json.JSONArray

/**
 * Bookkeeping of shown in-apps: clicks, dismiss-forever, the list of shown in-apps and the
 * refresh of an expired one.
 */
object ShowInAppUtils {

    /**
     * An expired in-app is dropped from the store and the store is refreshed from the server.
     * If the server sends a newer copy of the same code (another expiry date), the lookup runs
     * again with the same arguments.
     */
    fun updateInAppGet(
        context: Context,
        inApp: InApp,
        layoutPop: View?,
        popUpClose: ImageButton?,
        showCategoryName: Boolean,
        showImage: Boolean,
        callback: GetInAppCallback?,
        callbackShow: ShowInAppCallback?
    ) {
        val code = inApp.schema.code
        val db = InAppDatabase(context).open()
        db.mInAppDao?.deleteInApp(code)
        db.close()
        InAppOblazo.refreshInApps(context) { ok, _ ->
            if (ok) {
                val check = InAppDatabase(context).open()
                val fresh = check.mInAppDao?.searchInApp(code)
                check.close()
                if (fresh != null && fresh.expiredDate != inApp.expiredDate) {
                    InAppFilterUtils.inAppWasGot(context, code, layoutPop, popUpClose, showCategoryName, showImage, callback, callbackShow)
                }
            }
        }
    }

    /**
     * Counts a click of the in-app in the store and in the list of shown in-apps.
     */
    fun addNewInAppClick(context: Context, inApp: InApp) {
        inApp.inAppShow.timesClicked = inApp.inAppShow.timesClicked + 1
        val db = InAppDatabase(context).open()
        db.mInAppDao?.updateInAppField(inApp)
        db.close()
        addInAppWasShown(context, inApp)
    }

    /**
     * Records that the in-app was dismissed forever, so it is not shown again.
     */
    fun addDismissForever(context: Context, inApp: InApp) {
        PopUpUtils.addNewInAppToDismissForever(context, inApp)
        addInAppWasShown(context, inApp)
    }

    /**
     * Keeps the in-app (with its counters) in the list of shown in-apps, replacing an earlier
     * entry with the same id.
     */
    fun addInAppWasShown(context: Context, inApp: InApp) {
        val shown = InAppUtils.convertToJSONArray(InAppPreferenceUtils.getInAppWasShown(context))
        val updated = JSONArray()
        for (i in 0 until shown.length()) {
            val item = shown.optString(i)
            if (item != "" && InApp(item).inAppId != inApp.inAppId) {
                updated.put(item)
            }
        }
        updated.put(inApp.toString())
        InAppPreferenceUtils.setInAppWasShown(context, updated.toString())
    }
}
