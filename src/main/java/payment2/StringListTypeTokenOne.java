package payment2;

import java.util.ArrayList;

/**
 * The type argument ArrayList<String> is fixed in the superclass. The fragment argument is unused.
 */
class StringListTypeTokenOne extends m7.a_2<ArrayList<String>> {
    public StringListTypeTokenOne(BrideRexPresencialFragment fragment) {
    }
}
