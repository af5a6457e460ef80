package app.core;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter of FormEditText's digit types (onlyNumbers, phoneNumber): accepts digits only,
 * up to maxLength characters (no limit when maxLength is negative).
 */
public class DigitsInputFilter implements InputFilter {
    public final InputTypes inputType;
    public int maxLength;

    public DigitsInputFilter(InputTypes inputType, int maxLength) {
        this.inputType = inputType;
        this.maxLength = maxLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        for (int i = end - 1; i >= start; i--) {
            if (!"1234567890".contains("" + source.charAt(i))) {
                return "";
            }
        }
        int length = dest.length() - (dend - dstart) + (end - start);
        if (maxLength > -1 && length > maxLength) return "";

        return null;
    }
}
