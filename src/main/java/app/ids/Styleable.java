/*
 * Holds the attribute arrays of three custom views, each taken from the app's generated resource
 * class, plus the position of each attribute inside its array. A view reads its XML attributes
 * into a TypedArray built from one of these arrays and then asks for each value by position, so
 * every index must keep matching the order of that generated array.
 */
package app.ids;

public final class Styleable {
    public static final int[] ButtonCustomizer = com.zentelix.bim.R.styleable.ButtonCustomizer;
    public static final int ButtonCustomizer_bg_ColorBC = 0;
    public static final int ButtonCustomizer_bg_drawable = 1;
    public static final int ButtonCustomizer_bt_radius = 2;
    public static final int[] FormButton = com.zentelix.bim.R.styleable.FormButton;
    public static final int FormButton_bg_color = 0;
    public static final int FormButton_border_color = 1;
    public static final int FormButton_border_width = 2;
    public static final int FormButton_corner_radius = 3;
    /**
     * The twelve positions for this array run 0 through 11 with no gaps, one per attribute name
     * below.
     */
    public static final int[] TextViewTitleDescription = com.zentelix.bim.R.styleable.TextViewTitleDescription;
    public static final int TextViewTitleDescription_descriptionIsBold = 0;
    public static final int TextViewTitleDescription_descriptionText = 1;
    public static final int TextViewTitleDescription_descriptionTextColor = 2;
    public static final int TextViewTitleDescription_descriptionTextSize = 3;
    public static final int TextViewTitleDescription_normalText = 4;
    public static final int TextViewTitleDescription_normalTextColor = 5;
    public static final int TextViewTitleDescription_normalTextIsBold = 6;
    public static final int TextViewTitleDescription_normalTextSize = 7;
    public static final int TextViewTitleDescription_titleIsBold = 8;
    public static final int TextViewTitleDescription_titleText = 9;
    public static final int TextViewTitleDescription_titleTextColor = 10;
    public static final int TextViewTitleDescription_titleTextSize = 11;
}
