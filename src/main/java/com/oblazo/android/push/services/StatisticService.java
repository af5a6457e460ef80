package com.oblazo.android.push.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.oblazo.android.commons.api.requests.BaseRequest;
import com.oblazo.android.commons.callbacks.BaseCallback;
import com.oblazo.android.commons.models.ErrorModel;
import com.oblazo.android.push.OblazoPush;
import com.oblazo.android.push.api.Client;
import com.oblazo.android.push.api.requests.EventRequest;

import org.json.JSONObject;

/**
 * Sends the statistics of a push tap (POST /push/click with pushId, sendingId, campaignId,
 * clickedButton and the journey ids) and subscribes the topics of the tapped action. Started by
 * ServiceUtils.registerStatistics with the StatisticService.EXTRA_* extras.
 */
public class StatisticService extends Service {

    public static final String EXTRA_APP_KEY = "StatisticService.EXTRA_APP_KEY";
    public static final String EXTRA_PUSH_ID = "StatisticService.EXTRA_PUSH_ID";
    public static final String EXTRA_SENDING_ID = "StatisticService.EXTRA_SENDING_ID";
    public static final String EXTRA_CAMPAIGN_ID = "StatisticService.EXTRA_CAMPAIGN_ID";
    public static final String EXTRA_JOURNEY_STATE_ID = "StatisticService.EXTRA_JOURNEY_STATE_ID";
    public static final String EXTRA_CJ_CURRENT_STATE_ID = "StatisticService.EXTRA_CJ_CURRENT_STATE_ID";
    public static final String EXTRA_CLICKED_BUTTON = "StatisticService.EXTRA_CLICKED_BUTTON";
    public static final String EXTRA_ACTION_TOPICS = "StatisticService.EXTRA_ACTION_TOPICS";

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        EventRequest request = new EventRequest(getApplicationContext());
        request.put(BaseRequest.PARAM_PUSH_ID, intent.getIntExtra(EXTRA_PUSH_ID, 0));
        request.put(BaseRequest.PARAM_INBOX_EVENT_SENDING_ID, intent.getStringExtra(EXTRA_SENDING_ID));
        request.put(BaseRequest.PARAM_CAMPAIGN_ID, intent.getStringExtra(EXTRA_CAMPAIGN_ID));
        request.put(BaseRequest.PARAM_CLICKED_BUTTON, intent.getIntExtra(EXTRA_CLICKED_BUTTON, 0));
        int journeyStateId = intent.getIntExtra(EXTRA_JOURNEY_STATE_ID, 0);
        if (journeyStateId != 0) {
            request.put(BaseRequest.PARAM_JOURNEY_STATE_ID, journeyStateId);
        }
        int cjCurrentStateId = intent.getIntExtra(EXTRA_CJ_CURRENT_STATE_ID, 0);
        if (cjCurrentStateId != 0) {
            request.put(BaseRequest.PARAM_CJ_CURRENT_STATE_ID, cjCurrentStateId);
        }
        String topics = intent.getStringExtra(EXTRA_ACTION_TOPICS);
        if (topics != null && !topics.isEmpty()) {
            OblazoPush.topicsSubscribe(getApplicationContext(), topics.split(","), null);
        }
        Client.postPushClick(request, new BaseCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                stopSelf(startId);
            }

            @Override
            public void onFail(ErrorModel error) {
                super.onFail(error);
                stopSelf(startId);
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
