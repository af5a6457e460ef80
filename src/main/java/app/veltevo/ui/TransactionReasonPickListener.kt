/*
 * Stores the key at the picked position of the fragment's transaction-reason dictionary on its
 * drop-down; the list must follow the dictionary's key order.
 */
package app.veltevo.ui

import com.zentelix.bim.utils.components.DropDownTextView
import app.ids.ViewIds

class TransactionReasonPickListener(private val fragment: RemittanceStep2Fragment) : DropDownTextView.OptionSelectedListener {
    override fun onOptionSelected(pos: Int, item: String) {
        val sp = fragment.requireView().findViewById<DropDownTextView>(ViewIds.inputTransactionReason)
        val dic_trans_rea = fragment.transReasonDictionary
        val keys = dic_trans_rea.keys
        val key = keys.toTypedArray()[pos]
        sp.valueSelected = key
    }
}
