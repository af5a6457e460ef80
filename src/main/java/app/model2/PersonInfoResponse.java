/*
 * Holds the server's reply to a person lookup, with every string field encrypted. decryptAndParse
 * must be called first: it decrypts the fields in place, then parses the decrypted userData JSON
 * into personData. getFullName reads personData, so it throws NullPointerException if
 * decryptAndParse was never called or the JSON could not be parsed. The other getters return
 * whatever the fields hold at that moment, so before decryption they return the encrypted text.
 */
package app.model2;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

import app.core.DialogHelper;
import app.core.util.FragmentHelper;
import com.google.gson.annotations.SerializedName;

public class PersonInfoResponse {


    @SerializedName("status")
    private String status;

    @SerializedName("user_flag")
    private String userFlag;


    @SerializedName("message")
    private String message;

    @SerializedName("user_data")
    private String userData;

    @SerializedName("email_validado")
    private String emailValidado;

    /**
     * Filled by decryptAndParse from userData rather than read directly as a response field.
     */
    public PersonData personData;


    @SerializedName("images")
    private List<String> images = null;

    public String getEmailValidated() {
        return emailValidado;
    }

    public List<String> getImages() {
        return images;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Joins names, paternal name and maternal name with single spaces, skipping any part that is
     * null or the text "null" in any case. Example: names "Ana", paternal null, maternal "Ruiz"
     * gives "Ana Ruiz"; names null and paternal "Perez" gives " Perez" with a leading space,
     * because names is left as "".
     */
    public String getFullName() {

        String fullName = "", names = "", paternalName = "", maternalName = "";

        if(personData.getNames() != null && !personData.getNames().equalsIgnoreCase("null")) {
            names = FragmentHelper.newBuilder(fullName).append(personData.getNames()).toString();
        }

        if(personData.getPaternalName() != null && !personData.getPaternalName().equalsIgnoreCase("null")) {
            paternalName = new StringBuilder(names).append(" ").append(personData.getPaternalName()).toString();
        } else {
            paternalName = names;
        }

        if(personData.getMaternalName() != null && !personData.getMaternalName().equalsIgnoreCase("null")) {
            maternalName = new StringBuilder(paternalName).append(" ").append(personData.getMaternalName()).toString();
        } else {
            // When the maternal name is missing, the result ends in one space, so "Ana" plus
            // "Perez" gives "Ana Perez " and not "Ana Perez".
            maternalName = paternalName + " ";
        }

        return maternalName;
    }

    /**
     * All the decrypts share one try; an exception is thrown on to the caller, whose catch shows
     * its error instead of reading fields left encrypted.
     * userData must be decrypted before it is parsed.
     */
    public void decryptAndParse() {
        DialogHelper helper = new DialogHelper();
        try {
            status = helper.decrypt(status);
            message = helper.decrypt(message);
            userData = helper.decrypt(userData);
            emailValidado = helper.decrypt(emailValidado);
            userFlag = helper.decrypt(userFlag);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new IllegalStateException(ex);
        }
        try {
            // A parse failure is only logged, so personData keeps its earlier value, which is null
            // on a fresh object, and getFullName then fails.
            personData = new Gson().fromJson(userData, PersonData.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

    }

    public String getStatus() {
        return status;
    }

    public String getUserFlag() {
        return userFlag;
    }
}
