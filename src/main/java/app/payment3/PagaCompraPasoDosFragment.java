/*
 * Shows the one-time code received from the previous step and offers to continue to the start
 * screen. The code arrives through the constructor and is kept in the saved-state bundle, so a
 * fragment the system recreates through the empty constructor still shows it. The system back
 * button is swallowed, the logo goes through the shared navigator, and the menu icon opens the
 * drawer.
 */
package app.payment3;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zentelix.bim.R;
import com.zentelix.bim.inicio.InicioFragment;

import analytics.AnalyticsTracker;

import navigation.FragmentNavigator;

public class PagaCompraPasoDosFragment extends Fragment implements View.OnClickListener {

    public ImageView logo, burger;
    public TextView continuar2;
    /**
     * Null when the fragment is built through the empty constructor with no saved state; the code
     * view then shows nothing.
     */
    public String codigoStr;
    public AnalyticsTracker analyticsTracker;

    /**
     * Used by the system when it re-creates the fragment; the fields come back in onCreate.
     */
    public PagaCompraPasoDosFragment() {
    }

    public PagaCompraPasoDosFragment(String codigo) {
        this.codigoStr = codigo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null bundle means a first creation, where the constructor has already set the field.
        // The restore happens here because onCreate runs before onCreateView reads the field.
        if (savedInstanceState != null) {
            this.codigoStr = savedInstanceState.getString("codigoStr");
        }

        // Enabled with an empty body, so the system back press is consumed and nothing happens
        // while this screen is shown.
        OnBackPressedCallback callback = new OnBackPressedCallback(true /* habilitado por defecto */) {
            @Override
            public void handleOnBackPressed() {
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View theView = inflater.inflate(R.layout.fragment_paga_compra_posmc2,
                container, false);
         analyticsTracker = new AnalyticsTracker(getActivity());
        logo = theView.findViewById(R.id.logo);
        burger = theView.findViewById(R.id.burger);
        TextView codigo = theView.findViewById(R.id.codigo);
        codigo.setText(codigoStr);
        continuar2 = theView.findViewById(R.id.continuar2);
        logo.setOnClickListener(this);
        burger.setOnClickListener(this);
        continuar2.setOnClickListener(this);

        return theView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Paired with the read in onCreate under the same "codigoStr" key.
        outState.putString("codigoStr", this.codigoStr);
    }

    @Override
    public void onResume() {
        super.onResume();
        analyticsTracker.logScreen("PagaCompraProcesoMC Paso2");
    }

    @Override
    public void onClick(View v) {
        if (v == logo) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentNavigator.replaceAndCommit(
                    fragmentManager.beginTransaction(),
                    R.id.content_frame
            );
        } else if (v == burger) {
            DrawerLayout drawer = getActivity().findViewById(R.id.drawer_layout);
            drawer.openDrawer(Gravity.LEFT);
        } else if (v == continuar2) {
            InicioFragment fragment = new InicioFragment();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Replaces the screen with a new start fragment and keeps this one on the back stack.
            fragmentTransaction.replace(R.id.content_frame, fragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
    }
}
