/*
 * Input filter that passes an edit to the wrapped filter only when the whole source is one or more
 * ASCII digits, and blocks it otherwise.
 */
package app.core;

import android.text.InputFilter;
import android.text.Spanned;

public final class DigitsOnlyFilter implements InputFilter {

    public final InputFilter delegate;

    public DigitsOnlyFilter(InputFilter delegate) {
        this.delegate = delegate;
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // An empty source, as in a deletion, fails the match and gets "", which is what a deletion
        // inserts anyway, so deletions still go through.
        return (source.toString().matches("\\d+"))
                ? delegate.filter(source, start, end, dest, dstart, dend)
                : "";
    }

}
