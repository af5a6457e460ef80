/*
 * Validates submitted form data, a JSONObject keyed by input id, against the inputs of an
 * InAppForm, and collects one error model for each failing input.
 */
package com.oblazo.android.inapp.Utils

import com.oblazo.android.inapp.models.InAppErrorCode
import com.oblazo.android.inapp.models.InAppErrorMessage
import com.oblazo.android.inapp.models.InAppErrorModel
import com.oblazo.android.inapp.models.InAppForm
import com.oblazo.android.inapp.models.InAppFormInput
import com.oblazo.android.inapp.models.InAppFormType

import org.json.JSONObject

object InAppFormUtils {

    /**
     * Returns null when the input passes. Inputs with a null id, optional inputs, and input types
     * other than text, number, checkbox, radio and select are never checked.
     */
    private fun checkInputType(inputForm: InAppFormInput, jsonData: JSONObject): InAppErrorModel? {
        val id = inputForm.id
        if (id != null) {
            if (inputForm.type == InAppFormType.TEXT) {
                if (inputForm.required) {
                    // Required text fails as empty when the key is missing or equals the empty
                    // string. It fails as the wrong type when the value is not a String, so the
                    // JSON number 5 is a type error.
                    if (jsonData.has(id) && (jsonData[id] != "")) {
                        if (jsonData[id] !is String) {
                            return InAppErrorModel(InAppErrorCode.INAPP_FORM_TYPE_NOT_CORRECT, InAppErrorMessage.INAPP_FORM_TYPE_NOT_CORRECT,
                                "The field ${inputForm.id} is not text")
                        }
                    } else {
                        return InAppErrorModel(InAppErrorCode.INAPP_FORM_FIELD_IS_EMPTY, InAppErrorMessage.INAPP_FORM_FIELD_IS_EMPTY,
                            inputForm.id)
                    }
                }
            } else if (inputForm.type == InAppFormType.NUMBER){
                if (inputForm.required) {
                    if (jsonData.has(id)) {
                        if (jsonData[id] != "") {
                            // Only String values are parsed: "12" passes, while "12.5", "abc" or
                            // "3000000000" (beyond Int range) fail toInt and give a type error. A
                            // non-String value such as the JSON number 3.5 passes unchecked.
                            if (jsonData[id] is String) {
                                try {
                                    val number = jsonData.getString(id)
                                    number.toInt()
                                } catch (exception: Exception) {
                                    return InAppErrorModel(
                                        InAppErrorCode.INAPP_FORM_TYPE_NOT_CORRECT,
                                        InAppErrorMessage.INAPP_FORM_TYPE_NOT_CORRECT,
                                        "The field ${inputForm.id} is not number"
                                    )
                                }
                            }
                        } else {
                            return InAppErrorModel(InAppErrorCode.INAPP_FORM_FIELD_IS_EMPTY, InAppErrorMessage.INAPP_FORM_FIELD_IS_EMPTY,
                                inputForm.id)
                        }
                    } else {
                        // A missing key and an empty string both give the field-is-empty error,
                        // with the input id as its description.
                        return InAppErrorModel(InAppErrorCode.INAPP_FORM_FIELD_IS_EMPTY, InAppErrorMessage.INAPP_FORM_FIELD_IS_EMPTY,
                            inputForm.id)
                    }
                }
            } else if (inputForm.type == InAppFormType.CHECKBOX || inputForm.type == InAppFormType.RADIO || inputForm.type == InAppFormType.SELECT) {
                if (inputForm.required) {
                    // For choice inputs, a missing key or a key that is present but empty fails.
                    if (!jsonData.has(id) || (jsonData[id] == "")) {
                        return InAppErrorModel(InAppErrorCode.INAPP_FORM_FIELD_IS_EMPTY, InAppErrorMessage.INAPP_FORM_FIELD_IS_EMPTY,
                            inputForm.id)
                    }
                }
            }
        }
        return null
    }

    /**
     * A null form, or a null or empty input list, gives an empty list; otherwise each input yields
     * at most one error, in input order.
     */
    fun checkFieldsForm(inAppForm: InAppForm?, jsonData: JSONObject): ArrayList<InAppErrorModel> {
        val listErrors = arrayListOf<InAppErrorModel>()
        inAppForm?.let {
            val inputsNumber = inAppForm.inAppInputs
            if (!inputsNumber.isNullOrEmpty()){
                inputsNumber.indices.forEach { indexForm ->
                    val inputError = checkInputType(inputsNumber[indexForm], jsonData)
                    if (inputError != null) {
                        listErrors.add(inputError)
                    }
                }
            }
        }
        return listErrors
    }

}
