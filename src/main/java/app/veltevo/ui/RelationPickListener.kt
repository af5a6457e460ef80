/*
 * Stores the key at the picked position of the fragment's person-relation dictionary on the
 * relation drop-down; the list must follow the dictionary's key order.
 */
package app.veltevo.ui

import com.zentelix.bim.utils.components.DropDownTextView
import app.ids.ViewIds

class RelationPickListener(private val fragment: RemittanceStep2Fragment) : DropDownTextView.OptionSelectedListener {
    override fun onOptionSelected(pos: Int, item: String) {
        val sp = fragment.requireView().findViewById<DropDownTextView>(ViewIds.inputRelReceiverSender)
        val dic = fragment.personRelationDictionary
        val keys = dic.keys
        val key = keys.toTypedArray()[pos]
        sp.valueSelected = key
    }
}
