/*
 * Turns a parsed ExpenseCategories into a list of its eleven values in a fixed order. Any field
 * Gson did not fill is added as a null entry, so the size is always eleven. Passing a null
 * categories object throws NullPointerException.
 */
package app.model2;

import java.util.ArrayList;

public class ExpenseReasonList extends ArrayList<String> {

    /**
     * The order of these adds sets each label's index in the list, so reordering them changes
     * which index means which reason.
     */
    public ExpenseReasonList(ExpenseCategories categories) {
        add(ExpenseCategories.getFamilySupport(categories));
        add(ExpenseCategories.getSaving(categories));
        add(ExpenseCategories.getGift(categories));
        add(ExpenseCategories.getGoodsAndServices(categories));
        add(ExpenseCategories.getTravelExpenses(categories));
        add(ExpenseCategories.getEducation(categories));
        add(ExpenseCategories.getRent(categories));
        add(ExpenseCategories.getEmergency(categories));
        add(ExpenseCategories.getCharity(categories));
        add(ExpenseCategories.getEmployeePayroll(categories));
        add(ExpenseCategories.getPrizeLottery(categories));
    }
}
