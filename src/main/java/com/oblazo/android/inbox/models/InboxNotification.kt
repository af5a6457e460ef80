/*
 * Builds one notification from a JSON object. Each field is read only when its key is present, and
 * absent fields keep their defaults; a null obj keeps every default. The message object has the
 * stored app key added before it is wrapped in InboxPush. The category is parsed only when it is
 * an object. The read flag comes from comparing sentAt with the lastAccess passed in by the
 * caller.
 */
package com.oblazo.android.inbox.models

import android.content.Context
import com.oblazo.android.commons.utils.CorePreferenceUtils
import org.json.JSONObject

/**
 * Clase responsable de generar el objeto que contiene todos los datos de las notificaciones
 */
public class InboxNotification(context: Context, obj: Any?, lastAccess: String?) {
    private val ID = "id"
    private val EXTERNALID = "externalId"
    private val SENTAT = "sentAt"
    private val STATUS = "status"
    private val SENDINGID = "sendingId"
    private val CAMPAIGNID = "campaignId"
    private val MESSAGE = "message"
    private val REPLACEMENTS = "replacements"
    private val CATEGORY = "category"
    var id: String = ""
    private var externalId = ""
    var sentAt: String? = null
    var status: String? = null
    var sendingId = 0
    var campaignId = 0
    var message: InboxPush? = null
    var category: InboxCategory? = null
    var read = false
    /**
     * The read flag under the name Inbox sets; same value as read.
     */
    var isRead: Boolean
        get() = read
        @JvmName("setIsRead")
        set(value) {
            read = value
        }

    init {
        if (obj !== null) {
            // A non-null obj that is not a JSONObject throws ClassCastException.
            val json = obj as JSONObject
            if (json.has(ID)) {
                id = json.getString(ID)
            }
            if (json.has(EXTERNALID)) {
                externalId = json.getString(EXTERNALID)
            }
            if (json.has(SENTAT)) {
                sentAt = json.getString(SENTAT)
            }
            if (json.has(STATUS)) {
                val statusString: String = json.getString(STATUS)
                // Only the three InboxStatus values are kept. Any other string leaves status null.
                when (statusString) {
                    InboxStatus.SENT.status -> status = InboxStatus.SENT.status
                    InboxStatus.CLICK.status -> status = InboxStatus.CLICK.status
                    InboxStatus.DELETED.status -> status = InboxStatus.DELETED.status
                    else -> {
                        // This code is intentionally blank
                    }
                }
            }
            if (json.has(SENDINGID)) {
                sendingId = json.getInt(SENDINGID)
            }
            if (json.has(CAMPAIGNID)) {
                campaignId = json.getInt(CAMPAIGNID)
            }
            if (json.has(MESSAGE)) {
                val message = json.getJSONObject(MESSAGE)
                // put changes the nested JSONObject in place, so the caller's json also gains the
                // appKey entry.
                message.put("appKey", CorePreferenceUtils.getAppKey(context))
                this.message = InboxPush(context, message)
            }
            // The type check skips a JSON null or other non-object category, on which
            // getJSONObject would throw.
            if ((json.has(CATEGORY)) && (json.get(CATEGORY) is JSONObject) ) {
                val categoryJSON = json.getJSONObject(CATEGORY)
                this.category = InboxCategory(categoryJSON)
            }

            // The strings are compared character by character, not parsed. Read becomes true only
            // when sentAt sorts strictly before lastAccess, so equal strings leave it false.
            if (sentAt != null && lastAccess != null && (sentAt!!.compareTo(lastAccess) < 0)
            ) {
                read = true
            }
        }
    }

    companion object {
        val NOTIFICATIONS = "notifications"
    }
}
