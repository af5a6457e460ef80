/*
 * Sorts companies by ascending order number. Companies with a null order number go after all
 * numbered ones, and two nulls count as equal.
 */
package app.async;

import java.util.Comparator;

import payment.CompanyOrder;

// Orders companies by order number, companies without one go last
public class PriorityComparator implements Comparator<CompanyOrder> {

    public PriorityComparator(PayLoanCompanyListFragment fragment) {
    }

    @Override
    public int compare(CompanyOrder company1, CompanyOrder company2) {
        if (company1.getOrderNumber() == null && company2.getOrderNumber() == null) {
            return 0;
        }
        // Example: null against 3 returns 1, so the null one sorts after 3.
        if (company1.getOrderNumber() == null) {
            return 1;
        }
        if (company2.getOrderNumber() == null) {
            return -1;
        }
        return Integer.compare(company1.getOrderNumber(), company2.getOrderNumber());
    }
}
