package app.dropdown

import android.view.View
import android.widget.AdapterView
import android.widget.PopupWindow
import com.zentelix.bim.utils.components.DropDownTextView

/**
 * Row click in a DropDownTextView's popup list: the chosen option becomes the view's text, the
 * popup closes, and the view's listener (if any) gets the position and the option.
 */
class OptionClickListener(
    private val dropDown: DropDownTextView,
    private val popupWindow: PopupWindow
) : AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        val value = parent.getItemAtPosition(position).toString()
        dropDown.text = value
        popupWindow.dismiss()
        dropDown.optionListener?.onOptionSelected(position, value)
    }
}
