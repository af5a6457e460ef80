/*
 * Stores the key of the picked origin-of-funds option on its step-2 drop-down, taking the
 * position's key in the fragment's dictionary order instead of a value, and resets nothing else.
 */
package app.veltevo.ui

import com.zentelix.bim.utils.components.DropDownTextView
import app.ids.ViewIds

/**
 * Listener para el spinner de Origen de fondos del Paso 2
 */
class OriginFundsPickListener(private val fragment: RemittanceStep2Fragment) : DropDownTextView.OptionSelectedListener {
    override fun onOptionSelected(pos: Int, item: String) {
        val sp = fragment.requireView().findViewById<DropDownTextView>(ViewIds.inputOriginFondos)
        val orig_fondos = fragment.originFundsDictionary
        val keys = orig_fondos.keys
        val key = keys.toTypedArray()[pos]
        sp.valueSelected = key
    }
}
