/*
 * Handles a state pick. It records the state value and fetches the city list when the country is
 * MX. It then clears the city and the quote, because both depend on the state.
 */
package app.veltevo.ui

import android.view.View
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import app.ids.ViewIds
import com.zentelix.bim.utils.components.ButtonCustomizer
import com.zentelix.bim.utils.components.DropDownTextView

class StatePickListener(
    private val fragment: SendRemittanceFragment,
    private val options: HashMap<String, String>
) : DropDownTextView.OptionSelectedListener {

    override fun onOptionSelected(pos: Int, item: String) {
        val sp     = fragment.requireView().findViewById<DropDownTextView>(ViewIds.inputState)
        // The value is taken by position in the HashMap's iteration order, like the other step-1
        // pickers.
        val valSel = options.values.toTypedArray()[pos]
        sp.valueSelected = valSel

        val country = fragment.requireView().findViewById<DropDownTextView>(ViewIds.inputCountry)

        // Only MX has a city level, which matches the city check on Calculate. The state value
        // just stored becomes the parent id of the CITY request.
        if ("MX" == country.valueSelected) {
            SendRemittanceFragment.loadOptions(fragment, country.valueSelected, sp.valueSelected, "CITY")
        }

        fragment.requireView().findViewById<ConstraintLayout>(ViewIds.viewContentCity).visibility = View.GONE
        // The old city is cleared even when the country isn't MX, since a city is valid only for
        // the state it was picked under.
        fragment.requireView().findViewById<DropDownTextView>(ViewIds.inputCity).valueSelected = ""
        fragment.requireView().findViewById<DropDownTextView>(ViewIds.inputCity).text = ""

        fragment.requireView().findViewById<Button>(ViewIds.btnCalculate).visibility = View.VISIBLE
        fragment.requireView().findViewById<ConstraintLayout>(ViewIds.viewShippingCost).visibility = View.GONE
        fragment.requireView().findViewById<ButtonCustomizer>(ViewIds.btnContinue).visibility = View.GONE
    }
}
