package com.oblazo.android

import android.app.Activity
import android.content.Context
import android.view.View
import android.webkit.WebView
import android.widget.ImageButton

import com.oblazo.android.commons.models.Channel
import com.oblazo.android.commons.models.ErrorModel
import com.oblazo.android.commons.models.ExecutorType
import com.oblazo.android.commons.utils.CorePreferenceUtils
import com.oblazo.android.commons.utils.ErrorUtils
import com.oblazo.android.commons.utils.Log
import com.oblazo.android.customer.CustomerOblazo
import com.oblazo.android.customer.callbacks.CustomerCallback
import com.oblazo.android.customer.callbacks.CustomerFieldCallback
import com.oblazo.android.customer.models.Customer
import com.oblazo.android.inapp.InAppConfiguration
import com.oblazo.android.inapp.InAppOblazo
import com.oblazo.android.inapp.callbacks.InAppCallback
import com.oblazo.android.inapp.callbacks.InAppTopicCallback
import com.oblazo.android.inapp.callbacks.InAppTopicListCallback
import com.oblazo.android.inapp.callbacks.ShowInAppCallback
import com.oblazo.android.inapp.models.InAppErrorModel
import com.oblazo.android.inapp.models.InAppTopic
import com.oblazo.android.inbox.Inbox
import com.oblazo.android.inbox.callbacks.InboxCallback
import com.oblazo.android.inbox.callbacks.InboxCountersCallback
import com.oblazo.android.inbox.models.InboxStatus
import com.oblazo.android.push.Configuration
import com.oblazo.android.push.OblazoPush
import com.oblazo.android.push.callbacks.DeviceCallback
import com.oblazo.android.push.callbacks.EventCallback
import com.oblazo.android.push.callbacks.InitCallBack
import com.oblazo.android.push.callbacks.TopicsCallback
import com.oblazo.android.push.models.Device
import com.oblazo.android.push.models.Topic

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONObject

/**
 * Oblazo
 * This is the main class for the oblazo library implementation.
 * These services allows the initialization, registration and common
 * behaviours for the library.
 */
@Suppress("unused")
object Oblazo {

    /**
     * Constant for the TAG debug
     */
    private val TAG: String = "[IND]oblazo"

    /**
     * <b>DESCRIPTION:</b><br>
     * This is the main method of the Oblazo class,
     * this initializes the library and registers the device in Oblazo.<br><br>
     *
     * <b>EFFECT:</b><br>
     * After completing this call the oblazo library
     * will be initialized and the device will be registered
     * in Oblazo.<br><br>
     *
     * <b>USAGE:</b><br>
     * Use this method first in your application to
     * initialize the library.
     *
     */
    fun init(context: Context, appKey: String?, sender: String?) {
        // Without a callback, initialization still runs, but the caller gets no result.
        init(context, appKey, sender, null)
    }

    /**
     * <b>DESCRIPTION:</b><br>
     * This is the main method of the Oblazo class,
     * this initializes the library and registers the device in Oblazo.<br><br>
     *
     * <b>EFFECT:</b><br>
     * After completing this call the oblazo library
     * will be initialized and the device will be registered
     * in Oblazo.<br><br>
     *
     * <b>USAGE:</b><br>
     * Use this method first in your application to
     * initialize the library.
     *
     */
    fun init(context: Context, appKey: String?, sender: String?, callback: InitCallBack?) {
        // The app key and sender are forwarded as given, including null values.
        OblazoPush.init(context, appKey, sender, callback)
    }

    /**
     * <b>DESCRIPTION:</b><br>
     * This is the main method of the Oblazo class,
     * this initializes the library and registers the device in Oblazo.<br><br>
     *
     * If you use this method you can configure any other attribute without using the
     * method specific for that.
     *
     * <b>EFFECT:</b><br>
     * After completing this call the oblazo library
     * will be initialized and the device will be registered
     * in Oblazo.<br><br>
     *
     * <b>USAGE:</b><br>
     * Use this method first in your application to
     * initialize the library.
     *
     */
    fun init(context: Context, configuration: Configuration?, callback: InitCallBack?) {
        // The configuration object carries all settings at once, in place of the app key and
        // sender overload.
        OblazoPush.init(context, configuration, callback)
    }

    /**
     * <b>DESCRIPTION:</b><br>
     * This is the main method of the Oblazo class,
     * this initializes the library and registers the device in Oblazo.<br><br>
     *
     * If you use this method you can configure any other attribute without using the
     * method specific for that.
     *
     * <b>EFFECT:</b><br>
     * After completing this call the oblazo library
     * will be initialized and the device will be registered
     * in Oblazo.<br><br>
     *
     * <b>USAGE:</b><br>
     * Use this method first in your application to
     * initialize the library.
     *
     */
    fun init(context: Context, configuration: Configuration?) {
        // Same as the configuration overload, without a callback.
        OblazoPush.init(context, configuration)
    }

