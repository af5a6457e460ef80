/*
 * Handles a choice in the document-type dropdown by turning the chosen index into a code from
 * optionDocType's values. When the code differs from the one stored, it clears the number and date
 * fields, shows the date section, stores the new code in the dropdown's valueSelected, and sets
 * the number field's length limit and the CE notice. The fragment reads that stored code when it
 * validates the form.
 */
package app.passwordreset

import android.text.InputFilter
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ids.ViewIds
import com.zentelix.bim.utils.components.DropDownTextView

class DocumentTypeSelectListener(
    val fragment: DocumentFormFragment,
    val optionDocType: HashMap<String, String>
) : DropDownTextView.OptionSelectedListener {

    override fun onOptionSelected(index: Int, item: String) {
        val v = fragment
        // Choosing the type already selected leaves the typed number and date untouched.
        if ((v.findCachedViewById(ViewIds.inputDocumentType) as com.zentelix.bim.utils.components.DropDownTextView).valueSelected != optionDocType.values.toTypedArray()[index]) {
            // Clear stuff
            (fragment.findCachedViewById(ViewIds.inputNumDoc) as android.widget.EditText).setText("")
            (fragment.findCachedViewById(ViewIds.inputEmissionDate) as android.widget.Button).setText("")
            (fragment.findCachedViewById(ViewIds.viewEmissionDate) as ConstraintLayout).setVisibility(View.VISIBLE)

            val typeDocSelected = optionDocType.values.toTypedArray()[index]
            (fragment.findCachedViewById(ViewIds.inputDocumentType) as com.zentelix.bim.utils.components.DropDownTextView).valueSelected = typeDocSelected

            // For example, choosing "Carnet de Extranjeria" stores "CE", caps input at 9
            // characters and shows the notice; any other code caps at 8 and hides it, matching the
            // lengths onClick requires.
            if ((fragment.findCachedViewById(ViewIds.inputDocumentType) as com.zentelix.bim.utils.components.DropDownTextView).valueSelected == "CE") {
                (fragment.findCachedViewById(ViewIds.inputNumDoc) as android.widget.EditText).setFilters(arrayOf(InputFilter.LengthFilter(9)))
                (fragment.findCachedViewById(ViewIds.labelAlertForCE) as android.widget.TextView).setVisibility(View.VISIBLE)
            } else {
                (fragment.findCachedViewById(ViewIds.inputNumDoc) as android.widget.EditText).setFilters(arrayOf(InputFilter.LengthFilter(8)))
                (fragment.findCachedViewById(ViewIds.labelAlertForCE) as android.widget.TextView).setVisibility(View.GONE)
            }
        }
    }
}
