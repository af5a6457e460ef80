/*
 * Draws a button background from XML attributes. The background is a rounded, optionally stroked
 * rectangle with a ripple effect. One GradientDrawable serves as both the ripple's content and its
 * mask, so one update reshapes both. updateDrawable converts the dp values to pixels and applies
 * color, corners and stroke. It runs after the attributes are read, on every layout and on every
 * enabled-state change.
 */
package com.zentelix.bim.utils.components

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import com.zentelix.bim.R
import kotlin.math.roundToInt

class FormButton: AppCompatButton {
    /**
     * Shared as both the content and the mask of the RippleDrawable set in the constructor.
     */
    private var backgroundDrawable = GradientDrawable()

    private var strokeColor = Color.TRANSPARENT
    private var strokeWidth = 0f

    /**
     * Opaque black with its alpha scaled to 26%: 0.26 × 255 = 66.3, which rounds to 66.
     */
    private val rippleColor : Int = Color.parseColor("#000000").let {
        Color.argb(
            (0.26f * Color.alpha(it)).roundToInt(),
            Color.red(it),
            Color.green(it),
            Color.blue(it)
        )
    }

    /**
     * In dp; the value is converted to pixels in updateDrawable.
     */
    private var cornerRadius = 6f
    private var bgColor = Color.parseColor("#554AA0")

    /**
     * Only this attribute-based constructor exists, so the button is built with an AttributeSet,
     * as from layout XML; each attribute keeps its field default when absent.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.FormButton, 0, 0)

        cornerRadius = typedArray.getFloat(R.styleable.FormButton_corner_radius, cornerRadius)

        strokeColor = typedArray.getColor(R.styleable.FormButton_border_color, strokeColor)
        strokeWidth = typedArray.getFloat(R.styleable.FormButton_border_width, strokeWidth)

        setBgColor(typedArray.getColor(R.styleable.FormButton_bg_color, bgColor))


        typedArray.recycle()

        background =  RippleDrawable(ColorStateList.valueOf(rippleColor), backgroundDrawable, backgroundDrawable)

        updateDrawable()
    }

    private fun updateDrawable() {
        backgroundDrawable.apply {
            shape = GradientDrawable.RECTANGLE
            setColor(bgColor)
            // Rounds dp to whole pixels by adding 0.5 and truncating; for example, 6 dp at density
            // 2.75 gives 16.5 + 0.5 = 17 px.
            cornerRadius = (this@FormButton.cornerRadius * resources.displayMetrics.density + .5f).toInt().toFloat()
            // With the default width of 0, no stroke is drawn.
            setStroke((strokeWidth * resources.displayMetrics.density + .5f).toInt(), strokeColor)
        }
    }


    private fun setBgColor(bgColor: Int) {
        this.bgColor = bgColor
        updateDrawable()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        updateDrawable()
    }

    /**
     * The null check compares a non-null field, which the compiler would otherwise flag.
     */
    @Suppress("SENSELESS_COMPARISON")
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)

        // The base constructor may call this before the fields are initialized.
        if (backgroundDrawable != null) updateDrawable()
    }
}
