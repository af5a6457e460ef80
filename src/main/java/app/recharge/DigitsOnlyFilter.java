package app.recharge;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Applies the delegate filter to digit-only input; any other input is accepted unchanged.
 */
public final class DigitsOnlyFilter implements InputFilter {

    public final InputFilter delegate;

    public DigitsOnlyFilter(InputFilter delegate) {
        this.delegate = delegate;
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end,
                                     Spanned dest, int dstart, int dend) {
        // Only all-digit insertions pass through the length limit. Deletions (empty source) and
        // mixed text return null, which keeps the change unchanged.
        if (source.toString().matches("\\d+")) {
            return delegate.filter(source, start, end, dest, dstart, dend);
        }
        return null;
    }
}
