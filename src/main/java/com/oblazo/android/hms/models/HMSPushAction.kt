/*
 * Wraps a push action, handing the raw action value, or null, to CorePushAction.
 */
package com.oblazo.android.hms.models

import com.oblazo.android.commons.models.CorePushAction

import org.json.JSONException

class HMSPushAction: CorePushAction {

    @Throws(JSONException::class)
    constructor(obj: Any?) : super(obj) {
    }

    companion object {
        const val ACTION: String = "action"
    }

}
