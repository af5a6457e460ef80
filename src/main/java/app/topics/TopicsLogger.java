/*
 * Receives topic results through the push library's TopicsCallback and writes each topic's name,
 * code, parent code and subscription state to the debug log under the TOPICS tag, prefixed with
 * its array index.
 */
package app.topics;

import android.util.Log;

import com.oblazo.android.commons.models.ErrorModel;
import com.oblazo.android.push.callbacks.TopicsCallback;
import com.oblazo.android.push.models.Topic;
import com.zentelix.bim.application.BimApp;

public class TopicsLogger extends TopicsCallback {
    /**
     * The BimApp argument is neither stored nor used.
     */
    public TopicsLogger(BimApp bimApp) {

    }

    @Override
    public void onSuccess(Topic[] topics) {
        Log.d("TOPICS", "Imprimiendo topics");
        for (int i = 0; i < topics.length; i++) {
            Log.d("TOPICS", i + " Name : " + topics[i].getName());
            Log.d("TOPICS", i + " Code : " + topics[i].getCode());
            Log.d("TOPICS", i + " ParentCode : " + topics[i].getParentCode());
            Log.d("TOPICS", i + " isSuscribed : " + topics[i].isSubscribed());
        }
    }

    @Override
    public void onFail(ErrorModel errorModel) {

    }
}
