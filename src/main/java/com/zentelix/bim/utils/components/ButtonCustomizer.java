/*
 * Gives a button its background from XML attributes: either a drawable resource or a solid color,
 * with a corner radius given in dp. The background is kept in backgroundDrawable only when it is a
 * GradientDrawable, so later setBackgroundColor and setRadius calls change that same drawable.
 * With any other background they do nothing.
 */
package com.zentelix.bim.utils.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import androidx.core.content.ContextCompat;
import app.ids.Styleable;

public class ButtonCustomizer extends androidx.appcompat.widget.AppCompatButton {
    /**
     * Null unless the current background is a GradientDrawable. While it is null,
     * setBackgroundColor and setRadius are no-ops.
     */
    public GradientDrawable backgroundDrawable;

    /**
     * Reads no attributes, so backgroundDrawable stays null until setDrawableBackground is called
     * with a gradient resource.
     */
    public ButtonCustomizer(Context context) {
        super(context);
    }

    public ButtonCustomizer(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public ButtonCustomizer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs);
    }

    public final void applyAttributes(Context context, @Nullable AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, Styleable.ButtonCustomizer);
            // -1 marks an attribute that is not set, for both the resource id and the color.
            int customBackgroundResource = array.getResourceId(Styleable.ButtonCustomizer_bg_drawable, -1);
            int customBackgroundColor = array.getColor(Styleable.ButtonCustomizer_bg_ColorBC, -1);
            float density = context.getResources().getDisplayMetrics().density;
            // The dimension comes back in pixels and is turned back into dp because setRadius
            // multiplies by density again. With density 2.0 and no attribute: 20px / 2 = 10dp,
            // then 10 * 2 = 20px on the drawable.
            float cornerRadius = array.getDimension(Styleable.ButtonCustomizer_bt_radius, 10 * density) / density;
            array.recycle();

            // A drawable resource takes precedence, and the color attribute is then ignored.
            if (customBackgroundResource != -1) {
                Drawable drawable =  ContextCompat.getDrawable(context, customBackgroundResource);
                setBackground(drawable);
                // Only a GradientDrawable can have its radius and color changed later, so other
                // drawables are set but not kept.
                if (drawable instanceof GradientDrawable) {
                    backgroundDrawable = (GradientDrawable) drawable;
                    setRadius(cornerRadius);
                }
            } else if (customBackgroundColor != -1) {
                backgroundDrawable = new GradientDrawable();
                backgroundDrawable.setColor(customBackgroundColor);
                setRadius(cornerRadius);
                setBackground(backgroundDrawable);
            }
        }
    }

    /**
     * Does not call super, so without a gradient background the color is dropped instead of
     * replacing the background.
     */
    @Override
    public void setBackgroundColor(int color) {
        if (backgroundDrawable != null) {
            backgroundDrawable.setColor(color);
        }
    }

    public void setDrawableBackground(int resourceId) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), resourceId);
        setBackground(drawable);
        // Clears the field for non-gradient drawables so later calls cannot modify the previous
        // background.
        backgroundDrawable = drawable instanceof GradientDrawable ? (GradientDrawable) drawable : null;
    }

    /**
     * Takes the radius in dp and converts it to pixels for the drawable.
     */
    public void setRadius(float cornerRadius) {
        if (backgroundDrawable != null) {
            backgroundDrawable.setCornerRadius((float) cornerRadius * getContext().getResources().getDisplayMetrics().density);
        }
    }
}
