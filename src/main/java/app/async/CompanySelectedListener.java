/*
 * Reacts to a company picked in the operator list. It first clears the list fragment's search box.
 * It then swaps a PayLoanCompanyFragment built from that company into content_frame, with slide
 * animations and a back-stack entry. It reads the list fragment's public searchInput and its
 * activity, so it must run while that fragment is attached.
 */
package app.async;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentTransaction;

import app.favorites.OperatorListAdapter;
import payment.CompanyOrder;

import com.zentelix.bim.R;

// Wires the adapter callback to move into the selected company flow
public class CompanySelectedListener implements OperatorListAdapter.OnProviderSelectedListener {
    public final PayLoanCompanyListFragment fragment;

    public CompanySelectedListener(PayLoanCompanyListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProviderSelected(CompanyOrder company) {
        fragment.searchInput.setText("");
        PayLoanCompanyFragment companyFragment = new PayLoanCompanyFragment(company);
        FragmentManager fragmentManager = fragment.getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The four animations are enter and exit for this change, then pop-enter and pop-exit,
        // which play when back reverses it.
        fragmentTransaction.setCustomAnimations(
                R.anim.from_right,
                R.anim.to_left,
                R.anim.from_left,
                R.anim.to_right
        );
        fragmentTransaction.replace(R.id.content_frame, companyFragment);
        // The back-stack entry lets the device back key return to the company list.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }
}
