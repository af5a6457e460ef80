package app.welrelor;

import java.util.ArrayList;

/**
 * Subclass fixing the type argument ArrayList<String>; the fragment argument goes unused.
 */
class OfficeIdListToken extends m7.a_2<ArrayList<String>> {
    public OfficeIdListToken(WelreLorFragment fragment) { }
}
