/*
 * Gson fills this class from a JSON object whose keys are the expense-reason labels themselves;
 * each annotation string must match its key exactly, or that field stays null. The values are only
 * read through static getters that take the instance as an argument. ExpenseReasonList calls these
 * getters in a fixed order to build its list. A getter passed null throws NullPointerException,
 * because it reads the field without a check.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

public class ExpenseCategories {

    @SerializedName("Family Support/Living Expenses")
    private String familySupport;

    @SerializedName("Saving/Investments")
    private String saving;

    @SerializedName("Prize or Lottery Fees/Taxes")
    private String prizeLottery;

    @SerializedName("Gift")
    private String gift;

    @SerializedName("Goods & Services payment")
    private String goodsAndServices;

    @SerializedName("Travel expenses")
    private String travelExpenses;

    @SerializedName("Education/School Fee")
    private String education;

    @SerializedName("Rent/Mortgage")
    private String rent;

    @SerializedName("Emergency/Medical Aid")
    private String emergency;

    @SerializedName("Charity/Aid Payment")
    private String charity;

    @SerializedName("Employee Payroll/Employee Expense")
    private String employeePayroll;

    public static String getFamilySupport(ExpenseCategories categories) {
        return categories.familySupport;
    }
    public static String getSaving(ExpenseCategories categories) {
        return categories.saving;
    }
    public static String getGift(ExpenseCategories categories) {
        return categories.gift;
    }
    public static String getGoodsAndServices(ExpenseCategories categories) {
        return categories.goodsAndServices;
    }
    public static String getTravelExpenses(ExpenseCategories categories) {
        return categories.travelExpenses;
    }
    public static String getEducation(ExpenseCategories categories) {
        return categories.education;
    }
    public static String getRent(ExpenseCategories categories) {
        return categories.rent;
    }
    public static String getEmergency(ExpenseCategories categories) {
        return categories.emergency;
    }
    public static String getCharity(ExpenseCategories categories) {
        return categories.charity;
    }
    public static String getEmployeePayroll(ExpenseCategories categories) {
        return categories.employeePayroll;
    }
    public static String getPrizeLottery(ExpenseCategories categories) {
        return categories.prizeLottery;
    }
}