    /**
     * <b>DESCRIPTION:</b><br>
     * This method is used for get the device from oblazo
     *
     * @param context
     * @param callback
     */
    fun deviceGet(context: Context, callback: DeviceCallback?) {
        // Delegates to the push module. The device result arrives through the callback.
        OblazoPush.deviceGet(context, callback)
    }

    /**
     * <b>DESCRIPTION:</b><br>
     * This method is used to set a external id for this device in oblazo.<br><br>
     *
     * <b>EFFECT:</b><br>
     * After completing this call the oblazo service
     * will be updated with the external id.<br><br>
     *
     * <b>USAGE:</b><br>
     * Use this method for easily search in your database of
     * devices the current registered device.
     *
     * @param context    Context of the application.
     * @param externalId Unique external code for this application.
     */
    fun logIn(context: Context, externalId: String?, callback: DeviceCallback?) {
        // Delegates to the push module. A null externalId is forwarded unchanged.
        OblazoPush.logIn(context, externalId, callback)
    }

    /**
     * <b>DESCRIPTION:</b><br>
     * This method is used to unsubscribe current external code associated with the device (if it exists).<br><br>
     *
     * <b>EFFECT:</b><br>
     * After completing this call the oblazo service
     * will be updated whit the external code set to null.<br><br>
     *
     * <b>USAGE:</b><br>
     * Use this method when you don't want to receive more messages for the current user.
     *
     * @param context  Context of the application.
     * @param callback Anonymous implementation to notify of success or failure.
     */
    fun logOut(context: Context, callback: DeviceCallback?) {
        // Delegates to the push module to clear the external code for this device.
        OblazoPush.logOut(context, callback)
    }

    /**
     * <b>DESCRIPTION:</b><br>
     * This method is used for disable the device from oblazo
     *
     * @param context
     * @param callback
     */
    fun deviceDisable(context: Context, callback: DeviceCallback?) {
        // Delegates to the push module. The updated device is returned through the callback.
        OblazoPush.deviceDisable(context, callback)
    }

    /**
     * <b>DESCRIPTION:</b><br>
     * This method is used for enable the device from oblazo
     *
     * @param context
     * @param callback
     */
    fun deviceEnable(context: Context, callback: DeviceCallback?) {
        // Delegates to the push module. The updated device is returned through the callback.
        OblazoPush.deviceEnable(context, callback)
    }

    /**
     * <b>DESCRIPTION:</b><br>
     * This method is used to get all the items of the inbox.<br><br>
     *
     * <b>EFFECT:</b><br>
     * After completing this call the oblazo
     * service is queried and the result is notified in the callback.<br><br>
     *
     * <b>USAGE:</b><br>
     * Use this method when you want to get some items of the inbox
     * specifying some filters.
     *
     *
     * @param context       Context of the application.
     * @param initDate      String with a date for filter the response.
     * @param finalDate     String with a date for filter the response.
     * @param statusArray   Array of InboxStatus with a status for filter the response.
     * @param pageNumber    Integer with the page number for get.
     * @param messagesCount Integer with maximum number of messages to search per page.
     * @param callback      Anonymous implementation to notify of the success or failure of the operation.
     */
    fun getInbox(
        context: Context,
        pageNumber: Int?,
        messagesCount: Int?,
        initDate: String?,
        finalDate: String?,
        statusArray: Array<InboxStatus>?,
        callback: InboxCallback?
    ) {
        // Arguments are forwarded in declaration order, with page number and count before the
        // dates. This differs from the order of the documented parameters above.
        Inbox.getInbox(context, pageNumber, messagesCount, initDate, finalDate, statusArray, callback)
    }

    /**
     * <b>DESCRIPTION:</b><br>
     * This method is used to get all the items of the inbox.<br><br>
     *
     * <b>EFFECT:</b><br>
     * After completing this call the oblazo
     * service is queried and the result is notified in the callback.<br><br>
     *
     * <b>USAGE:</b><br>
     * Use this method when you want to get some items of the inbox
     * specifying some filters.
     *
     *
     * @param context  Context of the application.
     * @param callback Anonymous implementation to notify of the success or failure of the operation.
     */
    fun getInbox(context: Context, callback: InboxCallback?) {
        // The unfiltered overload passes no page, count, dates or statuses.
        Inbox.getInbox(context, callback)
    }

