/*
 * Handles a tap on a company search result. The tapped item is taken as a "company - service"
 * string and matched against the same text built from each PdpCategory. A match opens
 * PayServiceCompanyFragment with the category id, company and service, replacing content_frame
 * with slide animations, and clears the search box. Any exception shows the default error message
 * instead.
 */
package app.voucher;

import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zentelix.bim.R;

import payment.PdpCategory;

public class ServiceItemClickListener2 implements AdapterView.OnItemClickListener {

    public final CompanySearchFragment fragment;

    public ServiceItemClickListener2(CompanySearchFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // If the adapter holds something other than a String, the cast throws and the catch
            // below reports the generic error.
            String elegido = (String) parent.getItemAtPosition(position);
            for (PdpCategory branch : this.fragment.category.categories) {
                String selectedTitle = branch.getCompany() + " - " + branch.getService();
                // The loop does not stop at the first match, so every category whose rebuilt title
                // matches runs this block.
                if (selectedTitle.equals(elegido)) {
                    String servicio           = branch.getCompany();
                    String contratoNombre     = branch.getCategoryId();
                    String contratoDescripcion= branch.getService();

                    // Abrir el fragmento de pago de servicios
                    PayServiceCompanyFragment fragment = new PayServiceCompanyFragment(contratoNombre, servicio, contratoDescripcion,true);
                    FragmentManager fc = this.fragment.getActivity().getSupportFragmentManager();
                    FragmentTransaction transaction = fc.beginTransaction();
                    transaction.setCustomAnimations(R.anim.from_right, R.anim.to_left, R.anim.from_left, R.anim.to_right);
                    transaction.replace(R.id.content_frame, fragment);
                    // Putting the transaction on the back stack lets Back return to the search
                    // screen.
                    transaction.addToBackStack(null);
                    transaction.commit(); // Abrimos la nueva pantalla
                   this.fragment.searchInput.setText(""); // Borramos para la proxima vez

                }
            }
        }catch (Exception e){
            // This also covers a fragment that has lost its activity, where the call to
            // getActivity() above returns null.
            this.fragment.loadingDialog.showMessage(this.fragment.getContext(), this.fragment.getResources().getString(R.string.default_error));
        }
    }
}
