package com.oblazo.android.push.api.requests;

import android.content.Context;

import com.oblazo.android.commons.api.requests.BaseRequest;
import com.oblazo.android.commons.utils.CorePreferenceUtils;

/**
 * Request for the application configuration (GET /application?appKey=..&platform=..).
 */
public class ApplicationRequest extends BaseRequest {

    public ApplicationRequest(Context context) {
        super(context);
        params = PARAM_PLATFORM + "=" + (CorePreferenceUtils.getHarmonyEnabled(context) ? "harmony" : "android");
    }
}
