package com.oblazo.android.inapp.Utils

import android.content.Context

import com.oblazo.android.commons.utils.CoreValidations
import com.oblazo.android.commons.utils.Log

object InAppValidations {

	/**
	 * Checks that the app key has a valid format
	 *
	 * @param context the context
	 * @return true if the app key format is valid and false if not
	 */
	fun isValidFormatRequest(context: Context): Boolean {
		// A key failing the format check only logs a warning here. Callers act on the false
		// result.
		val log = Log("[IND]Validations")
		var isValid = true
		if (!CoreValidations.isAppKeyFormat(context)) {
			isValid = false
			log.w("appKey is null or empty").writeLog()
		}
		return isValid
	}
}
