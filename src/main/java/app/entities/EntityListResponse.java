/*
 * Gson response whose entidades field carries an entity list as a JSON string, next to status and
 * message. decodeFields replaces all three fields in place with DialogHelper output. The lookups
 * parse whatever entidades holds at call time into EntityItem objects, so they see decoded JSON
 * only after decodeFields has run. The lookups map a list name to its EWP name or list every name.
 */
package app.entities;

import com.google.gson.Gson;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import app.core.DialogHelper;

public class EntityListResponse {

    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    @SerializedName("entidades")
    private String entities;

 public String findEwpName(String name){
    // Parses again on every call; nothing is cached between lookups.
    List < EntityItem > EntityItemList = (List < EntityItem >) (List) new Gson().fromJson(entities, new EntityListTypeToken(this).getType());
    for ( EntityItem entityItem:EntityItemList){
        if(entityItem.getListName().equals(name)){
            return entityItem.getEwpName();
        }
    }

     // Empty string when no list name matches, which includes an empty list.
     return "";
 }

    public List<String> getListNames(){
        List<String> iNames = new ArrayList<>();
        // A blank entry comes first, so item i of the parsed list lands at position i + 1 of the
        // result.
        iNames.add("");
        List < EntityItem > EntityItemList = (List < EntityItem >) (List) new Gson().fromJson(entities, new EntityListTypeToken(this).getType());
        for(EntityItem entityItem:EntityItemList){
            iNames.add(entityItem.getListName());
        }

        return iNames;
    }

    /** Same as getListNames; IssuerLoadTask fills the issuer spinner with it. */
    public List<String> getIssuerNames() {
        return getListNames();
    }

    /** Same as decodeFields; IssuerLoadTask calls it under this name. */
    public void decryptFields() {
        decodeFields();
    }

    /**
     * Decodes in place, so a second call decodes the already-decoded values again.
     */
    public void decodeFields() {
        DialogHelper helper = new DialogHelper();
        status = helper.decode(status);
        message = helper.decode(message);
        entities = helper.decode(entities);
    }
}
