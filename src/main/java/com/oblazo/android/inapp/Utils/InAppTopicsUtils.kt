/*
 * Keeps the user's topic codes as a JSON array string in preferences. Saving merges new codes in,
 * deleting removes them, and subscription checks compare the stored codes with numeric ones. Save
 * and delete report the resulting array string through the callback, or an INAPP_ERROR model when
 * anything throws.
 */
package com.oblazo.android.inapp.Utils

import android.content.Context

import com.oblazo.android.inapp.callbacks.InAppTopicCallback
import com.oblazo.android.inapp.models.InAppErrorCode

import org.json.JSONArray

object InAppTopicsUtils {

    /**
     * A malformed stored string makes JSONArray throw, which lands in onError and leaves
     * preferences unchanged.
     */
    fun saveTopics(context: Context, topicCodes: Array<String>, callback: InAppTopicCallback?) {
        try {
            var inAppTopicJSONArray = JSONArray()
            val topicsList = InAppPreferenceUtils.getInAppTopicList(context)

            topicsList?.let {
                val topicsUserArray = JSONArray(it)

                if (topicsUserArray.length() > 0) {
                    topicCodes.indices.forEach { indexTopic ->
                        val searchTopic = topicCodes[indexTopic]
                        var topicExists = false

                        // Codes already stored are not added again, and a code put earlier in this
                        // same call is found too. So stored ["a"] plus ["a","b","b"] saves
                        // ["a","b"].
                        for (indexUserTopic in 0 until topicsUserArray.length()) {
                            if (searchTopic == topicsUserArray[indexUserTopic]) {
                                topicExists = true
                            }
                        }

                        if (!topicExists) {
                            topicsUserArray.put(searchTopic)
                        }
                    }
                    inAppTopicJSONArray = topicsUserArray
                }
            }

            // With no stored list, or an empty one, the new codes are deduplicated through an
            // insertion-ordered set; an empty topicCodes then saves [].
            if (inAppTopicJSONArray.length() == 0) {
                val listOfTopics = mutableSetOf<String>()
                topicCodes.mapTo(listOfTopics) { it }.toList()
                listOfTopics.forEach {
                    inAppTopicJSONArray.put(it)
                }
            }

            InAppPreferenceUtils.setInAppTopicList(context, inAppTopicJSONArray.toString())
            callback?.onSuccess(inAppTopicJSONArray.toString())
        } catch (exception: Exception) {
            callback?.onError(
                InAppErrorUtils.showError(InAppErrorCode.INAPP_ERROR, exception.localizedMessage)
            )
        }
    }

    /**
     * With nothing stored, an empty array is saved and returned. Otherwise the remaining topics
     * keep their stored order with duplicates collapsed, e.g. stored ["1","2","2","3"] minus ["2"]
     * saves ["1","3"].
     */
    fun deleteTopics(context: Context, topicCodes: Array<String>, callback: InAppTopicCallback?) {
        try {

            var inAppTopicJSONArray = JSONArray()
            var newInAppTopicJSONArray = JSONArray()

            if (InAppPreferenceUtils.getInAppTopicList(context) != null) {
                inAppTopicJSONArray = JSONArray(InAppPreferenceUtils.getInAppTopicList(context))

                if (inAppTopicJSONArray.length() > 0) {
                    val topics = Array(inAppTopicJSONArray.length()) {
                        inAppTopicJSONArray.getString(it)
                    }.toSet()

                    val removedTopics = topicCodes.toSet()
                    val topicsLists = (topics - removedTopics).toTypedArray()
                    topicsLists.indices.forEach { indexTopic ->
                        newInAppTopicJSONArray.put(topicsLists[indexTopic])
                    }
                }
            }

            InAppPreferenceUtils.setInAppTopicList(context, newInAppTopicJSONArray.toString())
            callback?.onSuccess(newInAppTopicJSONArray.toString())
        } catch (exception: Exception) {
            callback?.onError(
                InAppErrorUtils.showError(InAppErrorCode.INAPP_ERROR, exception.localizedMessage)
            )
        }
    }

    /**
     * Returns true as soon as any stored topic, read as an Int, is in topicCodes, e.g. stored
     * ["3","7"] with [7]. It returns false when no list is stored or either list is empty.
     */
    fun isSubscribeToTopics(context: Context, topicCodes: ArrayList<Int>): Boolean {
        var isSuscribe = false
        InAppPreferenceUtils.getInAppTopicList(context)?.let {
            val topicsList = JSONArray(it)
            if (topicsList.length() > 0 && topicCodes.isNotEmpty()) {
                for (position in 0 until topicsList.length()) {
                    if (topicsList.get(position) is String) {
                        val topic = topicsList.getString(position)
                        // parseInt throws NumberFormatException for a non-numeric stored string,
                        // and this method does not catch it.
                        if (topicCodes.contains(Integer.parseInt(topic))) {
                            isSuscribe = true
                            break
                        }
                    } else {
                        if (topicCodes.contains(topicsList.getInt(position))) {
                            isSuscribe = true
                            break
                        }
                    }
                }
            } else {
                isSuscribe = false
            }
        }
        return isSuscribe
    }

    /**
     * JSONArray.join wraps strings in quotes, so the quotes are stripped: ["1","2"] becomes 1,2.
     * Quotes inside values are removed too, and a null array gives null.
     */
    fun topicsToString (topicsArray: JSONArray?): String?{
        return topicsArray?.join(",")?.replace("\"", "")
    }

}
