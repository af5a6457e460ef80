/*
 * Handles a tap on a category suggestion. The tapped item is matched against every catalog
 * category written as company - service, and each match opens a PayServiceCompanyFragment in the
 * content frame with slide animations and a back-stack entry. Any exception shows the default
 * error message.
 */
package app.voucher;

import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import payment.PdpCategory;

import com.zentelix.bim.R;

public class ServiceItemClickListener implements AdapterView.OnItemClickListener {
    public final CategoryListFragment fragment;

    public ServiceItemClickListener(CategoryListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Fragment nextFragment;
        FragmentTransaction transaction;
        
        try
        {
            // The item is cast to String, so an adapter that holds other item types throws into
            // the catch below.
            String selectedCategory = (String) parent.getItemAtPosition(position);

            for(PdpCategory category : fragment.serviceCatalog.categories)
            {
                // Company Alpha with service Water gives Alpha - Water, which must equal the
                // tapped text exactly, case included.
                String fullCategoryName = category.getCompanyName() + " - " + category.getService();

                // The loop does not stop at a match, so duplicate display names each commit their
                // own transaction.
                if(fullCategoryName.equals(selectedCategory))
                {
                    String company = category.getCompanyName();
                    String categoryId = category.getCompanyId();
                    String service = category.getService();
                    nextFragment = new PayServiceCompanyFragment(categoryId, company, service, true);
                    FragmentManager fragmentManager = fragment.getActivity().getSupportFragmentManager();
                    transaction = fragmentManager.beginTransaction();
                    transaction.setCustomAnimations(R.anim.from_right, R.anim.to_left, R.anim.from_left, R.anim.to_right);
                    transaction.replace(R.id.content_frame, nextFragment);
                    transaction.addToBackStack(null);
                    transaction.commit();
                    fragment.searchInput.setText("");
                }
            }
        }
        catch(Exception ex)
        {
            // Covers a null catalog or activity as well as the cast; the message uses the
            // fragment's context.
            fragment.dialogHelper.showMessage(fragment.getContext(), fragment.getResources().getString(R.string.default_error));
        }
    }
}
