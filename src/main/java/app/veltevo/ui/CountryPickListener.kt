/*
 * Reacts to a destination-country pick. It records the country value and asks for the next option
 * list. It then clears state, city and currency, so no option chosen for the old country carries
 * over.
 */
package app.veltevo.ui

import android.view.View
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import app.ids.ViewIds
import com.zentelix.bim.utils.components.ButtonCustomizer
import com.zentelix.bim.utils.components.DropDownTextView

class CountryPickListener(
    private val options: Map<String, String>,
    private val fragment: SendRemittanceFragment
) : DropDownTextView.OptionSelectedListener {

    override fun onOptionSelected(pos: Int, item: String) {
        // The value is looked up by position in the map's iteration order, so the drop-down must
        // have been filled from this same map in that order.
        val vs = options.values.toTypedArray()[pos]
        fragment.requireView().findViewById<DropDownTextView>(ViewIds.inputCountry).valueSelected = vs

        // Only these three countries go through a state list first. For example, MX requests STATE
        // with an empty parent id, while any other code asks straight for CURRENCY.
        if (vs == "US" || vs == "MX" || vs == "CA") {
            SendRemittanceFragment.loadOptions(fragment, vs, "", "STATE")
        } else {
            SendRemittanceFragment.loadOptions(fragment, vs, "", "CURRENCY")
        }

        // The state and city sections are hidden and emptied (both code and text), because their
        // lists belonged to the previous country.
        fragment.requireView().findViewById<ConstraintLayout>(ViewIds.viewContentState).visibility = View.GONE
        fragment.requireView().findViewById<DropDownTextView>(ViewIds.inputState).valueSelected = ""
        fragment.requireView().findViewById<DropDownTextView>(ViewIds.inputState).text = ""

        fragment.requireView().findViewById<ConstraintLayout>(ViewIds.viewContentCity).visibility = View.GONE
        fragment.requireView().findViewById<DropDownTextView>(ViewIds.inputCity).valueSelected = ""
        fragment.requireView().findViewById<DropDownTextView>(ViewIds.inputCity).text = ""

        fragment.requireView().findViewById<DropDownTextView>(ViewIds.inputCurrency).valueSelected = ""
        fragment.requireView().findViewById<DropDownTextView>(ViewIds.inputCurrency).text = ""
        // Currency is also emptied and disabled, since its list depends on the new country.
        fragment.requireView().findViewById<DropDownTextView>(ViewIds.inputCurrency).isEnabled = false

        // Any input change invalidates the last quote: Calculate is shown again, and the cost
        // panel and Continue are hidden.
        fragment.requireView().findViewById<Button>(ViewIds.btnCalculate).visibility = View.VISIBLE
        fragment.requireView().findViewById<ConstraintLayout>(ViewIds.viewShippingCost).visibility = View.GONE
        fragment.requireView().findViewById<ButtonCustomizer>(ViewIds.btnContinue).visibility = View.GONE
    }
}
