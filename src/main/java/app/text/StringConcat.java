package app.text;

/**
 * One-line string join used by the cash-withdrawal entity grid to build a screen title.
 */
public final class StringConcat {

    private StringConcat() {
    }

    /**
     * Appends value and then suffix to the caller's builder (which already holds the prefix) and
     * returns its whole text, e.g. "El código es sólo para " + "Agentes" + " del ".
     */
    public static String concat(String value, StringBuilder builder, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }
}