    /**
     * <b>DESCRIPTION:</b><br>
     * This method is used to get all counters of the inbox.<br><br>
     *
     * <b>EFFECT:</b><br>
     * After completing this call the oblazo
     * service is queried and the result is notified in the callback.<br><br>
     *
     * <b>USAGE:</b><br>
     * Use this method when you want to get all statistics of the inbox.
     *
     * @param context  Context of the application.
     * @param callback Anonymous implementation to notify of the success or failure of the operation.
     */
    fun getMessagesCount(context: Context, callback: InboxCountersCallback?) {
        // Delegates to the inbox module. The counters arrive through the callback.
        Inbox.getMessagesCount(context, callback)
    }

    /**
     * <b>DESCRIPTION:</b><br>
     * This method is used for creating a customer if not exists and linking to this device<br><br>
     *
     * <b>EFFECT:</b><br>
     * After completing this call the oblazo service
     * will be updated with the new customer and linked with this device.<br><br>
     *
     * <b>USAGE:</b><br>
     * Use this method for easily manage the databases of customers and devices.
     *
     * @param context    Context of the application.
     * @param externalId String with the customer identifier.
     * @param channel    Enum type object for set the channel.
     * @param callback   Anonymous implementation to notify of success or failure.
     */
    fun link(context: Context, externalId: String, channel: Channel, callback: CustomerCallback?) {
        // Linking is done in two steps. The device is first logged in with externalId, and the
        // customer link runs only after that succeeds. CustomerOblazo.link receives no
        // externalId, so the id reaches the service only through this logIn.
        logIn(context, externalId, object : DeviceCallback(context) {
            override fun onSuccess(device: Device) {
                // The customer link starts only after a successful device login, so the two steps
                // never run in parallel.
                CustomerOblazo.link(context, channel, callback)
            }

            override fun onFail(model: ErrorModel?) {
                // A login failure is forwarded as onError, and the customer link is never
                // attempted.
                callback?.onError(model)
            }
        })
    }

    /**
     * <b>DESCRIPTION:</b><br>
     * This method is used for removing the association between a customer and a device<br><br>
     *
     * <b>EFFECT:</b><br>
     * After completing this call the oblazo service
     * will be update and remove the association.<br><br>
     *
     * <b>USAGE:</b><br>
     * Use this method when you don't want to receive more messages for that user and channel.
     *
     * @param context  Context of the application.
     * @param channel  Enum type object for set the channel.
     * @param callback Anonymous implementation to notify of success or failure.
     */
    fun unlink(context: Context, channel: Channel, callback: CustomerCallback?) {
        // Unlinking first removes the customer association for the channel, while the external
        // code it is checked against is still stored, and only then clears it through logOut.
        CustomerOblazo.unlink(context, channel, object : CustomerCallback(context) {
            override fun onSuccess(customer: Customer?) {
                logOut(context, object : DeviceCallback(context) {
                    override fun onSuccess(device: Device) {
                        callback?.onSuccess(customer)
                    }

                    override fun onFail(model: ErrorModel?) {
                        callback?.onError(model)
                    }
                })
            }

            override fun onError(model: ErrorModel?) {
                // An unlink failure is forwarded as onError, and the logout is never
                // attempted.
                callback?.onError(model)
            }
        })
    }

    /**
     * <b>DESCRIPTION:</b><br>
     * This method is used to set the mandatory default activity for deeplink purpose.<br><br>
     *
     * <b>EFFECT:</b><br>
     * After completing this call every deeplink in the app will be linked to this activity
     * and all the needed data will be sent to them.<br><br>
     *
     * <b>USAGE:</b><br>
     * Use this method when you want to set the default behaviour in App when a deeplink is pressed.
     *
     * @param context  Context of the application.
     * @param activity The activity that you want to set for receive the deeplink behaviour
     */
    fun setDefaultActivity(context: Context, activity: Activity) {
        // Only the activity's class name is stored. javaClass.name gives the binary name, so a
        // nested class appears with a "$" separator.
        setDefaultActivity(context, activity.javaClass.name)
    }

    /**
     * <b>DESCRIPTION:</b><br>
     * This method is used to set the mandatory default activity for deeplink purpose.<br><br>
     *
     * <b>EFFECT:</b><br>
     * After completing this call every deeplink in the app will be linked to this activity
     * and all the needed data will be sent to them.<br><br>
     *
     * <b>USAGE:</b><br>
     * Use this method when you want to set the default behaviour in App when a deeplink is pressed.
     *
     * @param context  Context of the application.
     * @param activity The class name of the activity that you want to set for receive the deeplink behaviour
     */
    fun setDefaultActivity(context: Context, activity: String?) {
        // A null class name is passed through unchanged to the preference store.
        CorePreferenceUtils.setDefaultActivity(context, activity)
    }

