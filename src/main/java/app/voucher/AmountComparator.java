/*
 * Raw Comparator over ProfileEntry objects that ranks two entries by their nullable getOrder
 * values, and uses Integer.compare on the int values when both are present.
 */
package app.voucher;

import java.util.Comparator;

import payment.ProfileEntry;

// Orders entries by ascending position, entries without one go last
public class AmountComparator implements Comparator {
    
    public AmountComparator(CategoryListFragment argFragment) {
       super();
    }
    
    /**
     * Both arguments are cast to ProfileEntry, so any other type throws ClassCastException. For
     * example, orders 3 and null give -1, null and null give 0, and 5 and 2 give 1.
     */
    @Override
    public int compare(Object firstObject, Object secondObject) {
        int out;
        ProfileEntry firstEntry = (ProfileEntry) firstObject, secondEntry = (ProfileEntry) secondObject;

        if(firstEntry.getOrder() == null && secondEntry.getOrder() == null)
        {
            out = 0;
        }
        else if(firstEntry.getOrder() == null)
        {
            out = 1;
        }
        else if(secondEntry.getOrder() == null)
        {
            out = -1;
        }
        else
        {
            out = Integer.compare(firstEntry.getOrder().intValue(), secondEntry.getOrder().intValue());
        }

        return out;
    }
}
