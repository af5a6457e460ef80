/*
 * Fetches an inbox of push notifications from a remote service and keeps one page of it in memory.
 * Static companion functions start the work: getting an auth token, loading the first page and
 * reading the counters. An instance built from a JSON response then loads further pages and reads
 * or changes single notifications. Each request method except generateAuthToken checks the request
 * format and the external id, builds a request object, passes it to a new InboxClient and reports
 * through the caller's callback. On error id 401 each flow calls generateAuthToken, stores the new
 * token and repeats the same request once.
 */
package com.oblazo.android.inbox

import android.content.Context
import com.oblazo.android.commons.callbacks.BaseCallback
import com.oblazo.android.commons.models.ErrorModel
import com.oblazo.android.commons.utils.CorePreferenceUtils
import com.oblazo.android.commons.utils.CoreValidations
import com.oblazo.android.commons.utils.Log
import com.oblazo.android.inbox.Utils.InboxAuthListener
import com.oblazo.android.inbox.Utils.InboxErrorUtils
import com.oblazo.android.inbox.Utils.InboxValidations
import com.oblazo.android.inbox.api.InboxClient
import com.oblazo.android.inbox.api.request.InboxAuthenticationRequest
import com.oblazo.android.inbox.api.request.InboxCountersRequest
import com.oblazo.android.inbox.api.request.InboxPushRequest
import com.oblazo.android.inbox.callbacks.InboxAuthenticationCallback
import com.oblazo.android.inbox.callbacks.InboxBaseCallback
import com.oblazo.android.inbox.callbacks.InboxCallback
import com.oblazo.android.inbox.callbacks.InboxCountersCallback
import com.oblazo.android.inbox.callbacks.InboxNextPageCallback
import com.oblazo.android.inbox.callbacks.InboxNotificationsCallback
import com.oblazo.android.inbox.models.InboxAuthMode
import com.oblazo.android.inbox.models.InboxCounters
import com.oblazo.android.inbox.models.InboxErrorCode
import com.oblazo.android.inbox.models.InboxErrorMessage
import com.oblazo.android.inbox.models.InboxNotification
import com.oblazo.android.inbox.models.InboxStatus
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Inbox object class
 * Contains the inbox information and the notifications list
 */
class Inbox {
    private val TAG: String = "[IND]Inbox"
    /**
     * JSON keys that the response constructor checks with has(). The constructor reads the values
     * with matching string literals, except the notifications key, which uses NOTIFICATIONS for
     * both steps.
     */
    private val LAST_ACCESS: String = "lastAccess"
    private val NOTIFICATIONS: String = InboxNotification.NOTIFICATIONS
    private val COUNT: String = "count"
    private val PAGESIZE: String = "pageSize"
    private val PAGE: String = "numPage"

    /**
     * Notifications list
     */
    var notifications: ArrayList<InboxNotification>? = null
    /**
     * Last access datatime of the Inbox
     */
    var lastAccess: String? = null
    /**
     * Number of notifications of the inbox
     */
    var count: Int = 0
    /**
     * Size of the page of the request of the inbox
     */
    var pageSize: Int = 0
    /**
     * Number of the page of the request of the inbox
     */
    var page: Int = 0
    /**
     * Number of pages of the request of the inbox
     */
    var totalPages: Double = 0.toDouble()

    private var json: JSONObject? = null
    /**
     * Auth listener
     */
    private var listener: InboxAuthListener? = null
    /**
     * Guards getNextPage so that only one page request runs at a time for this instance. Every
     * path that ends a page request sets it back to false, including errors and the last-page
     * case. While it is true, further calls only write a warning and then return.
     */
    var isRequestingPage = false
    /**
     * Log configuration variable
     */
    private var log: Log? = null