    /**
     * <b>DESCRIPTION:</b><br>
     * This method is used to avoid issues of duplicate executions in push behaviour. <br>
     * When the push is received the SDK manages the execution for this one. <br>
     * The clause when onMessageReceived is called also is managed if `when` or `background` parameters
     * are sent with type `call` <br><br>
     *
     * <b>EFFECT:</b><br>
     * After completing this call, SDK will set a new type of executor for set the behaviour
     * in receipts events.<br><br>
     *
     * <b>USAGE:</b><br>
     * Use this method if your application needs to migrate push behaviour
     *
     * @param context Context of the application.
     * @param type Enum type object for set the executor type for push behaviour.
     */
    fun setExecutorType(context: Context, type: ExecutorType?) {
        // A null type is forwarded unchanged to the preference store.
        CorePreferenceUtils.setExecutorType(context, type)
    }

    /**
     * <b>DESCRIPTION:</b><br>
     * This method is used to get the list of topics from Oblazo.<br><br>
     *
     * <b>EFFECT:</b><br>
     * After completing this call the oblazo service is updated and object is returned
     * in callback.<br><br>
     *
     * <b>USAGE:</b><br>
     * Use this method when you want to get the list of push topics.
     *
     * @param context  Context of the application.
     * @param callback Anonymous implementation to notify of the success or failure of the operation.
     */
    fun topicsList(context: Context, callback: TopicsCallback?) {
        // Push topics are fetched before in-app topics, so that the two lists can be merged, push
        // first, in a single callback.
        OblazoPush.topicsList(context, object : TopicsCallback() {
            override fun onFail(model: ErrorModel?) {
                // A push failure is not reported directly. The in-app query still runs with no
                // push topics, and an error reaches the caller only if in-app also fails.
                inAppTopicsList(context, null, callback)
            }

            override fun onSuccess(topics: Array<Topic>?) {
                // Only a non-null push result is passed on to the in-app query.
                topics?.let {
                    inAppTopicsList(
                        context,
                        topics,
                        callback
                    )
                }
            }
        })
    }

    /**
     * Method to topicsList for InApp module
     */
    private fun inAppTopicsList(context: Context, pushTopics: Array<Topic>?, callback: TopicsCallback?) {
        // This step merges in-app topics into the push result, converting each InAppTopic into a
        // Topic field by field.
        InAppOblazo.topicsList(context, object : InAppTopicListCallback(context) {
            override fun onSuccess(topics: ArrayList<InAppTopic>?) {
                if (topics != null) {
                    val topicsArray = ArrayList<Topic>()
                    for (i in topics.indices) {
                        topicsArray.add(
                            Topic(
                                topics[i].code, topics[i].name, topics[i].visible, topics[i].subscribed,
                                topics[i].parentCode, topics[i].channel
                            )
                        )
                    }
                    // Push topics come first in the merged array. For example, 4 push topics and 1
                    // in-app topic give 5 topics, with the in-app one last.
                    if (pushTopics != null) {
                        callback?.onSuccess(pushTopics.plus(topicsArray.toTypedArray()))
                    } else {
                        callback?.onSuccess(topicsArray.toTypedArray())
                    }
                }
            }

            override fun onFail(errorModel: ErrorModel) {
                // When in-app fails but push returned topics, the caller gets onSuccess with the
                // push topics alone.
                if (pushTopics != null) {
                    callback?.onSuccess(pushTopics)
                } else {
                    callback?.onFail(errorModel)
                }
            }
        })
    }

    /**
     * <b>DESCRIPTION:</b><br>
     * This method is used to suscribe the device in this topics<br><br>
     *
     * <b>EFFECT:</b><br>
     * After completing this call the oblazo device will be updated
     * with the topics.<br><br>
     *
     * <b>USAGE:</b><br>
     * Use this method for add to the device as a subscriber of this
     * topics.
     *
     * @param context    Context of the application.
     * @param topics     Object with the needed the topics for add to the device as a subscriber.
     * @param callback   Anonymous implementation to notify of success or failure.
     */
    fun topicsSubscribe(context: Context, topics: Array<Topic>?, callback: TopicsCallback?) {
        // A null topics array makes no call at all, so the callback is not invoked.
        topics?.let {
            // The codes array has the same length and order as topics, so index i in the codes
            // matches topic i.
            val topicCodes = arrayOfNulls<String>(topics.size)
            for (i in topics.indices) {
                topics[i]?.let { topicCodes[i] = topics[i].code }
            }
            topicsSubscribe(context, topicCodes, callback)
        }
    }

