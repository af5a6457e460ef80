package app.deeplink;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zentelix.bim.R;

import app.registry.MenuRegistry;

/**
 * Holds one link at a time and opens it from an activity with an ACTION_VIEW intent (a web page,
 * or another app such as WhatsApp), or the app's own link as its screen. A link that arrives from
 * outside (a push or a link opened in another app, through LinkDispatcherActivity) is dispatched:
 * it waits, marked isFromPush, until the home screen resumes and hands it over to handle.
 */
public final class DeepLinkHandler {
    private static final String TAG = "DeepLinkHandler";

    /**
     * True from dispatch until the dispatched link is handled.
     */
    public static boolean isFromPush;

    /**
     * TRUE while a dispatched link is waiting; set back to FALSE when it is opened or the session
     * ends.
     */
    public static Boolean active = Boolean.FALSE;

    private static Uri uri;

    private DeepLinkHandler() {
    }

    public static synchronized void setUri(Uri link) {
        uri = link;
    }

    public static void setPendingUri(Uri link) {
        setUri(link);
    }

    public static void setTarget(Uri link) {
        setUri(link);
    }

    /**
     * Keeps a link from outside the app for the home screen to open once the user is in.
     */
    public static synchronized void dispatch(Uri link) {
        uri = link;
        isFromPush = true;
        active = Boolean.TRUE;
    }

    /**
     * Opens the held link from the activity and forgets it. Nothing happens when no link is held.
     * A link of the app's own (bim://menu/PagaCompra, which LinkDispatcherActivity receives) is not
     * started again: the screen its menu id names (MenuRegistry) opens in the content frame.
     */
    public static synchronized void open(Activity activity) {
        Uri link = uri;
        uri = null;
        isFromPush = false;
        active = Boolean.FALSE;
        if (link == null || activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, link);
        ComponentName target = intent.resolveActivity(activity.getPackageManager());
        if (target != null && target.getPackageName().equals(activity.getPackageName())) {
            Fragment screen = MenuRegistry.instance().fragmentFor(link.getLastPathSegment());
            if (screen != null && activity instanceof FragmentActivity) {
                ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, screen).addToBackStack(null).commit();
            } else {
                Log.w(TAG, "no screen for the app's link: " + link);
            }
            return;
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no app opens " + link, e);
        }
    }

    public static void handle(Activity activity) {
        open(activity);
    }

    public static void launch(Activity activity) {
        open(activity);
    }
}
