package app.entities;

import g7.j_2;

import h7.b_2;

import java.util.ArrayList;
import java.util.List;

import app.core.DialogHelper;

public class EntityListResponse {

    @b_2("status")
    private String status;

    @b_2("message")
    private String message;

    @b_2("entidades")
    private String entities;

 /**
  * Parses entities again on every call. Returns the ewp name of the first item whose list name
  * equals name, or "" when none match.
  */
 public String findEwpName(String name){
    List < EntityItem > EntityItemList = (List < EntityItem >) (List) new j_2().c(entities, new EntityListTypeToken(this).b);
    for ( EntityItem entityItem:EntityItemList){
        if(entityItem.getListName().equals(name)){
            return entityItem.getEwpName();
        }
    }

     return "";
 }

    public List<String> getListNames(){
        List<String> iNames = new ArrayList<>();
        // A blank first entry puts an empty choice at index 0, ahead of the parsed names.
        iNames.add("");
        List < EntityItem > EntityItemList = (List < EntityItem >) (List) new j_2().c(entities, new EntityListTypeToken(this).b);
        for(EntityItem entityItem:EntityItemList){
            iNames.add(entityItem.getListName());
        }

        return iNames;
    }

    /**
     * Run this before findEwpName or getListNames, because both parse the decoded entities string.
     */
    public void decodeFields() {
        DialogHelper helper = new DialogHelper();
        status = helper.decode(status);
        message = helper.decode(message);
        entities = helper.decode(entities);
    }
}
