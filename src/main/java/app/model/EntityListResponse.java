/*
 * Server reply whose entidades string carries an encrypted JSON array. decodeFields decrypts
 * status, message and that string, then parses the array into BankLogo objects in entityList.
 */
package app.model;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import app.core.DialogHelper;

public class EntityListResponse {
    @SerializedName("status")
    public String status;

    @SerializedName("message")
    public String message;

    @SerializedName("entidades")
    public String entities;

    public List<BankLogo> entityList;

    public void decodeFields() {
        // A decryption failure is only printed, so the parse below still runs on whatever entities
        // holds at that point.
        try {
            status = DialogHelper.crypto.decrypt(status);
            message = DialogHelper.crypto.decrypt(message);
            entities = DialogHelper.crypto.decrypt(entities);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Type listType = new TypeToken<List<BankLogo>>() {}.getType();
            // Gson returns null for null or empty input, leaving entityList null in that case.
            entityList = new Gson().fromJson(entities, listType);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }
}
