/*
 * Shows a text view that, when tapped, opens a list of string options directly beneath it.
 * setOptions supplies the list and the selection listener, and it resets valueSelected. Each tap
 * builds a new popup as wide as the view, with a ListView backed by the current options. Item
 * clicks go to an OptionClickListener that receives this view and the popup.
 */
package com.zentelix.bim.utils.components

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.PopupWindow
import androidx.appcompat.widget.AppCompatTextView
import app.dropdown.OptionClickListener

class DropDownTextView: AppCompatTextView, View.OnClickListener {
    /**
     * Empty until setOptions is called, so an earlier tap opens an empty list.
     */
    private var options: List<String> = ArrayList()
    var valueSelected = ""
    var optionListener:OptionSelectedListener? = null

    interface OptionSelectedListener {
        fun onOptionSelected(position:Int, value:String)
    }

    /**
     * Every constructor registers the view as its own click listener; setting another
     * OnClickListener later replaces this and disables the dropdown.
     */
    constructor(context: Context) : super(context){
        setOnClickListener(this)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setOnClickListener(this)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when(v){
            this-> {
                val context = v.context
                // Uses the view's width at tap time, so the list lines up with the text view.
                val popupWindow = PopupWindow(context).apply {
                    width = this@DropDownTextView.width
                }

                val adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, options)
                val listView = ListView(context).apply {
                    setBackgroundColor(Color.WHITE)
                    setAdapter(adapter)
                    onItemClickListener = OptionClickListener(this@DropDownTextView, popupWindow)
                }

                popupWindow.apply {
                    // Focusable so the popup takes input while it is open.
                    isFocusable = true
                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                    contentView = listView
                }

                // Anchored under the tapped view with no offset.
                popupWindow.showAsDropDown(v, 0, 0)
            }
        }
    }

    /**
     * Passing no listener clears any listener set earlier, and the previous selection is discarded
     * with the old list.
     */
    fun setOptions(options:List<String>, optionListener: OptionSelectedListener? = null) {
        this.valueSelected = ""
        this.options = options
        this.optionListener = optionListener
    }
}
