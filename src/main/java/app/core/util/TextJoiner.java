package app.core.util;

/**
 * String joins on a caller's builder, and the 1-based ordinal table of small int enums.
 */
public final class TextJoiner {

    private TextJoiner() {
    }

    /**
     * Appends first and second to the builder and returns its whole text. The builder keeps it.
     */
    public static String join(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    /**
     * A new array {1, 2, ..., count}: the values of an int enum with count entries.
     */
    public static int[] ordinals(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }
}