    /**
     * <b>DESCRIPTION:</b><br>
     * This method is used to suscribe the device in this topics<br><br>
     *
     * <b>EFFECT:</b><br>
     * After completing this call the oblazo device will be updated
     * with the topics.<br><br>
     *
     * <b>USAGE:</b><br>
     * Use this method for add to the device as a subscriber of this
     * topics.
     *
     * @param context    Context of the application.
     * @param topicCodes Object with the needed the topics for add to the device as a subscriber.
     * @param callback   Anonymous implementation to notify of success or failure.
     */
    fun topicsSubscribe(context: Context, topicCodes: Array<String?>?, callback: TopicsCallback?) {
        // Push runs first and in-app second, with the same codes. A push failure does not stop the
        // in-app call; the push result, or null, is carried forward for merging.
        OblazoPush.topicsSubscribe(context, topicCodes, object : TopicsCallback() {
            override fun onSuccess(topics: Array<Topic>?) {
                inAppTopicsSubscribe(context, topicCodes, topics, callback)
            }

            override fun onFail(model: ErrorModel?) {
                // A push failure is only logged here. It reaches the caller only if the in-app
                // call also fails, and then the caller receives the in-app error.
                Log(TAG, context).w(model?.errorMessage?.errorMessage).writeLog()
                inAppTopicsSubscribe(context, topicCodes, null, callback)
            }
        })
    }

    /**
     * Method to topicsSubscribe for InApp module
     */
    private fun inAppTopicsSubscribe(
        context: Context,
        topicCodes: Array<String?>?,
        pushTopics: Array<Topic>?,
        callback: TopicsCallback?
    ) {
        InAppOblazo.topicsSubscribe(context, topicCodes, object : InAppTopicCallback() {
            // The parameter here shadows the outer topicCodes. Inside this override, topicCodes is
            // the in-app response string, not the array of codes that was sent.
            override fun onSuccess(topicCodes: String) {
                val topicsArray = ArrayList<Topic>()
                // The response must be a JSON array of strings. A body that is not a JSON array
                // makes JSONArray throw JSONException, and a non-string element makes the cast
                // below throw ClassCastException. For example, ["a","b"] yields two topics.
                val topicsJson = JSONArray(topicCodes)
                for (it in 0 until topicsJson.length()) {
                    // The in-app response carries only codes, so each code fills both code and
                    // name. The topic is marked visible and subscribed, with an empty parent code
                    // and the INAPP channel.
                    topicsArray.add(
                        Topic(
                            topicsJson[it] as String,
                            topicsJson[it] as String,
                            true,
                            true,
                            "",
                            Channel.INAPP
                        )
                    )
                }

                // Push topics come first in the merged result, then in-app topics. For example, 2
                // push topics and 3 in-app codes give 5 topics, with the push ones at indices 0
                // and 1.
                if (pushTopics != null) {
                    callback?.onSuccess(pushTopics.plus(topicsArray.toTypedArray()))
                } else {
                    callback?.onSuccess(topicsArray.toTypedArray())
                }
            }

            override fun onError(error: InAppErrorModel) {
                Log(TAG, context).w(error.errorMessage.errorMessage).writeLog()
                // The caller gets onFail only when both push and in-app failed. If push returned
                // topics, those topics are reported as a success and the in-app error is only
                // logged.
                if (pushTopics != null) {
                    callback?.onSuccess(pushTopics)
                } else {
                    // The in-app error is rebuilt as an ErrorModel from its code id and message,
                    // because TopicsCallback.onFail takes an ErrorModel rather than an
                    // InAppErrorModel.
                    callback?.onFail(ErrorUtils.showError(error.errorCode.errorId, error.errorMessage.errorMessage))
                }
            }

        })
    }

    /**
     * <b>DESCRIPTION:</b><br>
     * This method is used to unsubscribe the device from this topics<br><br>
     *
     * <b>EFFECT:</b><br>
     * After completing this call the oblazo device will be updated
     * with the topics.<br><br>
     *
     * <b>USAGE:</b><br>
     * Use this method for remove the device as a subscriber of this
     * topics.
     *
     * @param context    Context of the application.
     * @param topics     Object with the needed the topics for remove the device as a subscriber.
     * @param callback   Anonymous implementation to notify of success or failure.
     */
    fun topicsUnsubscribe(context: Context, topics: Array<Topic>?, callback: TopicsCallback?) {
        // A null topics array makes no call at all, so the callback is not invoked.
        topics?.let {
            // The codes array has the same length and order as topics, so index i in the codes
            // matches topic i.
            val topicCodes = arrayOfNulls<String>(topics.size)
            for (i in topics.indices) {
                topics[i]?.let { topicCodes[i] = topics[i].code }
            }
            topicsUnsubscribe(context, topicCodes, callback)
        }
    }

