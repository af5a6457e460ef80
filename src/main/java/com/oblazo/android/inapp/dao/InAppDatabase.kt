package com.oblazo.android.inapp.dao

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.oblazo.android.inapp.models.InApp
import org.json.JSONObject

/**
 * Local store of the in-apps received from the server (table inApp, see InAppSchema). Use
 * InAppDatabase(context).open(), then mInAppDao, then close().
 */
class InAppDatabase(context: Context) :
    SQLiteOpenHelper(context.applicationContext ?: context, DATABASE_NAME, null, DATABASE_VERSION) {

    var mInAppDao: InAppDao? = null

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(InAppSchema.INAPP_TABLE_CREATE)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL("DROP TABLE IF EXISTS ${InAppSchema.INAPP_TABLE}")
        onCreate(db)
    }

    fun open(): InAppDatabase {
        mInAppDao = InAppDao(writableDatabase)
        return this
    }

    override fun close() {
        mInAppDao = null
        super.close()
    }

    /**
     * Queries of the inApp table. One row per in-app code.
     */
    class InAppDao(private val db: SQLiteDatabase) : InAppSchema {

        /**
         * The stored in-app with this code, or null.
         */
        fun searchInApp(code: String): InApp? {
            db.query(
                InAppSchema.INAPP_TABLE, null,
                "${InAppSchema.COLUMN_SCHEMA_CODE} = ?", arrayOf(code), null, null, null
            ).use { cursor ->
                return if (cursor.moveToFirst()) fromCursor(cursor) else null
            }
        }

        fun getAllInApps(): ArrayList<InApp> {
            val list = ArrayList<InApp>()
            db.query(InAppSchema.INAPP_TABLE, null, null, null, null, null, null).use { cursor ->
                while (cursor.moveToNext()) {
                    list.add(fromCursor(cursor))
                }
            }
            return list
        }

        /**
         * Stores an in-app from the server, replacing the row with the same code. The show and
         * click counters and the dismissed flag of that row are kept when the in-app id is the
         * same.
         */
        fun addInApp(inApp: InApp) {
            searchInApp(inApp.schema.code)?.let { old ->
                if (old.inAppId == inApp.inAppId) {
                    inApp.inAppShow.timesShowed = old.inAppShow.timesShowed
                    inApp.inAppShow.timesClicked = old.inAppShow.timesClicked
                    inApp.inAppShow.wasDismissed = old.inAppShow.wasDismissed
                }
            }
            deleteInApp(inApp.schema.code)
            db.insert(InAppSchema.INAPP_TABLE, null, toValues(inApp))
        }

        /**
         * Writes the counters and dismissed flag of the in-app back to its row.
         */
        fun updateInAppField(inApp: InApp): Int {
            val values = ContentValues()
            values.put(InAppSchema.COLUMN_INAPP_SHOW_TIMES_SHOWED, inApp.inAppShow.timesShowed)
            values.put(InAppSchema.COLUMN_INAPP_SHOW_TIMES_CLICKED, inApp.inAppShow.timesClicked)
            values.put(InAppSchema.COLUMN_WAS_DISMISSED, if (inApp.inAppShow.wasDismissed) 1 else 0)
            return db.update(
                InAppSchema.INAPP_TABLE, values,
                "${InAppSchema.COLUMN_SCHEMA_CODE} = ?", arrayOf(inApp.schema.code)
            )
        }

        /**
         * Deletes every stored in-app.
         */
        fun deleteInApp(): Int = db.delete(InAppSchema.INAPP_TABLE, null, null)

        fun deleteInApp(code: String): Int =
            db.delete(InAppSchema.INAPP_TABLE, "${InAppSchema.COLUMN_SCHEMA_CODE} = ?", arrayOf(code))

        private fun toValues(inApp: InApp): ContentValues {
            val values = ContentValues()
            values.put(InAppSchema.COLUMN_INAPP_ID, inApp.inAppId)
            values.put(InAppSchema.COLUMN_CREATED_AT, inApp.createdDate)
            values.put(InAppSchema.COLUMN_UPDATED_AT, System.currentTimeMillis().toString())
            values.put(InAppSchema.COLUMN_LAST_VERSION_ID, inApp.version)
            values.put(InAppSchema.COLUMN_SHOW_ONCE, if (inApp.isShowOnce) 1 else 0)
            values.put(InAppSchema.COLUMN_RENEWAL_TIME, inApp.renewalTime)
            values.put(InAppSchema.COLUMN_CREATED_TIME, inApp.createdDate)
            values.put(InAppSchema.COLUMN_EXPIRED_TIME, inApp.expiredDate)
            values.put(InAppSchema.COLUMN_INAPP_SHOW_TIMES_SHOWED, inApp.inAppShow.timesShowed)
            values.put(InAppSchema.COLUMN_INAPP_SHOW_TIMES_CLICKED, inApp.inAppShow.timesClicked)
            values.put(InAppSchema.COLUMN_PROPERTIES_CONTENT_URL, inApp.properties.contentUrl)
            values.put(InAppSchema.COLUMN_PROPERTIES_SHOWTIME, inApp.properties.showTime)
            values.put(InAppSchema.COLUMN_PROPERTIES_NUMBER_OF_SHOWS, inApp.properties.numberOfShows)
            values.put(InAppSchema.COLUMN_PROPERTIES_NUMBER_OF_CLICKS, inApp.properties.numberOfClicks)
            values.put(InAppSchema.COLUMN_PROPERTIES_DISMISS_FOREVER, if (inApp.properties.dismissForever) 1 else 0)
            values.put(InAppSchema.COLUMN_VERSION, inApp.version)
            values.put(InAppSchema.COLUMN_SCHEMA_CODE, inApp.schema.code)
            values.put(InAppSchema.COLUMN_SCHEMA_WIDTH, inApp.schema.width)
            values.put(InAppSchema.COLUMN_SCHEMA_HEIGHT, inApp.schema.height)
            values.put(InAppSchema.COLUMN_WAS_DISMISSED, if (inApp.inAppShow.wasDismissed) 1 else 0)
            values.put(InAppSchema.COLUMN_INAPP_LAYOUT, inApp.properties.layout)
            values.put(InAppSchema.COLUMN_INAPP_ACTION, inApp.properties.action.toString())
            values.put(InAppSchema.COLUMN_INAPP_CUSTOM_DATA, inApp.customData?.let { JSONObject(it).toString() })
            values.put(InAppSchema.COLUMN_INAPP_FILTERS, inApp.filters)
            values.put(InAppSchema.COLUMN_NAME, inApp.name)
            return values
        }

        private fun fromCursor(cursor: Cursor): InApp {
            fun string(column: String): String? =
                cursor.getColumnIndex(column).let { if (it < 0 || cursor.isNull(it)) null else cursor.getString(it) }
            fun int(column: String): Int =
                cursor.getColumnIndex(column).let { if (it < 0 || cursor.isNull(it)) 0 else cursor.getInt(it) }

            val json = JSONObject()
            json.put("inAppId", int(InAppSchema.COLUMN_INAPP_ID))
            json.put("version", int(InAppSchema.COLUMN_VERSION))
            json.put("name", string(InAppSchema.COLUMN_NAME))
            json.put("showOnce", int(InAppSchema.COLUMN_SHOW_ONCE) == 1)
            json.put("expiredDate", string(InAppSchema.COLUMN_EXPIRED_TIME))
            json.put("createdDate", string(InAppSchema.COLUMN_CREATED_TIME))
            json.put("renewalTime", string(InAppSchema.COLUMN_RENEWAL_TIME))
            string(InAppSchema.COLUMN_INAPP_CUSTOM_DATA)?.let { json.put("customData", JSONObject(it)) }
            json.put("filters", string(InAppSchema.COLUMN_INAPP_FILTERS))
            json.put(
                "schema", JSONObject()
                    .put("code", string(InAppSchema.COLUMN_SCHEMA_CODE))
                    .put("width", int(InAppSchema.COLUMN_SCHEMA_WIDTH))
                    .put("height", int(InAppSchema.COLUMN_SCHEMA_HEIGHT))
            )
            json.put(
                "properties", JSONObject()
                    .put("contentUrl", string(InAppSchema.COLUMN_PROPERTIES_CONTENT_URL))
                    .put("showTime", int(InAppSchema.COLUMN_PROPERTIES_SHOWTIME))
                    .put("numberOfShows", int(InAppSchema.COLUMN_PROPERTIES_NUMBER_OF_SHOWS))
                    .put("numberOfClicks", int(InAppSchema.COLUMN_PROPERTIES_NUMBER_OF_CLICKS))
                    .put("dismissForever", int(InAppSchema.COLUMN_PROPERTIES_DISMISS_FOREVER) == 1)
                    .put("layout", string(InAppSchema.COLUMN_INAPP_LAYOUT))
                    .put("action", string(InAppSchema.COLUMN_INAPP_ACTION)?.let { JSONObject(it) })
            )
            json.put(
                "inAppShow", JSONObject()
                    .put("timesShowed", int(InAppSchema.COLUMN_INAPP_SHOW_TIMES_SHOWED))
                    .put("timesClicked", int(InAppSchema.COLUMN_INAPP_SHOW_TIMES_CLICKED))
                    .put("wasDismissed", int(InAppSchema.COLUMN_WAS_DISMISSED) == 1)
            )
            return InApp(json.toString())
        }
    }

    companion object {
        private const val DATABASE_NAME = "oblazo_inapp.db"
        private const val DATABASE_VERSION = 1
    }
}
