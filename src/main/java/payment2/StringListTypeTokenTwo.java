package payment2;

import java.util.ArrayList;

/**
 * The type argument ArrayList<String> is fixed in the superclass. The fragment argument is unused.
 */
class StringListTypeTokenTwo extends m7.a_2<ArrayList<String>> {
    public StringListTypeTokenTwo(BrideRexPresencialFragment fragment) {
    }
}
