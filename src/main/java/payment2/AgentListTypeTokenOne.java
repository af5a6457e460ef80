package payment2;

import java.util.ArrayList;

import model.FilterItem;

/**
 * The type argument ArrayList<FilterItem> is fixed in the superclass. The fragment argument is
 * unused.
 */
class AgentListTypeTokenOne extends m7.a_2<ArrayList<FilterItem>> {
    public AgentListTypeTokenOne(BrideRexPresencialFragment fragment) {
    }
}
