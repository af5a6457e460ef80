package app.text;

/**
 * Something that gives a text to show (FragmentUtils.appendToView appends it to a label).
 */
public interface TextSource {
    String getValue();
}
