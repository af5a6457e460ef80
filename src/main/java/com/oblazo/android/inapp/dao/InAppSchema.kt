/*
 * Declares the name of the inApp table, the name of each of its columns, and the statement that
 * creates the table. INAPP_COLUMNS lists every column constant in the same order as the CREATE
 * statement, so code that reads or projects the whole table can use the array instead of spelling
 * each name out. Counters, flags, sizes and ids are declared NUMBER, while timestamps, the content
 * URL and structured fields such as layout, action, customData and filters are stored as TEXT.
 */
package com.oblazo.android.inapp.dao

interface InAppSchema {
    companion object {
        /**
         * The constant is interpolated into INAPP_TABLE_CREATE, so renaming it changes the table
         * name only for databases that do not yet have the table.
         */
        const val INAPP_TABLE = "inApp"

        const val COLUMN_INAPP_ID = "inAppId"
        const val COLUMN_CREATED_AT = "created_at"
        const val COLUMN_UPDATED_AT = "updated_at"
        const val COLUMN_LAST_VERSION_ID = "lastVersionId"
        const val COLUMN_SHOW_ONCE = "showOnce"
        const val COLUMN_RENEWAL_TIME = "renewalTime"
        const val COLUMN_CREATED_TIME = "createdTime"
        const val COLUMN_EXPIRED_TIME = "expiredTime"
        const val COLUMN_INAPP_SHOW_TIMES_SHOWED = "timesShowed"
        const val COLUMN_INAPP_SHOW_TIMES_CLICKED = "timesClicked"
        const val COLUMN_PROPERTIES_CONTENT_URL = "contentUrl"
        const val COLUMN_PROPERTIES_SHOWTIME = "showTime"
        const val COLUMN_PROPERTIES_NUMBER_OF_SHOWS = "numberOfShows"
        const val COLUMN_PROPERTIES_NUMBER_OF_CLICKS = "numberOfClicks"
        const val COLUMN_PROPERTIES_DISMISS_FOREVER = "dismissForever"
        const val COLUMN_VERSION = "version"
        const val COLUMN_SCHEMA_CODE = "code"
        const val COLUMN_SCHEMA_WIDTH = "width"
        const val COLUMN_SCHEMA_HEIGHT = "height"
        const val COLUMN_WAS_DISMISSED = "wasDismissed"
        const val COLUMN_INAPP_LAYOUT = "layout"
        const val COLUMN_INAPP_ACTION = "action"
        const val COLUMN_INAPP_CUSTOM_DATA = "customData"
        const val COLUMN_INAPP_FILTERS = "filters"
        const val COLUMN_NAME = "name"

        /**
         * Holds all 25 column names in declaration order; a column added to the table must also be
         * added here, or queries that use this array will not return it.
         */
        val INAPP_COLUMNS = arrayOf(
            COLUMN_INAPP_ID,
            COLUMN_CREATED_AT,
            COLUMN_UPDATED_AT,
            COLUMN_LAST_VERSION_ID,
            COLUMN_SHOW_ONCE,
            COLUMN_RENEWAL_TIME,
            COLUMN_CREATED_TIME,
            COLUMN_EXPIRED_TIME,
            COLUMN_INAPP_SHOW_TIMES_SHOWED,
            COLUMN_INAPP_SHOW_TIMES_CLICKED,
            COLUMN_PROPERTIES_CONTENT_URL,
            COLUMN_PROPERTIES_SHOWTIME,
            COLUMN_PROPERTIES_NUMBER_OF_SHOWS,
            COLUMN_PROPERTIES_NUMBER_OF_CLICKS,
            COLUMN_PROPERTIES_DISMISS_FOREVER,
            COLUMN_VERSION,
            COLUMN_SCHEMA_CODE,
            COLUMN_SCHEMA_WIDTH,
            COLUMN_SCHEMA_HEIGHT,
            COLUMN_WAS_DISMISSED,
            COLUMN_INAPP_LAYOUT,
            COLUMN_INAPP_ACTION,
            COLUMN_INAPP_CUSTOM_DATA,
            COLUMN_INAPP_FILTERS,
            COLUMN_NAME
        )

        /**
         * IF NOT EXISTS makes this statement a no-op once the table exists, so a column added here
         * reaches only new installs unless the table is dropped or altered separately. No column
         * is a primary key or unique, so nothing in the schema stops two rows from sharing one
         * inAppId.
         */
        const val INAPP_TABLE_CREATE = """
           CREATE TABLE IF NOT EXISTS
            $INAPP_TABLE (
                $COLUMN_INAPP_ID NUMBER,
                $COLUMN_CREATED_AT TEXT,
                $COLUMN_UPDATED_AT TEXT,
                $COLUMN_LAST_VERSION_ID NUMBER,
                $COLUMN_SHOW_ONCE NUMBER,
                $COLUMN_RENEWAL_TIME TEXT,
                $COLUMN_CREATED_TIME TEXT,
                $COLUMN_EXPIRED_TIME TEXT,
                $COLUMN_INAPP_SHOW_TIMES_SHOWED NUMBER,
                $COLUMN_INAPP_SHOW_TIMES_CLICKED NUMBER,
                $COLUMN_PROPERTIES_CONTENT_URL TEXT,
                $COLUMN_PROPERTIES_SHOWTIME NUMBER,
                $COLUMN_PROPERTIES_NUMBER_OF_SHOWS NUMBER,
                $COLUMN_PROPERTIES_NUMBER_OF_CLICKS NUMBER,
                $COLUMN_PROPERTIES_DISMISS_FOREVER NUMBER,
                $COLUMN_VERSION NUMBER,
                $COLUMN_SCHEMA_CODE TEXT,
                $COLUMN_SCHEMA_WIDTH NUMBER,
                $COLUMN_SCHEMA_HEIGHT NUMBER,
                $COLUMN_WAS_DISMISSED NUMBER,
                $COLUMN_INAPP_LAYOUT TEXT,
                $COLUMN_INAPP_ACTION TEXT,
                $COLUMN_INAPP_CUSTOM_DATA TEXT,
                $COLUMN_INAPP_FILTERS TEXT,
                $COLUMN_NAME TEXT
            )
            """
    }
}