    /**
     * <b>DESCRIPTION:</b><br>
     * This method is used to unsubscribe the device from this topics<br><br>
     *
     * <b>EFFECT:</b><br>
     * After completing this call the oblazo device will be updated
     * with the topics.<br><br>
     *
     * <b>USAGE:</b><br>
     * Use this method for remove the device as a subscriber of this
     * topics.
     *
     * @param context    Context of the application.
     * @param topicCodes Object with the needed the topics for remove the device as a subscriber.
     * @param callback   Anonymous implementation to notify of success or failure.
     */
    fun topicsUnsubscribe(context: Context, topicCodes: Array<String?>?, callback: TopicsCallback?) {
        // Push runs first and in-app second, with the same codes. A push failure does not stop the
        // in-app call; the push result, or null, is carried forward for merging.
        OblazoPush.topicsUnsubscribe(context, topicCodes, object : TopicsCallback() {
            override fun onSuccess(topics: Array<Topic>?) {
                inAppTopicsUnsubscribe(context, topicCodes, topics, callback)
            }

            override fun onFail(model: ErrorModel?) {
                // A push failure is only logged here. It reaches the caller only if the in-app
                // call also fails.
                Log(TAG, context).w(model?.errorMessage?.errorMessage).writeLog()
                inAppTopicsUnsubscribe(context, topicCodes, null, callback)
            }
        })
    }

    /**
     * Method to topicsUnsubscribe for InApp module
     */
    private fun inAppTopicsUnsubscribe(
        context: Context,
        topicCodes: Array<String?>?,
        pushTopics: Array<Topic>?,
        callback: TopicsCallback?
    ) {
        InAppOblazo.topicsUnsubscribe(context, topicCodes, object : InAppTopicCallback() {
            // The parameter here shadows the outer topicCodes. Inside this override, topicCodes is
            // the in-app response string, not the array of codes that was sent.
            override fun onSuccess(topicCodes: String) {
                val topicsArray = ArrayList<Topic>()
                // The response must be a JSON array of strings. A body that is not a JSON array
                // makes JSONArray throw JSONException, and a non-string element makes the cast
                // below throw ClassCastException.
                val topicsJson = JSONArray(topicCodes)
                for (it in 0 until topicsJson.length()) {
                    // Each returned code fills both code and name. The topic is built with visible
                    // and subscribed set to true, the same as for subscribe, with an empty parent
                    // code and the INAPP channel.
                    topicsArray.add(
                        Topic(
                            topicsJson[it] as String,
                            topicsJson[it] as String,
                            true,
                            true,
                            "",
                            Channel.INAPP
                        )
                    )
                }

                // Push topics come first, followed by the topics built from the in-app response.
                if (pushTopics != null) {
                    callback?.onSuccess(pushTopics.plus(topicsArray.toTypedArray()))
                } else {
                    callback?.onSuccess(topicsArray.toTypedArray())
                }
            }

            override fun onError(error: InAppErrorModel) {
                Log(TAG, context).w(error.errorMessage.errorMessage).writeLog()
                // The caller gets onFail only when both push and in-app failed. Otherwise the push
                // topics are reported as a success.
                if (pushTopics != null) {
                    callback?.onSuccess(pushTopics)
                } else {
                    // The in-app error is converted into an ErrorModel from its code id and
                    // message, so the caller sees one error type.
                    callback?.onFail(ErrorUtils.showError(error.errorCode.errorId, error.errorMessage.errorMessage))
                }
            }

        })
    }

    /**
     * <b>DESCRIPTION:</b><br>
     * This method is used to get detailed information of customer<br><br>
     *
     * <b>EFFECT:</b><br>
     * After completing this call the oblazo
     * customer is updated.<br><br>
     *
     * <b>USAGE:</b><br>
     * Use this method to get info about customer.
     *
     * @param context      Context of the application.
     * @param customerCallback  Anonymous implementation to notify of success or failure.
     */
    fun getCustomer(context: Context, customerCallback: CustomerCallback?) {
        // Delegates to the customer module. The result arrives through the callback.
        CustomerOblazo.getCustomer(context, customerCallback)
    }

    /**
     * <b>DESCRIPTION:</b><br>
     * This method is used to get information from customer custom fields<br><br>
     *
     * <b>EFFECT:</b><br>
     * After completing this call the oblazo
     * customer custom fields is updated.<br><br>
     *
     * <b>USAGE:</b><br>
     * Use this method to get info about customer.
     *
     * @param context      Context of the application.
     * @param fieldNames   ArrayList that contains the custom fields name for get
     * @param customerCallback  Anonymous implementation to notify of success or failure.
     */
    fun getCustomerInformation(
        context: Context,
        fieldNames: ArrayList<String>,
        customerCallback: CustomerFieldCallback?
    ) {
        // The field names are forwarded as given, and an empty list is not filtered here.
        CustomerOblazo.getCustomerInformation(context, fieldNames, customerCallback)
    }

