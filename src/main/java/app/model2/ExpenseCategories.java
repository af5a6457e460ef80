package app.model2;

/**
 * Each annotation is the exact JSON key, including spaces, slashes and "&". Fields can be renamed,
 * but the keys must stay as written.
 */
public class ExpenseCategories {

    /**
     * Keys missing from the JSON leave their field null.
     */
    @h7.b_2("Family Support/Living Expenses")
    private String familySupport;

    @h7.b_2("Saving/Investments")
    private String saving;

    @h7.b_2("Prize or Lottery Fees/Taxes")
    private String prizeLottery;

    @h7.b_2("Gift")
    private String gift;

    @h7.b_2("Goods & Services payment")
    private String goodsAndServices;

    @h7.b_2("Travel expenses")
    private String travelExpenses;

    @h7.b_2("Education/School Fee")
    private String education;

    @h7.b_2("Rent/Mortgage")
    private String rent;

    @h7.b_2("Emergency/Medical Aid")
    private String emergency;

    @h7.b_2("Charity/Aid Payment")
    private String charity;

    @h7.b_2("Employee Payroll/Employee Expense")
    private String employeePayroll;

    /**
     * The getters are static and take the instance. A null argument throws NullPointerException.
     */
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
