/*
 * Sorts company entries ascending by order number, placing entries without a number after every
 * numbered one; two entries without numbers compare as equal.
 */
package app.voucher;

import java.util.Comparator;

import payment.CompanyOrder;

public class CompanyOrderComparator implements Comparator<CompanyOrder> {

    @Override
    public int compare(CompanyOrder left, CompanyOrder right) {
        if (left.getOrderNumber() == null && right.getOrderNumber() == null) {
            return 0;
        } else if (left.getOrderNumber() == null) {
            return 1;
        } else if (right.getOrderNumber() == null) {
            return -1;
        } else {
            // Compares unboxed int values, so an entry numbered 3 sorts before one numbered 10.
            return Integer.compare(left.getOrderNumber().intValue(), right.getOrderNumber().intValue());
        }
    }

    public CompanyOrderComparator(CompanySearchFragment outer) {
    }
}
