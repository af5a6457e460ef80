/*
 * Reads the app's own ApplicationInfo, with manifest meta-data, from the PackageManager. Both
 * methods log a NameNotFoundException or NullPointerException as a general error through
 * ErrorUtils and return null instead of throwing.
 */
package com.oblazo.android.commons.utils

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Bundle
import com.oblazo.android.commons.models.ErrorCode

internal object AppUtils {
    private const val TAG = "[IND]AppUtils"

    /**
     * Get Application Info object
     *
     * @return ApplicationInfo with package info
     */
    fun getAppInfo(context: Context): ApplicationInfo? {
        val log = Log(TAG, context)
        var info: ApplicationInfo? = null
        try {
            val packageName = context.packageName
            // GET_META_DATA makes the returned info carry the manifest meta-data bundle.
            info = context.packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
        } catch (e: PackageManager.NameNotFoundException) {
            // ErrorUtils.showError maps the GENERAL_ERROR id back to its enum entry, with the
            // exception message as the description.
            log.e(ErrorUtils.showError(ErrorCode.GENERAL_ERROR.errorId, e.localizedMessage)).writeLog()
        } catch (e: NullPointerException) {
            log.e(ErrorUtils.showError(ErrorCode.GENERAL_ERROR.errorId, e.localizedMessage)).writeLog()
        }

        return info
    }

    /**
     * get Metadata with data to initialize the SDK
     *
     * @return Metadata in Manifest for Application
     */
    fun getAppMetada(context: Context): Bundle? {
        val log = Log(TAG, context)
        var metaData: Bundle? = null
        try {
            val ai = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            // metaData can be null even when the lookup succeeds, so null does not always mean an
            // error was logged.
            metaData = ai.metaData
        } catch (e: PackageManager.NameNotFoundException) {
            log.e(ErrorUtils.showError(ErrorCode.GENERAL_ERROR.errorId, e.localizedMessage)).writeLog()
        } catch (e: NullPointerException) {
            log.e(ErrorUtils.showError(ErrorCode.GENERAL_ERROR.errorId, e.localizedMessage)).writeLog()
        }

        return metaData
    }
}
