/*
 * Passes a raw action value to CorePushAction and names its JSON key.
 */
package com.oblazo.android.inbox.models

import com.oblazo.android.commons.models.CorePushAction

class InboxPushAction(action: Any?) :
    CorePushAction(action) {
    companion object {
        const val ACTION = "action"
    }
}
