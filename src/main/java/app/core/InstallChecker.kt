package app.core

import android.content.Context

/** Tells whether an app (by package name) is installed; the change-phone result screen asks it for WhatsApp. */
object InstallChecker {
    @JvmStatic
    fun isInstalled(packageName: String?, context: Context?): Boolean =
        DialogHelper.instance.isAppInstalled(packageName, context)
}
