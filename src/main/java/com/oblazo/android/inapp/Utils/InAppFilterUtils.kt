/*
 * Decides whether a stored in-app may be shown and reports the outcome through callbacks. One path
 * loads an in-app from the database by code and checks its expiry date, then its dismiss, show and
 * click limits, and it counts a show in the database when the in-app passes. The other path looks
 * the in-app up in the preference list of shown in-apps and applies the same limits to the parsed
 * copy. It also drops an expired entry from that list. Expiry dates are read with the pattern
 * yyyy-MM-dd'T'HH:mm:ss in the device's default time zone.
 */
package com.oblazo.android.inapp.Utils

import android.content.Context
import android.view.View
import android.widget.ImageButton

import com.oblazo.android.inapp.callbacks.GetInAppCallback
import com.oblazo.android.inapp.callbacks.ShowInAppCallback
import com.oblazo.android.inapp.dao.InAppDatabase
import com.oblazo.android.inapp.models.InApp
import com.oblazo.android.inapp.models.InAppErrorCode
import com.oblazo.android.inapp.models.InAppErrorModel

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.json.JSONArray

object InAppFilterUtils {

    /**
     * A null inApp ends in notFound. A live inApp gets either didFound or one limit callback, and
     * an error code with no branch below produces no callback at all.
     */
    private fun inAppFilterControl(
        context: Context,
        inApp: InApp?,
        layoutPop: View?,
        popUpClose: ImageButton?,
        showCategoryName: Boolean,
        showImage: Boolean,
        callback: GetInAppCallback?,
        callbackShow: ShowInAppCallback?
    ) {
        inApp?.let {
            val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
            // parse throws ParseException when expiredDate does not match the pattern; it is not
            // caught here.
            val expirationDate = dateFormat.parse(it.expiredDate)
            val currentDate = Date()

            // An inApp stays live up to and including its expiry instant; only a current time
            // strictly after it counts as expired.
            if (!currentDate.after(expirationDate)) {
                val filterPropertiesError = wasInAppPassedFilterProperties(context, it)
                if (filterPropertiesError != null) {
                    when (filterPropertiesError.errorCode) {
                        InAppErrorCode.POPUP_DISMISSED_FOREVER -> {
                            callback?.didDismissForever(inApp, filterPropertiesError)
                        }
                        InAppErrorCode.INAPP_WAS_SHOWN_MANY_TIMES -> {
                            callback?.didShowManyTimes(inApp, filterPropertiesError)
                        }
                        InAppErrorCode.INAPP_WAS_CLICKED_MANY_TIMES -> {
                            callback?.didClickOut(inApp, filterPropertiesError)
                        }
                        else -> {
                            //Do nothing
                        }
                    }
                } else {
                    callback?.didFound(inApp)
                }
            } else {
                // When expired, the callback fires first, then ShowInAppUtils.updateInAppGet runs
                // with the same arguments.
                callback?.didExpired(
                    inApp,
                    InAppErrorUtils.showError(InAppErrorCode.INAPP_WAS_EXPIRED, null)
                )
                ShowInAppUtils.updateInAppGet(
                    context,
                    inApp,
                    layoutPop,
                    popUpClose,
                    showCategoryName,
                    showImage,
                    callback,
                    callbackShow
                )
            }
        } ?: run {
            callback?.notFound()
        }
    }

    /**
     * Looks the inApp up by code and closes the database before filtering; the filter step opens
     * its own connection when it records a show.
     */
    fun inAppWasGot(
        context: Context,
        code: String,
        layoutPop: View?,
        popUpClose: ImageButton?,
        showCategoryName: Boolean,
        showImage: Boolean,
        callback: GetInAppCallback?,
        callbackShow: ShowInAppCallback?
    ) {
        val inAppDatabase = InAppDatabase(context).open()
        val inApp = inAppDatabase.mInAppDao?.searchInApp(code)
        inAppDatabase.close()
        inAppFilterControl(
            context,
            inApp,
            layoutPop,
            popUpClose,
            showCategoryName,
            showImage,
            callback,
            callbackShow
        )
    }

