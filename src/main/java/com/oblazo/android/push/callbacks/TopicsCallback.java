package com.oblazo.android.push.callbacks;

import com.oblazo.android.commons.callbacks.BaseCallback;
import com.oblazo.android.commons.models.ErrorCode;
import com.oblazo.android.commons.utils.ErrorUtils;
import com.oblazo.android.push.models.PushErrorModel;
import com.oblazo.android.push.models.Topic;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Callback of the topic requests: the answer's data "topics" array is read into Topic objects.
 */
public abstract class TopicsCallback extends BaseCallback {

    public TopicsCallback() {
    }

    public abstract void onSuccess(Topic[] topics);

    @Override
    public void onSuccess(JSONObject response) {
        JSONArray array = response != null ? response.optJSONArray("topics") : null;
        Topic[] topics = new Topic[array != null ? array.length() : 0];
        for (int i = 0; i < topics.length; i++) {
            JSONObject item = array.optJSONObject(i);
            topics[i] = item != null ? new Topic(item) : new Topic(array.optString(i), array.optString(i), true, true, "", com.oblazo.android.commons.models.Channel.PUSH);
        }
        onSuccess(topics);
    }

    /**
     * A push module error is passed to onFail as a general error carrying its message.
     */
    public void showError(PushErrorModel error) {
        onFail(ErrorUtils.INSTANCE.showError(ErrorCode.GENERAL_ERROR,
                error.getErrorMessage().getErrorMessage() + ": " + error.getDescriptionMessage()));
    }
}
