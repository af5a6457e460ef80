/*
 * Input filter that accepts an edit only when the whole resulting text is an optional minus, up to
 * length digits, and an optional point with up to decimals digits. When enabled is false, every
 * edit passes unchanged.
 */
package app.core;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DecimalInputFilter implements InputFilter {
    public Pattern mPattern;
    public boolean enabled = true;

    public DecimalInputFilter(Integer length, Integer decimals) {
        int length1 = length != null ? length : 100;
        int decimals1 = decimals != null ? decimals : 100;
        // Null limits default to 100. For length 3 and decimals 2, "-12.5", "1." and "" match,
        // while "1234" and "1.234" do not. The trailing alternatives also allow empty text and a
        // lone point.
        String REGEX = "-?[0-9]{0," + length1 + "}+((\\.[0-9]{0," + decimals1 + "})?)||(\\.)?";
        mPattern = Pattern.compile(REGEX);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (enabled) {
            String newStr = source.subSequence(start, end).toString();
            // The candidate is the old text with the replaced range dstart..dend swapped for the
            // new characters, so the full result is tested, not just the typed part.
            String currStr = dest.subSequence(0, dstart).toString()
                    + newStr
                    + dest.subSequence(dend, dest.length()).toString();

            Matcher m = mPattern.matcher(currStr);
            if (m.matches())
                return null; // null accepts the input
            else if (TextUtils.isEmpty(source)) // deleting characters
                return dest.subSequence(dstart, dend);
            else
                return "";  // empty string doesn't
        } else {
            return null;
        }
    }
}
