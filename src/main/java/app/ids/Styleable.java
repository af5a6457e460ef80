package app.ids;

/**
 * Each index constant is the position of its attribute in the array above it. Reordering or
 * inserting an id means renumbering the constants that follow.
 */
public final class Styleable {
    public static final int[] ButtonCustomizer = new int[]{2130968683, 2130968685, 2130968710};
    public static final int ButtonCustomizer_bg_ColorBC = 0;
    public static final int ButtonCustomizer_bg_drawable = 1;
    public static final int ButtonCustomizer_bt_radius = 2;
    public static final int[] FormButton = new int[]{2130968684, 2130968690, 2130968691, 2130968911};
    public static final int FormButton_bg_color = 0;
    public static final int FormButton_border_color = 1;
    public static final int FormButton_border_width = 2;
    public static final int FormButton_corner_radius = 3;
    /**
     * Twelve ids, indexed 0 to 11, with the constants in alphabetical order of attribute name.
     */
    public static final int[] TextViewTitleDescription = new int[]{2130968946, 2130968947, 2130968948, 2130968949, 2130969418, 2130969419, 2130969420, 2130969421, 2130969735, 2130969743, 2130969745, 2130969746};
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
