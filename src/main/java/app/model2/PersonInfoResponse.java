package app.model2;

import g7.j_2;
import g7.w_2;

import java.util.List;

import app.core.DialogHelper;
import app.core.util.FragmentHelper;

/**
 * JSON fills these fields still encrypted. Call decryptAndParse before reading any getter.
 */
public class PersonInfoResponse {


    @h7.b_2("status")
    private String status;

    @h7.b_2("user_flag")
    private String userFlag;


    @h7.b_2("message")
    private String message;

    @h7.b_2("user_data")
    private String userData;

    @h7.b_2("email_validado")
    private String emailValidado;

    /**
     * This field has no JSON key. Only decryptAndParse sets it, and it stays null if parsing
     * fails, which makes getFullName throw.
     */
    public PersonData personData;


    @h7.b_2("images")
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
     * A missing part is either null or the text "null". Examples: "Ana","Perez","Ruiz" gives "Ana
     * Perez Ruiz"; with no maternal name it gives "Ana Perez " (trailing space); with nothing set
     * it gives " ".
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
            maternalName = paternalName + " ";
        }

        return maternalName;
    }

    /**
     * All the decrypts share one try, so an exception leaves the remaining fields encrypted.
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
        }
        try {
            personData = new j_2().b(userData, PersonData.class);
        } catch (w_2 e) {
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
