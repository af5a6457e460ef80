package app.welrelor;

import java.util.ArrayList;

import model.FilterItem;

/**
 * Subclass fixing the type argument ArrayList<FilterItem>; the fragment argument goes unused.
 */
class AgentListToken extends m7.a_2<ArrayList<FilterItem>> {
    public AgentListToken(WelreLorFragment fragment) { }
}