    /**
     * State in this companion is shared by every Inbox instance. getInbox writes the filters, and
     * getNextPage reads them back to repeat the same query for later pages.
     */
    companion object {

        /**
         * Filtering by datetime
         */
        private var myDateFrom: String? = null
        /**
         * Filtering until datetime
         */
        private var myDateTo: String? = null
        /**
         * Filtering by status
         */
        private var myStatusList: Array<InboxStatus>? = null

        /**
         * Generate Inbox token with json
         *
         * @param context  current context of the application
         * @param callback callback with the status of the process (successful request or error)
         */
        @JvmOverloads
        fun generateAuthToken(context: Context, callback: InboxAuthenticationCallback?) {
            // Any exception, including one thrown by the context's authConfig, is reported as
            // INBOX_GENERAL_ERROR through showError rather than thrown to the caller.
            try {
                // Without an InboxAuthListener context, the auth request carries an empty JSON
                // object.
                var json: JSONObject = JSONObject()
                //use the auth config of the listener when the context provides one
                if (context is InboxAuthListener) {
                    // The listener's own config replaces the empty object, so any auth details
                    // come only from the context.
                    json = context.authConfig
                }
                // The token itself comes back through the callback's onSuccess. Each 401 handler
                // in this file stores it with CorePreferenceUtils.setAuthToken before it repeats
                // its request.
                val request: InboxAuthenticationRequest = InboxAuthenticationRequest(context)
                request.setJson(json)
                InboxClient().postInboxAuth(request, callback)
            } catch (e: Exception) {
                callback?.showError((InboxErrorUtils.showError(InboxErrorCode.INBOX_GENERAL_ERROR, "generateAuthToken: " + e.localizedMessage)))
            }
        }

        /**
         * Request the first page of the inbox
         * @param context  current context of the application
         * @param callback callback that contains the inbox if operation is successful of the inbox, and if the operation fails it contains the type of error
         */
        @JvmOverloads
        fun getInbox(context: Context, callback: InboxCallback?) {
            // Page 0 is the first page. Null page size, dates and statuses leave those fields off
            // the request and leave any stored filters unchanged.
            getInbox(context, 0, null, null, null, null, callback)
        }

        /**
         * Request the inbox with the given page and filters
         * @param context  current context of the application
         * @param page     number of the page requested
         * @param pageSize size of the page requested of the notifications
         * @param dateFrom date to filter the notifications expected
         * @param dateTo   date to filter until the notifications expected
         * @param statusList the list of status expected
         * @param callback callback that contains the inbox if operation is successful of the inbox, and if the operation fails it contains the type of error
         */
        @JvmOverloads
        fun getInbox(context: Context, page: Int?, pageSize: Int?, dateFrom: String?, dateTo: String?, statusList: Array<InboxStatus>?, callback: InboxCallback?) {
            try {
                // In WEBHOOK auth mode a token refresh needs the context's authConfig. A context
                // that is not an InboxAuthListener makes this throw, and the catch at the bottom
                // turns the exception into INBOX_GENERAL_ERROR.
                if (CorePreferenceUtils.getInboxAuthMode(context) == InboxAuthMode.WEBHOOK.mode) {
                    if (context !is InboxAuthListener) {
                        throw RuntimeException(context.toString() + " must implement InboxAuthListener")
                    }
                }

                // Format check first, then the external-id check. Each failure gets its own error
                // code (INBOX_BAD_REQUEST or INBOX_EXTERNAL_ID_NO_REGISTERED), and no network call
                // is made for either.
                if (InboxValidations.isValidFormatRequest(context)) {
                    if (CoreValidations.isExternalIdFormat(context)) {
                        // Each optional argument is applied only when it is not null. A null
                        // leaves the request's field unset.
                        val request: InboxPushRequest = InboxPushRequest(context)
                        page?.also {
                            request.setPage(it)
                        }

                        pageSize?.also {
                            request.setPageSize(it)
                        }

                        // Date and status filters are also stored in the companion. A null
                        // argument does not clear an earlier stored value, so a filter from a
                        // previous call can carry into later getNextPage requests until a non-null
                        // value replaces it.
                        dateFrom?.also {
                            request.setDateFrom(it)
                            myDateFrom = it
                        }

                        dateTo?.also {
                            request.setDateTo(it)
                            myDateTo = it
                        }

                        statusList?.also {
                            request.setAllStatus(it)
                            myStatusList = it
                        }
                        // The wrapping callback changes two outcomes before they reach the caller:
                        // it turns an empty inbox into an error, and it runs the 401 token
                        // refresh.
                        InboxClient().getInbox(request, object : InboxCallback(context) {
                            override fun onSuccess(inbox: Inbox) {
                                //display an inbox with notifications data or no data found error if no notifications data
                                if (inbox.count != 0) {
                                    callback?.onSuccess(inbox)
                                } else {
                                    // A successful response with count 0 is reported as
                                    // INBOX_GET_PAGE_ERROR through showError. The caller's
                                    // onSuccess is never called with an empty inbox here.
                                    callback?.showError(InboxErrorUtils.showError(InboxErrorCode.INBOX_GET_PAGE_ERROR, null))
                                }
                            }

                            override fun onError(errorId: Int, message: String?, descriptionMessage: String?) {
                                // Error id 401 triggers one token refresh and one retry. Every
                                // other id is passed to the caller unchanged.
                                if (errorId == 401) {
                                    generateAuthToken(context, object : InboxAuthenticationCallback(context) {
                                        override fun onSuccess(authToken: String) {
                                            // The token is saved before the retry, so later calls
                                            // in this session can use it as well.
                                            CorePreferenceUtils.setAuthToken(context, authToken)
                                            // The retry uses the caller's callback directly. A
                                            // second 401 on this call therefore goes straight to
                                            // the caller's onError without another refresh.
                                            InboxClient().getInbox(request, callback)
                                        }

                                        override fun onError(errorId: Int, message: String?, descriptionMessage: String?) {
                                            // If the refresh itself fails, its error replaces the
                                            // original 401 in what the caller sees.
                                            callback?.onError(errorId, message, descriptionMessage)
                                        }
                                    })
                                } else {
                                    callback?.onError(errorId, message, descriptionMessage)
                                }

                            }
                        })
                    } else {
                        callback?.showError(InboxErrorUtils.showError(InboxErrorCode.INBOX_EXTERNAL_ID_NO_REGISTERED, null))
                    }
                } else {
                    callback?.showError(InboxErrorUtils.showError(InboxErrorCode.INBOX_BAD_REQUEST, null))
                }
            } catch (e: Exception) {
                // The "Messagenbox: " prefix marks which entry point produced the general error
                // text.
                callback?.showError(InboxErrorUtils.showError(InboxErrorCode.INBOX_GENERAL_ERROR, "Messagenbox: " + e.localizedMessage))
            }
        }

        /**
         * Get the number of pushes and unread pushes
         * @param context  current context of the application
         * @param callback callback that contains the inbox counters if operation is successful of the inbox, and if the operation fails it contains the type of error
         */
        @JvmOverloads
        fun getMessagesCount(context: Context, callback: InboxCountersCallback?) {
            try {
                // Same checks and the same error codes as getInbox. No page or filter state is
                // read or written.
                if (InboxValidations.isValidFormatRequest(context)) {
                    if (CoreValidations.isExternalIdFormat(context)) {
                        val request: InboxCountersRequest = InboxCountersRequest(context)
                        // The wrapper only adds 401 handling. Counters, including null ones, go to
                        // the caller unchanged.
                        InboxClient().getInboxCounter(request, object : InboxCountersCallback(context) {
                            override fun onSuccess(counters: InboxCounters?) {
                                callback?.onSuccess(counters)
                            }

                            override fun onFail(errorModel: ErrorModel) {
                                // Here the 401 arrives through onFail as an ErrorModel, not
                                // through onError. A null errorCode compares unequal to 401, so it
                                // goes to the caller's onFail.
                                if (errorModel.errorCode?.errorId == 401) {
                                    generateAuthToken(context, object : InboxAuthenticationCallback(context) {
                                        override fun onSuccess(authToken: String) {
                                            CorePreferenceUtils.setAuthToken(context, authToken)
                                            // The retry uses the caller's callback, so a second
                                            // failure reaches the caller without another refresh.
                                            InboxClient().getInboxCounter(request, callback)
                                        }

                                        override fun onError(errorId: Int, message: String?, descriptionMessage: String?) {
                                            callback?.onError(errorId, message, descriptionMessage)
                                        }
                                    })
                                } else {
                                    callback?.onFail(errorModel)
                                }
                            }

                            // Errors reported through onError are passed on as they are. Only
                            // onFail triggers a token refresh in this flow.
                            override fun onError(errorId: Int, message: String?, descriptionMessage: String?) {
                                callback?.onError(errorId, message, descriptionMessage)
                            }
                        })
                    } else {
                        callback?.showError(InboxErrorUtils.showError(InboxErrorCode.INBOX_EXTERNAL_ID_NO_REGISTERED, null))
                    }
                } else {
                    callback?.showError(InboxErrorUtils.showError(InboxErrorCode.INBOX_BAD_REQUEST, null))
                }
            } catch (e: Exception) {
                callback?.showError(InboxErrorUtils.showError(InboxErrorCode.INBOX_GENERAL_ERROR, "MessagesCount: " + e.localizedMessage))
            }

        }

    }

