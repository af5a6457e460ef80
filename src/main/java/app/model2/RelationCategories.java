/*
 * Gson fills this class from a JSON object keyed by the sender-relation labels, and each
 * annotation must match its key character for character or that field stays null. The values are
 * read only through static getters taking the instance, which throw NullPointerException when
 * given null. RelationList reads them in a fixed order.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

public class RelationCategories {

    @SerializedName("Family")
    private String family;

    @SerializedName("Friend")
    private String friend;

    @SerializedName("Trade/BusinesPartner")
    private String tradeBusinessPartner;

    @SerializedName("Employee/Employer")
    private String employeeEmployer;

    @SerializedName("Donor/Receiver of Ch")
    private String donorReceiverOfCharity;

    @SerializedName("Purchaser/Seller")
    private String purchaserSeller;

    public static String getFamily(RelationCategories relations) {
        return relations.family;
    }

    public static String getFriend(RelationCategories relations) {
        return relations.friend;
    }

    public static String getTradeBusinessPartner(RelationCategories relations) {
        return relations.tradeBusinessPartner;
    }

    public static String getEmployeeEmployer(RelationCategories relations) {
        return relations.employeeEmployer;
    }

    public static String getDonorReceiverOfCharity(RelationCategories relations) {
        return relations.donorReceiverOfCharity;
    }

    public static String getPurchaserSeller(RelationCategories relations) {
        return relations.purchaserSeller;
    }
}
