/*
 * Gives access to the context's PackageManager for package and application lookups and reports
 * whether the app calling in over Binder is an instant app.
 */
package app.system;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;

import com.google.android.gms.common.wrappers.InstantApps;

import com.google.android.gms.common.util.PlatformVersion;

public class PackageInfoProvider {
    public final Context context;

    public PackageInfoProvider(final Context context) {
        this.context = context;
    }

    public PackageInfo getPackageInfo2(String packageName, int flags)
            throws PackageManager.NameNotFoundException {
        // Throws NameNotFoundException when no package of that name is installed.
        return context.getPackageManager().getPackageInfo(packageName, flags);

    }

    public ApplicationInfo getApplicationInfo2(String packageName, int flags) throws PackageManager.NameNotFoundException{
        return context.getPackageManager().getApplicationInfo(packageName, flags);
    }

    public boolean isCallerInstantApp() {
        // A calling uid equal to this process's own, which is also the case outside any binder
        // call, is judged from this app's own context.
        if (Binder.getCallingUid() == android.os.Process.myUid()) {
            return InstantApps.isInstantApp(context);
        }
        // Before Android O no other caller is looked up, so the result is false.
        if (PlatformVersion.isAtLeastO()) {
            String instantAppPackageName = context.getPackageManager().getNameForUid(Binder.getCallingUid());
            if (instantAppPackageName != null) {
                return context.getPackageManager().isInstantApp(instantAppPackageName);
            }
        }
        return false;
    }
}
