package app.menu;

import android.graphics.Color;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.core.DialogHelper;

/**
 * The server's answer to a login (PIN or password check): status and message, the user's data,
 * the QR text to keep, the menus of the home screen and the home dialog to show once. The
 * server sends the text values Base64-encoded; decodeFields() decodes them in place and keeps
 * the message as it came in plainMessage.
 */
public class ServerResponse implements Serializable {
    @SerializedName("status")
    private String status;
    @SerializedName("message")
    private String message;
    @SerializedName("error_code")
    private String errorCode;
    @SerializedName("token")
    private String token;
    @SerializedName("nombre")
    private String name;
    @SerializedName("lastName")
    private String lastName;
    @SerializedName("balance")
    private String balance;
    @SerializedName("userId")
    private String userId;
    @SerializedName("perfil")
    private String profile;
    @SerializedName("emisor")
    private String issuer;
    @SerializedName("textQr")
    private String textQr;
    /** "1" for a user of the credit campaign. */
    @SerializedName("campaignUser")
    private String campaignUser;

    @SerializedName("menuData")
    public MenuData menuData = new MenuData();
    @SerializedName("catalog")
    public Catalog catalog = new Catalog();

    /** The home dialog: type "1" (icon and text) or "2" (image); anything else shows none. */
    @SerializedName("dialogType")
    private String dialogType;
    @SerializedName("iconUrl")
    private String iconUrl;
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    @SerializedName("buttonText")
    private String buttonText;
    /** The button colour, "#RRGGBB". */
    @SerializedName("color")
    private String color;
    @SerializedName("mainImageUrl")
    private String mainImageUrl;
    /** The link the dialog's button opens. */
    @SerializedName("deepLink")
    private String deepLink;
    /** The link a push left for the home dialog to open. */
    @SerializedName("pendingLink")
    private String pendingLink;

    /** The message as the server sent it (still encoded). */
    public transient String plainMessage = "";

    /** The drawer's rows. */
    public static class MenuData implements Serializable {
        @SerializedName("items")
        private List<SidebarMenuItem> items = new ArrayList<>();

        public List<SidebarMenuItem> getItems() {
            return items == null ? new ArrayList<>() : items;
        }
    }

    /** The home screen's grids. */
    public static class Catalog implements Serializable {
        @SerializedName("threeItems")
        private List<GridThreeMenuItem> threeItems = new ArrayList<>();
        @SerializedName("sixItems")
        private List<GridSixMenuItem> sixItems = new ArrayList<>();

        public List<GridThreeMenuItem> getThreeItems() {
            return threeItems == null ? new ArrayList<>() : threeItems;
        }

        public List<GridSixMenuItem> getSixItems() {
            return sixItems == null ? new ArrayList<>() : sixItems;
        }
    }

    /** Decodes the text fields in place; absent fields become "". */
    public void decodeFields() {
        plainMessage = message == null ? "" : message;
        status = decode(status);
        message = decode(message);
        errorCode = decode(errorCode);
        token = decode(token);
        name = decode(name);
        lastName = decode(lastName);
        balance = decode(balance);
        userId = decode(userId);
        profile = decode(profile);
        issuer = decode(issuer);
        textQr = decode(textQr);
        campaignUser = decode(campaignUser);
        dialogType = decode(dialogType);
        iconUrl = decode(iconUrl);
        title = decode(title);
        description = decode(description);
        buttonText = decode(buttonText);
        color = decode(color);
        mainImageUrl = decode(mainImageUrl);
        deepLink = decode(deepLink);
        pendingLink = decode(pendingLink);
        if (menuData == null) {
            menuData = new MenuData();
        }
        if (catalog == null) {
            catalog = new Catalog();
        }
    }

    private static String decode(String value) {
        return value == null || value.isEmpty() ? "" : DialogHelper.instance.decode(value);
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getToken() {
        return token;
    }

    public String getName() {
        return name;
    }

    public String getLastName() {
        return lastName;
    }

    public String getBalance() {
        return balance;
    }

    public String getUserId() {
        return userId;
    }

    public String getProfile() {
        return profile;
    }

    public String getIssuer() {
        return issuer;
    }

    public String getTextQr() {
        return textQr;
    }

    public boolean isCampaignUser() {
        return "1".equals(campaignUser);
    }

    public void setCampaignUser(String campaignUser) {
        this.campaignUser = campaignUser;
    }

    public String getDialogType() {
        return dialogType;
    }

    public void setDialogType(String dialogType) {
        this.dialogType = dialogType;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getButtonText() {
        return buttonText;
    }

    /** The button colour as a colour int; black when the server sent none or a bad one. */
    public int getColor() {
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            return Color.BLACK;
        }
    }

    public String getMainImageUrl() {
        return mainImageUrl;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getPendingLink() {
        return pendingLink;
    }
}
