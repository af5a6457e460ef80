/*
 * Bridges an activity-result callback to SendMoneyFragment.onContactPicked, passing along the
 * fragment it was built with.
 */
package app.voucher2;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class ActivityResultHandler implements ActivityResultCallback {
    public final int type;

    public final SendMoneyFragment fragment;



    public ActivityResultHandler(SendMoneyFragment fragment, int i) {
        this.type = i;
        this.fragment = fragment;
    }

    @Override
    public final void onActivityResult(Object obj) {
        // The cast assumes a plain ActivityResult payload; any other payload type throws
        // ClassCastException.
        ActivityResult result = (ActivityResult) obj;
        SendMoneyFragment.onContactPicked(fragment, result);
    }
}