    /**
     * Matches by inAppId against each entry of the stored shown list; the first live match ends
     * the method with exactly one callback.
     */
    fun inAppWasGot(context: Context, inAppId: String, callback: ShowInAppCallback?) {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
        var wasExpired = false
        var didFound = false
        var inAppCheck: InApp? = null
        val inAppWasShownUpdated = JSONArray()
        val inAppsWasShownBento = InAppPreferenceUtils.getInAppWasShown(context)
        val inAppsWasShown = InAppUtils.convertToJSONArray(inAppsWasShownBento)

        // Every non-empty stored entry except an expired match is copied into inAppWasShownUpdated. That list is saved
        // only when a match was found and had expired.
        for (i in 0 until inAppsWasShown.length()) {
            val inAppString = inAppsWasShown.getString(i)
            inAppCheck = InApp(inAppString)
            if (inAppCheck.inAppId.toString() == inAppId) {
                didFound = true
                val expiredDate = inAppCheck.expiredDate
                // A match without an expiry date falls through and is copied like any other entry.
                // It still sets didFound, so neither onSuccess(null) nor didExpired fires for it.
                if (expiredDate != null) {
                    val expirationDate = dateFormat.parse(expiredDate)
                    if (!Date().after(expirationDate)) {
                        // The matching inApp is still valid: apply its display limits and stop searching
                        var dismissForever = false
                        // PopUpUtils decides whether this inApp was dismissed forever; a true
                        // result stops before any counter changes.
                        if (inAppCheck.properties.dismissForever) {
                            dismissForever =
                                PopUpUtils.isInAppDismissForever(context, inAppCheck)
                        }
                        if (dismissForever) {
                            callback?.didDismissForever(
                                inAppCheck,
                                InAppErrorUtils.showError(
                                    InAppErrorCode.POPUP_DISMISSED_FOREVER,
                                    null
                                )
                            )
                            return
                        }
                        // Show-once inApps are capped at one show on this parsed copy, overriding
                        // any configured count.
                        if (inAppCheck.isShowOnce) {
                            inAppCheck.properties.numberOfShows = 1
                        }
                        if (inAppCheck.properties.numberOfShows > 0) {
                            val numberOfShows =
                                if (inAppCheck.properties.numberOfShows > 0) inAppCheck.properties.numberOfShows else 1
                            val timesShowed: Int = inAppCheck.inAppShow.timesShowed
                            // Example: numberOfShows 2 with timesShowed 2 gives didShowManyTimes,
                            // while timesShowed 1 becomes 2 and checking goes on. A limit of 0
                            // skips this block, so there is no show limit.
                            if (timesShowed >= numberOfShows) {
                                callback?.didShowManyTimes(
                                    inAppCheck,
                                    InAppErrorUtils.showError(
                                        InAppErrorCode.POPUP_WAS_SHOWN_MANY_TIMES,
                                        "Pop Up was shown more than${inAppCheck.properties.numberOfShows} times"
                                    )
                                )
                                return
                            }
                            inAppCheck.inAppShow.timesShowed = timesShowed + 1
                        }
                        // A click limit of 0 or less means no click limit. Unlike
                        // wasInAppPassedFilterProperties, this path also raises timesClicked when
                        // the count is under the limit.
                        val numberOfClicks: Int =
                            if (inAppCheck.properties.numberOfClicks > 0) inAppCheck.properties.numberOfClicks else 0

                        if (inAppCheck.properties.numberOfClicks > 0) {
                            val timesClicked = inAppCheck.inAppShow.timesClicked
                            if (timesClicked >= numberOfClicks) {
                                callback?.didClickOut(
                                    inAppCheck,
                                    InAppErrorUtils.showError(
                                        InAppErrorCode.POPUP_WAS_CLICKED_MANY_TIMES,
                                        "Pop Up was clicked more than ${inAppCheck.properties.numberOfClicks} times"
                                    )
                                )
                                return
                            }
                            inAppCheck.inAppShow.timesClicked = timesClicked + 1
                        }
                        // onSuccess gets the parsed object with its raised counters; the stored
                        // shown list is not rewritten on this path.
                        callback?.onSuccess(inAppCheck)
                        return
                    }
                    wasExpired = true
                    // The expired match is skipped rather than copied, which removes it from the
                    // list saved below.
                    continue
                }
            }
            if (inAppString != "") {
                inAppWasShownUpdated.put(inAppString)
            }
        }

        // With no match, onSuccess receives null.
        if (!didFound) {
            callback?.onSuccess(null)
        }

        if (didFound && wasExpired) {
            callback?.didExpired(
                inAppCheck,
                InAppErrorUtils.showError(InAppErrorCode.INAPP_WAS_EXPIRED, null)
            )
            InAppPreferenceUtils.setInAppWasShown(context, inAppWasShownUpdated.toString())
        }
    }

    /**
     * Returns null when the inApp may be shown, otherwise the first failed rule in this order:
     * dismissed forever, show limit, click limit. Calling it has side effects: a dismissed inApp
     * is recorded through ShowInAppUtils.addDismissForever, and a show under the limit is counted
     * and saved to the database.
     */
    fun wasInAppPassedFilterProperties(context: Context, inApp: InApp): InAppErrorModel? {
        if (inApp.properties.dismissForever) {
            val wasDismissed = inApp.inAppShow.wasDismissed
            if (wasDismissed) {
                ShowInAppUtils.addDismissForever(context, inApp)
                return InAppErrorUtils.showError(InAppErrorCode.POPUP_DISMISSED_FOREVER, null)
            }
        }

        val numberOfShows = inApp.properties.numberOfShows
        val timesShowed = inApp.inAppShow?.timesShowed
        val numberOfClicks = inApp.properties.numberOfClicks
        val timesClicked = inApp.inAppShow?.timesClicked

        if (timesShowed != null) {
            // A numberOfShows of 0 or less means no show limit and no counting. Example: a limit
            // of 3 with timesShowed 2 raises the count to 3 and saves it, and the next call sees 3
            // >= 3 and fails.
            if (numberOfShows > 0) {
                if (timesShowed >= numberOfShows) {
                    return InAppErrorUtils.showError(
                        InAppErrorCode.INAPP_WAS_SHOWN_MANY_TIMES,
                        "InApp was shown more than${inApp.properties.numberOfShows} times"
                    )
                } else {
                    // The raised count is written through updateInAppField on a fresh connection
                    // that is closed right after.
                    InAppDatabase(context).open().also { db ->
                        inApp.inAppShow.timesShowed = timesShowed + 1
                        db.mInAppDao?.updateInAppField(inApp)
                        db.close()
                    }
                }
            }
        }

        // Clicks are only compared here, never incremented.
        if (numberOfClicks > 0) {
            if (timesClicked != null) {
                if (timesClicked >= numberOfClicks) {
                    return InAppErrorUtils.showError(
                        InAppErrorCode.INAPP_WAS_CLICKED_MANY_TIMES,
                        "InApp was clicked more than ${inApp.properties.numberOfClicks} times"
                    )
                }
            }
        }

        return null
    }
}
