/*
 * Rejects any inserted text that contains a whitespace character. Under the InputFilter contract,
 * returning "" drops the whole inserted range and null keeps it as typed. For example, pasting "12
 * 34" inserts nothing, while "1234" is kept. Both mode branches run the same check.
 */
package credit.history;

import android.text.InputFilter;
import android.text.Spanned;

import app.core.DialogHelper;

/* Input filter that rejects any input containing whitespace */
public final class WhitespaceFilter implements InputFilter {
    /**
     * A shared instance; mode 1 takes the default branch.
     */
    public static final WhitespaceFilter NO_WHITESPACE = new WhitespaceFilter(1);

    public WhitespaceFilter(int mode) {
        this.mode = mode;
    }

    public final int mode;

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        switch (mode) {
            case 0:
                int defaultValue = CreditHistoryStep1Fragment.DEFAULT_VALUE;
                for (int i2 = start; i2 < end; i2++) {
                    if (Character.isWhitespace(source.charAt(i2))) {
                        return "";
                    }
                }
                return null;
            default:
                DialogHelper helper = DialogHelper.INSTANCE;
                for (int i5 = start; i5 < end; i5++) {
                    if (Character.isWhitespace(source.charAt(i5))) {
                        return "";
                    }
                }
                return null;
        }
    }
}