    /**
     * Build the inbox from the JSON response
     */
    @Throws(JSONException::class)
    constructor(context: Context, jsonObj: JSONObject) {
        // Each field keeps its default (null, 0 or 0.0) when its key is absent. getString and
        // getInt can still throw JSONException if a present value has the wrong type.
        if (jsonObj.has(LAST_ACCESS)) {
            lastAccess = jsonObj.getString("lastAccess")
        }

        if (jsonObj.has(COUNT)) {
            count = jsonObj.getInt("count")
        }

        if (jsonObj.has(PAGESIZE)) {
            pageSize = jsonObj.getInt("pageSize")
        }

        if (jsonObj.has(PAGE)) {
            page = jsonObj.getInt("numPage")
        }

        // Fractional page count, kept as a Double so that a partial last page still counts. For
        // example, count 25 with pageSize 10 gives 2.5. If either value is 0 the result stays 0.0,
        // which also avoids dividing by zero.
        if (count != 0 && pageSize != 0) {
            totalPages = count.toDouble() / pageSize
        }
        // The notifications value can arrive either as a JSON array or as a string.
        if (jsonObj.has(NOTIFICATIONS)) {
            val jsonArray: JSONArray
            val parseData: Any = jsonObj.get(NOTIFICATIONS)
            // A string is either a serialized array or a single bare value.
            if (parseData is String) {
                val jsonString: String = parseData.toString()
                // A string such as "[1,2]" is parsed as JSON into a two-element array.
                if (jsonString.startsWith("[")) {
                    jsonArray = JSONArray(parseData)
                } else {
                    // Any other string is wrapped in quotes and brackets. For example, abc becomes
                    // ["abc"], a one-element array holding that string.
                    jsonArray = JSONArray("[\"" + parseData + "\"]")
                }
            } else {
                // Any other value type is cast to JSONArray, and the cast throws if it is not one.
                jsonArray = parseData as JSONArray
            }
            // The list is created as soon as the key is present, so a response with an empty array
            // gives an empty list, not null.
            notifications = ArrayList();
            var i: Int = 0
            val iMax: Int = jsonArray.length()
            while (i < iMax) {
                // Each element is built into an InboxNotification only when lastAccess is set, and
                // lastAccess is passed to it. Without a lastAccess value, every element is skipped
                // and the list stays empty.
                lastAccess?.let {
                    val notification: InboxNotification = InboxNotification(context, jsonArray.get(i), it)
                    notifications?.also {
                        it.add(notification)
                    }
                }
                i++
            }
        }

    }

