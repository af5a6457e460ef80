package com.oblazo.android.customer.api.responses

import android.content.Context

import com.oblazo.android.commons.api.responses.BaseResponse
import com.oblazo.android.commons.callbacks.BaseCallback
import com.oblazo.android.commons.utils.ErrorUtils

import org.json.JSONObject

internal class CustomerResponse(context: Context, callback: BaseCallback?): BaseResponse(context, callback) {

    /**
     * Analyze real data and execute a callback
     *
     * @param code       Code response
     * @param message    Response message
     * @param data       JSONObject response
     */
    override fun processData(code: Int, message: String?, data: JSONObject?) {
        // Runs first so statusCode, data and message hold the parsed response before the branch
        // below reads them.
        super.processData(code, message, data)
        // Only a 2xx code counts as success; every other code, including zero, goes to onFail.
        when (statusCode) {
            in 200..299 -> callback?.onSuccess(this.data)
            else -> {
                callback?.onFail(ErrorUtils.showError(statusCode, this.message))
            }
        }
    }
}