    /**
     * <b>DESCRIPTION:</b><br>
     * This method is used to assign or update customer custom fields.<br><br>
     *
     * <b>EFFECT:</b><br>
     * After completing this call the oblazo
     * customer custom fields are updated.<br><br>
     *
     * <b>USAGE:</b><br>
     * Use this method to update custom fields.
     *
     * @param context      Context of the application.
     * @param fields   JSONObject that contains the custom fields name and the value of the field.
     * @param customerCallback  Anonymous implementation to notify of success or failure.
     */
    fun assignOrUpdateValueToCustomerFields(
        context: Context,
        fields: JSONObject,
        customerCallback: CustomerCallback?
    ) {
        // The public name differs from the one called here. Both refer to assigning or updating
        // customer field values.
        CustomerOblazo.updateValueToCustomerFields(context, fields, customerCallback)
    }

    /**
     * <b>DESCRIPTION:</b><br>
     * This method is used to delete values of customer custom fields.<br><br>
     *
     * <b>EFFECT:</b><br>
     * After completing this call the oblazo
     * customer custom fields are deleted.<br><br>
     *
     * <b>USAGE:</b><br>
     * Use this method to update custom fields.
     *
     * @param context      Context of the application.
     * @param fieldNames   ArrayList that contains the custom fields name to delete.
     * @param customerCallback  Anonymous implementation to notify of success or failure.
     */
    fun deleteValuesFromCustomerFields(
        context: Context,
        fieldNames: ArrayList<String>,
        customerCallback: CustomerCallback?
    ) {
        // The field names are forwarded as given, and an empty list is not filtered here.
        CustomerOblazo.deleteValuesFromCustomerFields(context, fieldNames, customerCallback)
    }

    /**
     * <b>DESCRIPTION:</b><br>
     * Send counter for an action executed on the SDK.<br><br>
     *
     * <b>EFFECT:</b><br>
     * After completing this call the oblazo service
     * will be updated and event will have the data.<br><br>
     *
     * <b>USAGE:</b><br>
     * Use this method for sending some events from client side.
     *
     * @param context Context of the application.
     * @param eventId String with the event code.
     * @param inapp   JSONObject with the data of the event.
     */
    fun sendCustomEvent(context: Context, eventId: String?, inapp: JSONObject?, callback: EventCallback?) {
        // The event data may be null, and it is forwarded unchanged.
        OblazoPush.sendCustomEvent(context, eventId, inapp, callback)
    }

    /**
     * <b>DESCRIPTION:</b><br>
     * Send counter for an action executed on the SDK.<br><br>
     *
     * <b>EFFECT:</b><br>
     * After completing this call the oblazo service
     * will be updated and event will have the data.<br><br>
     *
     * <b>USAGE:</b><br>
     * Use this method for sending some events from client side.
     *
     * @param context Context of the application.
     * @param eventId String with the event code.
     */
    fun sendCustomEvent(context: Context, eventId: String?, callback: EventCallback?) {
        // An event without data is sent with null event data.
        sendCustomEvent(context, eventId, null, callback)
    }

    /**
     * This method is to manage the allow permissions dialog
     *
     * @param context Application context
     * @param requestCode Integer with the code to identify the request
     * @param permissions list of permissions that you ask
     * @param grantResults integer with the acceptance or not of permissions
     */
    fun onRequestPermissionsResult(context: Context?, requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // The context may be null here. It is forwarded as is, together with the request code and
        // results from the permission dialog.
        OblazoPush.onRequestPermissionsResult(context, requestCode, permissions, grantResults)
    }

    /**
     * <b>DESCRIPTION:</b><br>
     * This method is used to set an external code for this device.
     *
     * @param context Application context
     * @param externalCode String with the external code for this device
     * @param callback anonymous class for callback of the request.
     */
    fun setExternalCode(context: Context, externalCode: String?, callback: DeviceCallback?) {
        // This is the same as logIn. The external code is forwarded as the external id, with the
        // same callback.
        logIn(context, externalCode, callback)
    }

    /**
     * Gets an in-app message.
     *
     *
     * @param context Context of the application.
     * @param inAppCode String with the in-app code.
     * @param callback Anonymous implementation to notify of the success or failure of the operation.
     */
    fun inAppGet(context: Context, inAppCode: String, callback: InAppCallback) {
        // Delegates to the in-app module. The result arrives through the callback.
        InAppOblazo.inAppGet(context, inAppCode, callback)
    }

    /**
     * Loads an in-app message ready to be integrated by the user.
     *
     *
     * In-apps will be loaded asynchronously. This function provides a callback ([ShowInAppCallback]) to inform
     * the user of the correct load of the element but the possible errors that may occur.
     *
     *
     * @param context Context of the application.
     * @param configuration Object to personalize visualization of the in-app.
     * @param inAppCode String with the in-app code.
     * @param webView WebView to load the in app html.
     * @param callback Anonymous implementation to notify of the success or failure of the operation.
     */
    fun showInApp(context: Context?, configuration: InAppConfiguration, inAppCode: String, webView: WebView, callback: ShowInAppCallback?) {
        // This overload uses a caller-supplied configuration, and its context may be null.
        InAppOblazo.showInApp(context, configuration, inAppCode, webView, callback)
    }