    /**
     * Request the next page of the current request
     * @param context  current context of the application
     * @param callback callback with the status of the process (successful request or error)
     */
    fun getNextPage(context: Context, callback: InboxNextPageCallback?) {
        // Any exception thrown while the request is being set up resets the in-flight flag and is
        // reported as INBOX_GENERAL_ERROR.
        try {
            //do not execute more than one request per time
            if (!isRequestingPage) {
                // The flag is set before any check, so each branch below has to clear it again on
                // its way out.
                isRequestingPage = true
                //validates if the page request is the last
                if (page + 1 < totalPages) {
                    // Reached only when page + 1 < totalPages, with pages counted from 0. With
                    // count 45 and pageSize 10 (totalPages 4.5), page 3 can request page 4, but
                    // page 4 cannot go on. With count 40 (totalPages 4.0), page 3 is already the
                    // last.
                    if (InboxValidations.isValidFormatRequest(context)) {
                        if (CoreValidations.isExternalIdFormat(context)) {
                            val request: InboxPushRequest = InboxPushRequest(context)
                            // The next page keeps the current page size, so totalPages stays
                            // comparable between responses.
                            request.setPage(this.page + 1)
                            request.setPageSize(this.pageSize)
                            // The stored companion filters are reapplied so the next page matches
                            // the query that produced the current one.
                            myDateFrom?.also {
                                request.setDateFrom(it)
                            }

                            myDateTo?.also {
                                request.setDateTo(it)
                            }

                            myStatusList?.also {
                                request.setAllStatus(it)
                            }
                            // Both success paths, the direct one and the one after a token
                            // refresh, merge the same way. Only the 401 path adds a refresh and
                            // one retry.
                            InboxClient().getInbox(request, object : InboxCallback(context) {
                                override fun onError(errorId: Int, message: String?, descriptionMessage: String?) {
                                    // On 401 the flag stays set while the token refresh and retry
                                    // run, so no parallel page request can start in between.
                                    if (errorId == 401) {
                                        generateAuthToken(context, object : InboxAuthenticationCallback(context) {
                                            override fun onSuccess(authToken: String) {
                                                CorePreferenceUtils.setAuthToken(context, authToken)
                                                // The retry gets its own callback so that its result
                                                // is merged into this instance just like a first-try
                                                // success.
                                                InboxClient().getInbox(request, object : InboxCallback(context) {
                                                    override fun onSuccess(inbox: Inbox) {
                                                        try {
                                                            // New notifications are appended to this instance's
                                                            // list. If this instance's list is null, nothing is
                                                            // added.
                                                            inbox.notifications?.also {currTokens->
                                                                notifications?.also {
                                                                    it.addAll(currTokens)
                                                                }
                                                            }
                                                            // Paging fields are copied from the new response, so
                                                            // page now points at the page just loaded and the
                                                            // next call moves on from there.
                                                            this@Inbox.lastAccess = inbox.lastAccess
                                                            this@Inbox.count = inbox.count
                                                            this@Inbox.page = inbox.page
                                                            this@Inbox.pageSize = inbox.pageSize
                                                            this@Inbox.totalPages = inbox.totalPages
                                                            this@Inbox.isRequestingPage = false

                                                            // The caller gets this instance, holding all pages
                                                            // merged so far, plus only the notifications from
                                                            // the page just loaded.
                                                            callback?.onSuccess(this@Inbox, inbox.notifications)
                                                        } catch (e: Exception) {
                                                            callback?.showError(InboxErrorUtils.showError(InboxErrorCode.INBOX_GENERAL_ERROR, "getNextPage: " + e.localizedMessage))
                                                        }
                                                    }

                                                    override fun onError(errorId: Int, message: String?, descriptionMessage: String?) {
                                                        this@Inbox.isRequestingPage = false
                                                        callback?.onError(errorId, message, descriptionMessage)
                                                    }
                                                })
                                            }

                                            override fun onError(errorId: Int, message: String?, descriptionMessage: String?) {
                                                this@Inbox.isRequestingPage = false
                                                callback?.onError(errorId, message, descriptionMessage)
                                            }
                                        })
                                    } else {
                                        // Non-401 errors go to the caller, and the flag is cleared
                                        // so that getNextPage can be called again.
                                        callback?.onError(errorId, message, descriptionMessage)
                                        this@Inbox.isRequestingPage = false
                                    }

                                }

                                // First-try success. The merge and field updates are the same as
                                // on the retry path.
                                override fun onSuccess(inbox: Inbox) {
                                    try {
                                        // Appends rather than replaces, so notifications grows by
                                        // one page each time a request succeeds.
                                        inbox.notifications?.also {currTokens->
                                            notifications?.also {
                                                it.addAll(currTokens)
                                            }
                                        }
                                        this@Inbox.lastAccess = inbox.lastAccess
                                        this@Inbox.count = inbox.count
                                        this@Inbox.page = inbox.page
                                        this@Inbox.pageSize = inbox.pageSize
                                        this@Inbox.totalPages = inbox.totalPages
                                        // Cleared only after every field is updated, so a new
                                        // request cannot start while this instance is still half
                                        // updated.
                                        this@Inbox.isRequestingPage = false

                                        callback?.onSuccess(this@Inbox, inbox.notifications)
                                    } catch (e: Exception) {
                                        callback?.showError(InboxErrorUtils.showError(InboxErrorCode.INBOX_GENERAL_ERROR, "getNextPage: " + e.localizedMessage))
                                    }
                                }
                            })
                        } else {
                            // Validation failures clear the flag before reporting, because no
                            // request was sent.
                            isRequestingPage = false
                            callback?.showError(InboxErrorUtils.showError(InboxErrorCode.INBOX_EXTERNAL_ID_NO_REGISTERED, null))
                        }
                    } else {
                        isRequestingPage = false
                        callback?.showError(InboxErrorUtils.showError(InboxErrorCode.INBOX_BAD_REQUEST, null))
                    }
                } else {
                    // Past the last page: reported as INBOX_GET_PAGE_ERROR, with the flag cleared
                    // so later calls are not blocked.
                    callback?.showError(InboxErrorUtils.showError(InboxErrorCode.INBOX_GET_PAGE_ERROR, null))
                    isRequestingPage = false;
                }
            } else {
                // A call made while a request is still running has no other effect: the callback
                // is not called.
                log?.w("getNextPage: ${InboxErrorMessage.INBOX_IS_REQUESTING_PAGE.errorMessage}")?.writeLog()
            }
        } catch (e: Exception) {
            isRequestingPage = false
            callback?.showError(InboxErrorUtils.showError(InboxErrorCode.INBOX_GENERAL_ERROR, e.localizedMessage))
        }
    }

