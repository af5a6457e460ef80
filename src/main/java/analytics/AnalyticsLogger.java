package analytics;

import android.content.Context;

/** The screen tracker under the name the account-switch PIN step declares it with. */
public class AnalyticsLogger extends AnalyticsTracker {
    public AnalyticsLogger(Context context) {
        super(context);
    }
}
