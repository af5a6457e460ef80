/*
 * Wraps a raw action value for CorePushAction; ACTION names its key.
 */
package com.oblazo.android.push.models

import com.oblazo.android.commons.models.CorePushAction

class PushAction : CorePushAction {
    constructor(obj: Any?) : super(obj)

    companion object {
        const val ACTION = "action"
    }
}
