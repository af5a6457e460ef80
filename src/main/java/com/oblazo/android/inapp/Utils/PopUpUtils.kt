/*
 * Sizing and dismissal helpers for pop-up in-apps. scalePopUp and fullScreenResize compare a
 * WebView's size with the system display metrics, one to get a scale factor and one to get target
 * dimensions. The other helpers convert dp to pixels and keep the dismiss-forever state in
 * InAppDatabase. Each database helper opens its own connection and closes it before returning.
 */
package com.oblazo.android.inapp.Utils

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue

import com.oblazo.android.inapp.dao.InAppDatabase
import com.oblazo.android.inapp.models.InApp

object PopUpUtils {

    const val ONE_WEEK = 604800000L     //7*24*60*60*1000
    const val ONE_MONTH = 2419200000L   //28*24*60*60*1000

    /**
     * Marks the inApp as dismissed forever
     *
     * @param context the context
     * @param inApp   the inApp
     */
    fun addNewInAppToDismissForever(context: Context, inApp: InApp) {
        // The flag is set on the caller's object before the write, so that object reflects the
        // change as well.
        val inAppDB = InAppDatabase(context).open()
        inApp.inAppShow.wasDismissed = true
        inAppDB.mInAppDao?.updateInAppField(inApp)
        inAppDB.close()
    }

    /**
     * Returns pixels for a dp value: at density 2.0, 10 dp gives 20 px.
     */
    fun changeToDP(context: Context, dip: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dip, context.resources.displayMetrics
        )
    }

    /**
     * Returns 1.0 when the WebView fits both axes. Otherwise the smaller axis scale is reduced by
     * 0.9. For example, a 2160×1920 WebView on a 1080×1920 screen gives scaleX 0.5 and scaleY 1.0,
     * so the result is 0.45. Scales that are equal but below 1.0 are returned without the 0.9
     * reduction.
     */
    fun scalePopUp(widthWebview: Float, heightWebview: Float): Double {
        val percentage = 0.9

        val screenWidth = Resources.getSystem().displayMetrics.widthPixels.toDouble()
        val screenHeight = Resources.getSystem().displayMetrics.heightPixels.toDouble()

        //How much am I gonna scale pixel size?
        val scaleXAxis: Double = if (widthWebview > screenWidth) screenWidth / widthWebview else 1.0
        val scaleYAxis: Double = if (heightWebview > screenHeight) screenHeight / heightWebview else 1.0

        //What is my minimum needed scale in order to fit inApp on both axes
        val finalScale: Double = if (scaleXAxis == scaleYAxis) {
            scaleXAxis
        } else if (scaleXAxis < scaleYAxis) {
            scaleXAxis * percentage
        } else {
            scaleYAxis *percentage
        }

        return finalScale
    }

    /**
     * The target box is 90% of screen width and height. If the WebView fits, both sides grow by
     * the smaller leftover. For example, on a 1000×2000 screen the box is 900×1800, and a 500×600
     * WebView gets deltaX 400 and deltaY 1200, giving 900×1000. If either side overflows, the
     * whole box is returned, ignoring the WebView's proportions.
     */
    fun fullScreenResize(widthWebview: Int, heightWebview: Int): DoubleArray {
        val percentage = 0.9
        val maxHeightPercentage = 0.9

        val screenWidth = (Resources.getSystem().displayMetrics.widthPixels * percentage)
        val screenHeight = (Resources.getSystem().displayMetrics.heightPixels * maxHeightPercentage)

        val deltaX = screenWidth-widthWebview
        val deltaY = screenHeight-heightWebview

        val finalSize = if(deltaX>=0 && deltaY>=0){
            val d = if (deltaY < deltaX) {
                doubleArrayOf(widthWebview + deltaY, heightWebview + deltaY)
            } else {
                doubleArrayOf(widthWebview + deltaX, heightWebview + deltaX)
            }
            d
        } else {
            doubleArrayOf(screenWidth, screenHeight)
        }

        return finalSize
    }

    /**
     * Checks if is in app dismiss forever
     *
     * @param context the context
     * @param inApp   the inApp
     * @return the boolean
     */
    fun isInAppDismissForever(context: Context, inApp: InApp): Boolean {
        val inAppDB = InAppDatabase(context).open()
        val inAppSearched: InApp? = inAppDB.mInAppDao?.searchInApp(inApp.schema.code)
        // True only when the in-app allows dismiss-forever and the stored copy, not the argument,
        // is marked dismissed. An in-app missing from the database gives false.
        if (inAppSearched != null && inAppSearched.properties.dismissForever && inAppSearched.inAppShow.wasDismissed) {
            inAppDB.close()
            return true
        }
        inAppDB.close()
        return false
    }
}
