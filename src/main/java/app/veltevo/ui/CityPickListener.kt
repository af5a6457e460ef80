/*
 * Handles a city pick on the send screen by storing the chosen option's value on the city field,
 * then returns the screen to its recalculate state so that any earlier quote is hidden.
 */
package app.veltevo.ui

import android.view.View
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import app.ids.ViewIds
import com.zentelix.bim.utils.components.ButtonCustomizer
import com.zentelix.bim.utils.components.DropDownTextView

class CityPickListener(
    private val fragment: SendRemittanceFragment,
    private val options: HashMap<String, String>
) : DropDownTextView.OptionSelectedListener {
    override fun onOptionSelected(pos: Int, item: String) {
        val sp     = fragment.requireView().findViewById<DropDownTextView>(ViewIds.inputCity)
        // pos indexes the map's values in HashMap iteration order, so the drop-down must list the
        // entries of this same map in that order; a pos past the end throws.
        val valSel = options.values.toTypedArray()[pos]
        sp.valueSelected = valSel

        fragment.requireView().findViewById<Button>(ViewIds.btnCalculate).visibility = View.VISIBLE
        fragment.requireView().findViewById<ConstraintLayout>(ViewIds.viewShippingCost).visibility = View.GONE
        fragment.requireView().findViewById<ButtonCustomizer>(ViewIds.btnContinue).visibility = View.GONE
    }
}
