/*
 * Input filter that rejects an edit containing a non-digit, or one that would push the text past
 * maxLength; a negative maxLength turns the length check off.
 */
package app.core;

import android.text.InputFilter;
import android.text.Spanned;

public class DigitsLengthFilter implements InputFilter {
    public boolean enabled = true;
    public int maxLength;

    public DigitsLengthFilter(int length) {
        this.maxLength = length;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Returning the source keeps the edit as typed.
        if (!enabled) return source;

        for (int i = end-1; i >= start; i--) {
            if (!"1234567890".contains(""+source.charAt(i)) ) {
                return "";
            }
        }
        // New length is old length minus the replaced span plus the inserted text. For example, 5
        // characters with 1 replaced by 2 gives 6, which is rejected when maxLength is 5.
        if (maxLength > -1 && dest.length() - (dend - dstart) + source.length() > maxLength) return "";

        return source;
    }

}
