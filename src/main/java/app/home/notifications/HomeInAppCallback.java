/*
 * Forwards events from an in-app message display back to the home activity. Clicks, closes,
 * dismissals, load failures and the end of the display time each log an entry and then call
 * HomeDrawerActivity.dispatchToUi with the stored activity. Only the three user-action callbacks
 * run the parent's handling first. A successful load only logs the URL.
 */
package app.home.notifications;

import android.util.Log;
import android.webkit.WebView;

import com.oblazo.android.inapp.callbacks.ShowInAppCallback;
import com.zentelix.bim.inicio.newHomeMenuScreen.HomeDrawerActivity;

public class HomeInAppCallback extends ShowInAppCallback {

    public final HomeDrawerActivity activity;

    public HomeInAppCallback(HomeDrawerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void didClicked() {
        super.didClicked();
        Log.i("action - oblazo", "didClicked");
        HomeDrawerActivity.dispatchToUi(activity);
    }

    @Override
    public void didClosed() {
        super.didClosed();
        Log.i("action - oblazo", "didClosed");
        HomeDrawerActivity.dispatchToUi(activity);
    }

    @Override
    public void didDismissed() {
        super.didDismissed();
        Log.i("action - oblazo", "didDismissed");
        HomeDrawerActivity.dispatchToUi(activity);

    }

    @Override
    public void onFail(String ex, WebView webView, String url) {
        Log.i("onFail - oblazo", ex);
        HomeDrawerActivity.dispatchToUi(activity);

    }

    /**
     * The only callback that leaves dispatchToUi uncalled; like onFail and onShowTimeFinished, it
     * also skips the parent method.
     */
    @Override
    public void onLoad(String url, WebView webView) {
        Log.i("onLoad - oblazo", url);
    }

    @Override
    public void onShowTimeFinished(String url, WebView webView, int timeSeconds) {
        Log.i("action - oblazo", "showTimeFinished");
        HomeDrawerActivity.dispatchToUi(activity);

    }
}
