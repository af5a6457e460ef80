/*
 * Gson target holding a session token, a list of operator maps and a question map.
 * getOperatorIdentifiers turns each operator's "identifier" value into text with String.valueOf,
 * so a missing key becomes "null". It needs operatorList to be non-null.
 */
package experian.api;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class SessionData {

    @SerializedName("session_token")
    public String sessionToken;

    @SerializedName("operator_list")
    public ArrayList<HashMap<String, String>> operatorList;

    @SerializedName("question")
    public HashMap<String, String> question;

    public final List<String> getOperatorIdentifiers() {
        ArrayList identifiers = new ArrayList();
        for (HashMap op : this.operatorList) {
            identifiers.add(String.valueOf(op.get("identifier")));
        }
        return identifiers;
    }
}
