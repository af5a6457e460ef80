/*
 * Opens the payment screen for a company chosen in the operator list, passing along the search
 * fragment's category, categoryId and categoryName so that the next screen's back button can
 * rebuild this search.
 */
package app.voucher;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zentelix.bim.R;

import app.favorites.OperatorListAdapter;
import payment.CompanyOrder;

public class CompanySelectListener implements OperatorListAdapter.OnProviderSelectedListener {
    /**
     * The search fragment that supplies the input field, the category data and the activity used
     * for the transaction.
     */
    public final CompanySearchFragment fragment;

    @Override
    public void onProviderSelected(final CompanyOrder oneCompany) {
        // Clears the search text first, so the field is empty when the user returns.
        this.fragment.searchInput.setText("");
        PayServiceCompanyFragment fragment= new PayServiceCompanyFragment(oneCompany, this.fragment.category, this.fragment.categoryId, this.fragment.categoryName);
        FragmentManager fragmentManager= this.fragment.getActivity().getSupportFragmentManager();
        FragmentTransaction ft= fragmentManager.beginTransaction();
        ft.setCustomAnimations(R.anim.from_right, R.anim.to_left, R.anim.from_left, R.anim.to_right);
        ft.replace(R.id.content_frame, fragment);
        // Added to the back stack so that the system back action returns to the list.
        ft.addToBackStack(null);
        ft.commit();
    }

    public CompanySelectListener(CompanySearchFragment fragment) {
        this.fragment= fragment;
    }
}
