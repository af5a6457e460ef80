/*
 * Parses a counters JSON object into click, sent and deleted totals plus an optional unread block.
 * Each key is read only when present, so absent counters stay 0 and an absent unread stays null. A
 * non-integer value makes getInt throw, which fails the whole construction.
 */
package com.oblazo.android.inbox.models

import org.json.JSONObject

/**
 * Clase responsable de generar el objeto con el conteo de campañas del usuario
 */
public class InboxCounters(json: JSONObject) {
    private val CLICK = "click"
    private val SENT = "sent"
    private val DELETED = "deleted"
    private val UNREAD = "unread"
    var click: Int = 0
    var sent: Int = 0
    var deleted: Int = 0
    public var unread: Unread? = null
        private set

    inner class Unread(obj: Any) {
        private val COUNT = "count"
        private val LAST_ACCESS = "lastAccess"

        public var count: Int? = null
            private set
        public var lastAccess: String? = null

        /**
         * The cast throws ClassCastException for a non-object argument. Absent count or lastAccess
         * keys leave those fields null.
         */
        init {
            val json = obj as JSONObject
            if (json.has(COUNT)) {
                count = json.getInt(COUNT)
            }
            if (json.has(LAST_ACCESS)) {
                lastAccess = json.getString(LAST_ACCESS)
            }
        }
    }

    init {
        if (json.has(CLICK)) {
            click = json.getInt(CLICK)
        }
        if (json.has(SENT)) {
            sent = json.getInt(SENT)
        }
        if (json.has(DELETED)) {
            deleted = json.getInt(DELETED)
        }
        if (json.has(UNREAD)) {
            // getJSONObject throws if unread is present but is not an object.
            unread = Unread(json.getJSONObject(UNREAD))
        }
    }
}
