package app.core

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView
import app.home.ui.DialogClickListener
import com.zentelix.bim.R
import java.util.concurrent.Callable

/**
 * The app's own info dialog helper. It holds one Dialog and a LayoutInflater for the given
 * context. Screens either fill [dialog] with a layout of their own, or call [showInfo] to show a
 * title and a text with one close button.
 */
class InfoDialog(context: Context) {
    @JvmField
    val dialog: Dialog = Dialog(context)

    @JvmField
    val inflater: LayoutInflater = LayoutInflater.from(context)

    init {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * Shows [info] in the text alert layout. A null [title] hides the title line. Both buttons
     * close the dialog and then call [onClose], when given (DialogClickListener kind 3).
     */
    fun showInfo(title: String? = null, info: String, cancelable: Boolean = false, onClose: Callable<Void>? = null) {
        dialog.setContentView(inflater.inflate(R.layout.dialog_alert_text, null))
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.setCancelable(cancelable)
        val labelTitle = dialog.findViewById<TextView>(R.id.labelTitle)!!
        if (title == null) {
            labelTitle.visibility = View.GONE
        } else {
            labelTitle.visibility = View.VISIBLE
            labelTitle.text = title
        }
        dialog.findViewById<TextView>(R.id.labelDescription)!!.text = info
        dialog.findViewById<View>(R.id.btnClose)!!.setOnClickListener(DialogClickListener(this, onClose, 3))
        dialog.findViewById<Button>(R.id.btnAlert)!!.setOnClickListener(DialogClickListener(this, onClose, 3))
        if (!dialog.isShowing) dialog.show()
    }

    /** Same as [showInfo] with every argument given (the change-phone identity step calls it this way). */
    fun showInfoWithAction(title: String?, info: String, cancelable: Boolean, onClose: Callable<*>?) {
        @Suppress("UNCHECKED_CAST")
        showInfo(title, info, cancelable, onClose as Callable<Void>?)
    }

    /**
     * Info for a named step: the password screens (activation, migration) pass "contrasena" from
     * their info button, and it shows the rule they check.
     */
    fun showStepInfo(key: String) {
        showInfo("Contraseña", "Tu contraseña debe tener 6 dígitos. Ingrésala dos veces: ambas deben ser iguales.", true)
    }

    companion object {
        /**
         * The compiled default-argument form of [showInfo] that callers use: each bit of [mask] set
         * means "use the default" for that argument (1 title, 2 info, 4 cancelable, 8 onClose).
         */
        @JvmStatic
        fun showInfoWithDefaults(dialog: InfoDialog, title: String?, info: String?, cancelable: Boolean, onClose: Callable<Void>?, mask: Int) {
            dialog.showInfo(
                if (mask and 1 != 0) null else title,
                if (mask and 2 != 0) "" else info ?: "",
                if (mask and 4 != 0) false else cancelable,
                if (mask and 8 != 0) null else onClose
            )
        }
    }
}
