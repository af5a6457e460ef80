package com.oblazo.android.inapp.api.request

import android.content.Context
import com.oblazo.android.commons.api.requests.BaseRequest
import com.oblazo.android.commons.utils.CorePreferenceUtils
import com.oblazo.android.inapp.Utils.InAppPreferenceUtils
import com.oblazo.android.inapp.Utils.InAppTopicsUtils
import com.oblazo.android.inapp.Utils.InAppUtils
import java.net.URLEncoder

/**
 * Request of the in-app list: ?appKey=..&page=..&limit=..&topicCodes=a,b&lastVersionId=..
 * &applicationId=.. (topics and ids only when known).
 */
class InAppRequest(context: Context, page: Int = 0, limit: Int = 100) : BaseRequest(context) {
    init {
        var query = "$PARAM_INAPP_PAGE=$page&$PARAM_INAPP_LIMIT=$limit"
        InAppTopicsUtils.topicsToString(InAppUtils.convertToJSONArray(InAppPreferenceUtils.getInAppTopicList(context)))
            ?.takeIf { it.isNotEmpty() }
            ?.let { query += "&$PARAM_INAPP_TOPIC_CODES=${URLEncoder.encode(it, "utf-8")}" }
        val lastVersionId = InAppPreferenceUtils.getLastVersionId(context)
        if (lastVersionId > 0) {
            query += "&$PARAM_INAPP_LAST_VERSION_ID=$lastVersionId"
        }
        CorePreferenceUtils.getApplicationId(context)?.let {
            query += "&$PARAM_INAPP_APPLICATION_ID=${URLEncoder.encode(it, "utf-8")}"
        }
        params = query
    }
}
