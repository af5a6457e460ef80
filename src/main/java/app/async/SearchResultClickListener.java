/*
 * Turns a tapped search suggestion into the company screen. The suggestion text is compared with
 * every company and service pair in the list fragment's companyRepository. A match opens
 * PayLoanCompanyFragment in search mode with that service's category id and name. Any exception
 * during the scan or navigation is caught and shown as the default error message.
 */
package app.async;

import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentTransaction;

import com.zentelix.bim.R;

import payment.CompanyOrder;
import payment.ServiceDetail;

// Resolves search suggestions into PayLoanCompanyFragment navigation
public class SearchResultClickListener implements AdapterView.OnItemClickListener {
    public final PayLoanCompanyListFragment fragment;

    public SearchResultClickListener(PayLoanCompanyListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        String selectedSuggestion = (String) adapterView.getItemAtPosition(position);
        try {
            for (CompanyOrder company : fragment.companyRepository.companies) {
                for (ServiceDetail service : company.getServices()) {
                    // A suggestion matches only when it is the company name, " - ", then the
                    // service name; company "X" with service "Y" matches exactly "X - Y".
                    if ((company.getCompany() + " - " + service.getService()).equals(selectedSuggestion)) {
                        String companyName = company.getCompany();
                        String serviceCode = service.getCategoryId();
                        String serviceName = service.getService();
                        // fromSearch true makes the new fragment load its data on a background
                        // task instead of calling loadServices directly.
                        PayLoanCompanyFragment companyFragment = new PayLoanCompanyFragment(serviceCode, companyName, serviceName, true);

                        FragmentManager fragmentManager = fragment.getActivity().getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        // Enter and exit slides for this change, then the pop animations used when
                        // back reverses it.
                        fragmentTransaction.setCustomAnimations(
                                R.anim.from_right,
                                R.anim.to_left,
                                R.anim.from_left,
                                R.anim.to_right
                        );
                        fragmentTransaction.replace(R.id.content_frame, companyFragment);
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();
                        // Clears the list fragment's search box once the transaction is committed.
                        fragment.searchInput.setText("");
                    }
                }
            }
        } catch (Exception exception) {
            fragment.dialogs.showMessage(fragment.getContext(), fragment.getResources().getString(R.string.default_error));
        }
    }
}
