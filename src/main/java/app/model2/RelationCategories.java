package app.model2;

/**
 * Each annotation is the exact payload key. "Trade/BusinesPartner" and "Donor/Receiver of Ch" must
 * keep this spelling to match.
 */
public class RelationCategories {

    @h7.b_2("Family")
    private String family;

    @h7.b_2("Friend")
    private String friend;

    /**
     * The key is spelled with a single "s" in "Busines" and must stay that way.
     */
    @h7.b_2("Trade/BusinesPartner")
    private String tradeBusinessPartner;

    @h7.b_2("Employee/Employer")
    private String employeeEmployer;

    @h7.b_2("Donor/Receiver of Ch")
    private String donorReceiverOfCharity;

    @h7.b_2("Purchaser/Seller")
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