    /**
     * Get the information of a notification
     * @param context  current context of the application
     * @param sendingId id of the notification expected
     * @param callback  callback with the status of the process (successful request or error)
     */
    @JvmOverloads
    fun getInfoFromNotification(context: Context, sendingId: Int, callback: InboxNotificationsCallback?) {
        try {
            // Same format and external-id checks as the companion requests. Only the sending id is
            // put on the request.
            if (InboxValidations.isValidFormatRequest(context)) {
                if (CoreValidations.isExternalIdFormat(context)) {
                    val request: InboxPushRequest = InboxPushRequest(context)
                    request.setSendingId(sendingId)
                    // The result is checked against this instance's lastAccess before it is handed
                    // to the caller.
                    InboxClient().getInboxPushWithSendingId(request, object : InboxNotificationsCallback(context) {
                        override fun onSuccess(notification: InboxNotification?) {
                            try {
                                notification?.apply {
                                    // Runs only when both values are present. Otherwise isRead
                                    // keeps the value the notification already had.
                                    if (sentAt != null && null != this@Inbox.lastAccess) {
                                        // Compares the two strings lexicographically. That matches
                                        // time order only when both use the same fixed-width
                                        // format. A notification sent before the last access is
                                        // marked read, and nothing here ever sets isRead back to
                                        // false.
                                        if (sentAt!!.compareTo(this@Inbox.lastAccess!!) < 0) {
                                            isRead = true
                                        }
                                    }
                                }
                                //return the notification data
                                callback?.onSuccess(notification)
                            } catch (e: Exception) {
                                callback?.showError(InboxErrorUtils.showError(InboxErrorCode.INBOX_GENERAL_ERROR, "getInfoFromNotification: " + e.localizedMessage))
                            }
                        }

                        override fun onError(errorId: Int, message: String?, descriptionMessage: String?) {
                            // One token refresh and one retry on 401. Every failure after that
                            // goes to the caller's onError.
                            if (errorId == 401) {
                                generateAuthToken(context, object : InboxAuthenticationCallback(context) {
                                    override fun onSuccess(authToken: String) {
                                        CorePreferenceUtils.setAuthToken(context, authToken)
                                        // The retry repeats the same read-marking step, so the
                                        // result does not depend on whether a refresh took place.
                                        InboxClient().getInboxPushWithSendingId(request, object : InboxNotificationsCallback(context) {
                                            override fun onSuccess(notification: InboxNotification?) {
                                                try {
                                                    notification?.apply {
                                                        if (sentAt != null && null != this@Inbox.lastAccess) {
                                                            if (sentAt!!.compareTo(this@Inbox.lastAccess!!) < 0) {
                                                                isRead = true
                                                            }
                                                        }
                                                    }
                                                    //return the notification data
                                                    callback?.onSuccess(notification)
                                                } catch (e: Exception) {
                                                    callback?.showError(InboxErrorUtils.showError(InboxErrorCode.INBOX_GENERAL_ERROR, "getInfoFromNotification: " + e.localizedMessage))
                                                }
                                            }

                                            override fun onError(errorId: Int, message: String?, descriptionMessage: String?) {
                                                callback?.onError(errorId, message, descriptionMessage)

                                            }
                                        })
                                    }

                                    override fun onError(errorId: Int, message: String?, descriptionMessage: String?) {
                                        callback?.onError(errorId, message, descriptionMessage)
                                    }
                                })
                            } else {
                                // Non-401 errors are passed on without a retry.
                                callback?.onError(errorId, message, descriptionMessage)
                            }

                        }
                    })
                } else {
                    // An unregistered external id fails here, before any request is sent.
                    callback?.showError(InboxErrorUtils.showError(InboxErrorCode.INBOX_EXTERNAL_ID_NO_REGISTERED, null))
                }
            } else {
                callback?.showError(InboxErrorUtils.showError(InboxErrorCode.INBOX_BAD_REQUEST, null))
            }
        } catch (e: Exception) {
            callback?.showError(InboxErrorUtils.showError(InboxErrorCode.INBOX_GENERAL_ERROR, "getInfoFromNotification: " + e.localizedMessage))
        }
    }

