/*
 * Hides the soft keyboard when an editor action arrives, on one of two screens chosen by kind: 0
 * treats target as InitChangeDeviceActivity, and any other value treats it as
 * SendRemittanceFragment. It returns true when it acts, consuming the action, and false otherwise
 * so default handling runs.
 */
package listeners

import android.content.Context
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import app.ids.ViewIds
import app.veltevo.ui.SendRemittanceFragment
import com.zentelix.bim.changeDevice.InitChangeDeviceActivity
import com.zentelix.bim.utils.FormEditText

class KeyboardDismissListener(val target: Any, val kind: Int) : TextView.OnEditorActionListener {

    override fun onEditorAction(v: android.widget.TextView?, actionId: Int, event: KeyEvent?): Boolean {
        return when (kind) {
            0 -> {
                val act = target as InitChangeDeviceActivity
                // KEYCODE_UNKNOWN is 0, the same value as IME_ACTION_UNSPECIFIED, so actions with
                // no specific IME action also hide the keyboard.
                if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == KeyEvent.KEYCODE_ENTER || actionId == KeyEvent.KEYCODE_UNKNOWN) {
                    val imm = act.applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(act.inputField.windowToken, 0)
                    true
                } else false
            }
            else -> {
                val frag = target as SendRemittanceFragment
                // event is null for pure IME actions, so the Enter key check is null-safe.
                if (actionId == EditorInfo.IME_ACTION_DONE || event?.keyCode == KeyEvent.KEYCODE_ENTER) {
                    // context!! throws if the fragment is detached.
                    val imm = frag.context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    val edit = frag.findCachedViewById(ViewIds.inputAmount) as FormEditText
                    imm.hideSoftInputFromWindow(edit.windowToken, 0)
                    true
                } else false
            }
        }
    }
}