    /**
     * Loads an in-app message ready to be integrated by the SDK.
     *
     *
     * In-apps will be loaded asynchronously. This function provides a callback ([ShowInAppCallback]) to inform
     * the user of the correct load of the element but the possible errors that may occur.
     *
     *
     * @param context Context of the application.
     * @param inAppCode String with the in-app code.
     * @param webView WebView to load the in app html.
     * @param callback Anonymous implementation to notify of the success or failure of the operation.
     */
    fun showInApp(context: Context, inAppCode: String, webView: WebView, callback: ShowInAppCallback?) {
        // This overload leaves the visualization settings to the in-app module.
        InAppOblazo.showInApp(context, inAppCode, webView, callback)
    }

    /**
     * Loads an in-app message ready to be integrated by the SDK.
     *
     *
     * In-apps will be loaded asynchronously. This function provides a callback ([InAppCallback]) to inform
     * the user of the correct load of the element but the possible errors that may occur.
     *
     *
     * @param context Context of the application.
     * @param configuration Object to personalize visualization of the in-app.
     * @param inAppCode String with the in-app code.
     * @param callback Anonymous implementation to notify of the success or failure of the operation.
     */
    fun showCustomInApp(context: Context, configuration: InAppConfiguration, inAppCode: String, callback: InAppCallback?) {
        // No WebView is given here, so displaying the message is left to the caller through the
        // callback.
        InAppOblazo.showCustomInApp(context, configuration, inAppCode, callback)
    }

    /**
     * show PopUp In app.
     *
     * @param context          Context
     * @param configuration    Configuration
     * @param view             View
     * @param inAppCode        String with the in-app code.
     * @param imageButtonClose ImageButton
     * @param checkbox         Boolean
     * @param callback         Anonymous implementation to notify of the success or failure of the operation.
     */
    fun showPopUp(context: Context, configuration: InAppConfiguration, view: View, inAppCode: String, imageButtonClose: ImageButton?, checkbox: Boolean, callback: ShowInAppCallback?) {
        // The call passes configuration before context, which is the reverse of this method's
        // parameter order. Keep the two in this order when editing.
        InAppOblazo.showPopUp(configuration, context, view, inAppCode, imageButtonClose, checkbox, callback)
    }

    /**
     * show PopUp In app.
     *
     * @param view           View
     * @param context        Context
     * @param inAppId        String with the in-app code.
     * @param callback       Anonymous implementation to notify of the success or failure of the operation.
     */
    fun showPopUp(view: View, context: Context, inAppId: String, callback: ShowInAppCallback?) {
        // The order here matches the called method: view, context, in-app id.
        InAppOblazo.showPopUp(view, context, inAppId, callback)
    }

    /**
     * Loads multiple in-app messages ready to be integrated by the user.
     *
     *
     * In-apps will be loaded asynchronously. This function provides a callback ([ShowInAppCallback]) to inform
     * the user of the correct load of the elements but the possible errors that may occur.
     *
     *
     * @param context Context of the application.
     * @param configuration Object to personalize visualization of the in-app.
     * @param tags ArrayList of String with the in-app codes.
     * @param views ArrayList of WebView to load the in apps html.
     * @param callback Anonymous implementation to notify of the success or failure of the operation.
     */
    fun showMultipleInApp(context: Context, configuration: InAppConfiguration, tags: ArrayList<String>, views: ArrayList<WebView>, callback: ShowInAppCallback?) {
        // Tags and views are forwarded as paired lists to the in-app module.
        InAppOblazo.showMultipleInApp(context, configuration, tags, views, callback)
    }

    /**
     * Loads multiple in-app messages ready to be integrated by the user.
     *
     *
     * In-apps will be loaded asynchronously. This function provides a callback ([ShowInAppCallback]) to inform
     * the user of the correct load of the elements but the possible errors that may occur.
     *
     *
     * @param context Context of the application.
     * @param tags ArrayList of String with the in-app codes.
     * @param views ArrayList of WebView to load the in apps html.
     * @param callback Anonymous implementation to notify of the success or failure of the operation.
     */
    fun showMultipleInApp(context: Context, tags: ArrayList<String>, views: ArrayList<WebView>, callback: ShowInAppCallback?) {
        // This overload has no configuration. Tags and views are forwarded as given.
        InAppOblazo.showMultipleInApp(context, tags, views, callback)
    }
}
