/*
 * Shows a title and a description as one string and styles each part separately from XML
 * attributes. The constructors read the attributes into fields and build the text. The setters
 * change a field and request layout, and onLayout rebuilds the styled text on every layout pass,
 * which is where those changes appear.
 */
package com.zentelix.bim.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.ids.Styleable;

public class TextViewTitleDescription extends AppCompatTextView {

    public String titleText;
    public String descriptionText;
    /**
     * A value of -1 in the size and colour fields means unset, and the matching span is skipped.
     */
    public int titleSize = -1;
    public int titleColor = -1;
    public boolean titleBold = false;
    public int descriptionSize = -1;
    public int descriptionColor = -1;
    public boolean descriptionBold = false;

    public TextViewTitleDescription(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        updateText();
    }

    public TextViewTitleDescription(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        updateText();
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        // Attributes are read from the Styleable.TextViewTitleDescription set; missing numbers
        // fall back to -1 or false, and missing strings come back null.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleable.TextViewTitleDescription);

        titleText = typedArray.getString(Styleable.TextViewTitleDescription_titleText);
        descriptionText = typedArray.getString(Styleable.TextViewTitleDescription_descriptionText);

        titleSize = typedArray.getDimensionPixelSize(Styleable.TextViewTitleDescription_titleTextSize, -1);
        titleColor = typedArray.getColor(Styleable.TextViewTitleDescription_titleTextColor, -1);
        titleBold = typedArray.getBoolean(Styleable.TextViewTitleDescription_titleIsBold, false);

        descriptionSize = typedArray.getDimensionPixelSize(Styleable.TextViewTitleDescription_descriptionTextSize, -1);
        descriptionColor = typedArray.getColor(Styleable.TextViewTitleDescription_descriptionTextColor, -1);
        descriptionBold = typedArray.getBoolean(Styleable.TextViewTitleDescription_descriptionIsBold, false);

        // Recycling hands the TypedArray back to the framework, so it must not be read after this.
        typedArray.recycle();
    }

    public final void updateText() {
        // Title and description are joined with one space. Example: "Total" and "25" give "Total
        // 25", with titleLength 5 and totalLength 8.
        String combinedText = titleText + " " + descriptionText;
        int titleLength = titleText.length();
        int totalLength = combinedText.length();

        SpannableString spannableString = new SpannableString(combinedText);

        // Applying the title styles
        if (titleSize != -1) {
            // Title spans cover indices 0 to titleLength, which is 0 to 5 in the example.
            spannableString.setSpan(new AbsoluteSizeSpan(titleSize), 0, titleLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (titleColor != -1) {
            spannableString.setSpan(new ForegroundColorSpan(titleColor), 0, titleLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (titleBold) {
            spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, titleLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Applying the description styles
        if (descriptionSize != -1) {
            // Description spans start at titleLength, so in the example they cover 5 to 8, the
            // separating space included.
            spannableString.setSpan(new AbsoluteSizeSpan(descriptionSize), titleLength, totalLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (descriptionColor != -1) {
            spannableString.setSpan(new ForegroundColorSpan(descriptionColor), titleLength, totalLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (descriptionBold) {
            spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), titleLength, totalLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        setText(spannableString);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Rebuilding here keeps the text and styles matched to the current fields after every
        // layout, including the layouts the setters request.
        updateText();
    }

    public void setTitleText(String title) {
        this.titleText = title;
        // The new title is shown only when the next layout pass runs onLayout, which calls
        // updateText.
        requestLayout();
    }

    public void setDescriptionText(String description) {
        this.descriptionText = description;
        requestLayout();
    }
}
