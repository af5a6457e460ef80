/*
 * Copies the six relation values into a list in a fixed order, adding null for any missing field,
 * so each index always means the same relation.
 */
package app.model2;

import java.util.ArrayList;

public class RelationList extends ArrayList<String> {

    public RelationList(RelationCategories categories) {
        add(RelationCategories.getFamily(categories));
        add(RelationCategories.getFriend(categories));
        add(RelationCategories.getTradeBusinessPartner(categories));
        add(RelationCategories.getEmployeeEmployer(categories));
        add(RelationCategories.getDonorReceiverOfCharity(categories));
        add(RelationCategories.getPurchaserSeller(categories));
    }

}