    /**
     * Modify the status of a notification
     * @param context  current context of the application
     * @param sendingId id of the notification expected
     * @param status  new status of the notification
     * @param callback  callback with the status of the process (successful request or error)
     */
    @JvmOverloads
    fun modifyStatusFromNotification(context: Context, sendingId: Int, status: InboxStatus, callback: InboxNotificationsCallback?) {
        try {
            if (InboxValidations.isValidFormatRequest(context)) {
                if (CoreValidations.isExternalIdFormat(context)) {
                    val request: InboxPushRequest = InboxPushRequest(context)
                    request.setSendingId(sendingId)
                    // Only the status value from InboxStatus is sent, together with the single
                    // sending id.
                    request.setStatus(status.status)
                    // The notification returned after the update goes through the same
                    // read-marking step as in getInfoFromNotification.
                    InboxClient().putInboxPushWithSendingId(request, object : InboxNotificationsCallback(context) {
                        override fun onSuccess(notification: InboxNotification?) {
                            try {
                                // The update result is compared with lastAccess too, so a
                                // notification sent before the last access comes back with isRead
                                // set to true.
                                notification?.apply {
                                    if (sentAt != null && null != this@Inbox.lastAccess) {
                                        if (sentAt!!.compareTo(this@Inbox.lastAccess!!) < 0) {
                                            isRead = true
                                        }
                                    }
                                }
                                //return the notification data
                                callback?.onSuccess(notification)
                            } catch (e: Exception) {
                                callback?.showError(InboxErrorUtils.showError(InboxErrorCode.INBOX_GENERAL_ERROR, "modifyStatusFromNotification: " + e.localizedMessage))
                            }
                        }

                        override fun onError(errorId: Int, message: String?, descriptionMessage: String?) {
                            // Same single-refresh rule as the other flows: refresh the token on
                            // 401, repeat the update once, and pass any later failure to the
                            // caller.
                            if (errorId == 401) {
                                generateAuthToken(context, object : InboxAuthenticationCallback(context) {
                                    override fun onSuccess(authToken: String) {
                                        CorePreferenceUtils.setAuthToken(context, authToken)
                                        // The retry sends the same request object, so the sending
                                        // id and status are unchanged.
                                        InboxClient().putInboxPushWithSendingId(request, object : InboxNotificationsCallback(context) {
                                            override fun onSuccess(notification: InboxNotification?) {
                                                try {
                                                    notification?.apply {
                                                        if (sentAt != null && null != this@Inbox.lastAccess) {
                                                            if (sentAt!!.compareTo(this@Inbox.lastAccess!!) < 0) {
                                                                isRead = true
                                                            }
                                                        }
                                                    }
                                                    //return the notification data
                                                    callback?.onSuccess(notification)
                                                } catch (e: Exception) {
                                                    callback?.showError(InboxErrorUtils.showError(InboxErrorCode.INBOX_GENERAL_ERROR, "modifyStatusFromNotification: " + e.localizedMessage))
                                                }
                                            }

                                            override fun onError(errorId: Int, message: String?, descriptionMessage: String?) {
                                                callback?.onError(errorId, message, descriptionMessage)

                                            }
                                        })
                                    }

                                    override fun onError(errorId: Int, message: String?, descriptionMessage: String?) {
                                        callback?.onError(errorId, message, descriptionMessage)
                                    }
                                })
                            } else {
                                callback?.onError(errorId, message, descriptionMessage)
                            }

                        }
                    })
                } else {
                    callback?.showError(InboxErrorUtils.showError(InboxErrorCode.INBOX_EXTERNAL_ID_NO_REGISTERED, null))
                }
            } else {
                callback?.showError(InboxErrorUtils.showError(InboxErrorCode.INBOX_BAD_REQUEST, null))
            }
        } catch (e: Exception) {
            callback?.showError(InboxErrorUtils.showError(InboxErrorCode.INBOX_GENERAL_ERROR, "modifyStatusFromNotification: " + e.localizedMessage))
        }
    }

    /**
     * Modify the status of the notifications [status]
     * @param context  current context of the application
     * @param arrayListSendingIds ArrayList<Int> of the notifications ids
     * @param status new status desired
     * @param callback  callback with the status of the process (successful request or error)
     */
    @JvmOverloads
    fun massiveEditNotifications(context: Context, arrayListSendingIds: ArrayList<Int>, status: InboxStatus, callback: InboxBaseCallback?) {
        // Applies one status to many notifications in a single request. Success carries no data
        // back to the caller.
        try {
            if (InboxValidations.isValidFormatRequest(context)) {
                if (CoreValidations.isExternalIdFormat(context)) {
                    val request: InboxPushRequest = InboxPushRequest(context)
                    // The whole list of ids goes into one request. The list is not checked for
                    // duplicates or emptiness here.
                    request.setSendingIds(arrayListSendingIds)
                    request.setStatus(status.status)
                    // A plain BaseCallback is used because the response body is ignored: any
                    // success just calls the caller's onSuccess.
                    InboxClient().putInboxPush(request, object : BaseCallback() {
                        override fun onSuccess(jsonObject: JSONObject?) {
                            callback?.onSuccess()
                        }

                        override fun onFail(errorModel: ErrorModel) {
                            // A 401 is found through the ErrorModel, and a null errorCode is not
                            // treated as 401.
                            if (errorModel.errorCode?.errorId == 401) {
                                generateAuthToken(context, object : InboxAuthenticationCallback(context) {
                                    override fun onSuccess(authToken: String) {
                                        CorePreferenceUtils.setAuthToken(context, authToken)
                                        // The retry maps its failure to onError and includes the
                                        // description message.
                                        InboxClient().putInboxPush(request, object : BaseCallback() {
                                            override fun onSuccess(jsonObject: JSONObject?) {
                                                callback?.onSuccess()
                                            }

                                            override fun onFail(errorModel: ErrorModel) {
                                                // These values come from errorModel.errorCode and
                                                // errorModel.errorMessage without null-safe access.
                                                // An exception thrown inside this asynchronous
                                                // callback is not caught by the outer try block.
                                                callback?.onError(errorModel.errorCode.errorId, errorModel.errorMessage.errorMessage, errorModel.descriptionMessage)
                                            }
                                        })
                                    }

                                    override fun onError(errorId: Int, message: String?, descriptionMessage: String?) {
                                        callback?.onError(errorId, message, descriptionMessage)
                                    }
                                })
                            } else {
                                //show error if the operation has failed
                                callback?.onError(errorModel.errorCode.errorId, errorModel.errorMessage.errorMessage, null)
                            }
                        }
                    })
                } else {
                    // Reported through showError, so the caller's onError is not called for this
                    // case.
                    callback?.showError(InboxErrorUtils.showError(InboxErrorCode.INBOX_EXTERNAL_ID_NO_REGISTERED, null))
                }
            } else {
                callback?.showError(InboxErrorUtils.showError(InboxErrorCode.INBOX_BAD_REQUEST, null))
            }
        } catch (e: Exception) {
            // Exceptions thrown while the request is being set up end up here, with the text
            // prefixed by the name used for this entry point.
            callback?.showError(InboxErrorUtils.showError(InboxErrorCode.INBOX_GENERAL_ERROR, "MasiveiveEditNotifications: " + e.localizedMessage))
        }
    }

}
