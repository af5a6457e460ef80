/*
 * Shows the last credit step, a congratulations message with the client's name filled in. The name
 * arrives through the constructor or the saved bundle, and onCreateView puts it into the label's
 * text. Continue replaces the content frame with InicioFragment, and back presses open the home
 * screen.
 */
package app.lanlera;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentTransaction;

import analytics.AnalyticsTracker;
import app.core.DialogHelper;
import navigation.FragmentNavigator;

import com.zentelix.bim.inicio.InicioFragment;

public class CreditStep4Fragment extends Fragment implements View.OnClickListener {

    /**
     * The only data this screen needs; it is saved and restored under the key "clientName".
     */
    public String clientName;
    public ImageView homeButton, menuButton;
    public TextView congratsLabel, continueButton;
    public AnalyticsTracker tracker;

    /**
     * Used by the system when it re-creates the fragment; the fields come back in onCreate.
     */
    public CreditStep4Fragment() {
    }

    public CreditStep4Fragment(String clientName) {
        new DialogHelper();
        this.clientName = clientName;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is present only after system re-creation, when the empty constructor left
        // clientName null.
        if (savedInstanceState != null) {
            clientName = savedInstanceState.getString("clientName");
        }
        // Registered with this fragment as lifecycle owner, so it is removed when the fragment is
        // destroyed and only acts while it is started.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                FragmentManager manager = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                FragmentNavigator.navigateHome(transaction, com.zentelix.bim.R.id.content_frame);
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(com.zentelix.bim.R.layout.fragment_lanlera_get_credit_4, container, false);
        tracker = new AnalyticsTracker(getActivity());
        homeButton = (ImageView)view.findViewById(com.zentelix.bim.R.id.btnHome);
        menuButton = (ImageView)view.findViewById(com.zentelix.bim.R.id.btnMenuSide);
        congratsLabel = (TextView)view.findViewById(com.zentelix.bim.R.id.labelCongraClient);
        continueButton = (TextView)view.findViewById(com.zentelix.bim.R.id.btnContinue);

        homeButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);


        // replaceAll swaps every occurrence of the token #CLIENT_NAME# in the label's inflated
        // text for clientName, so a text such as "Dear #CLIENT_NAME#!" becomes "Dear " plus the
        // name plus "!".
        String mensaje = congratsLabel.getText().toString();
        mensaje = mensaje.replaceAll("#CLIENT_NAME#", clientName);
        congratsLabel.setText(mensaje);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        tracker.trackScreen("LanleraCredito Paso4");
    }

    @Override
    public void onClick(View view) {
        if (view == homeButton) {
            FragmentManager manager = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            FragmentNavigator.navigateHome(transaction, com.zentelix.bim.R.id.content_frame);
        } else if (view == menuButton) {
            ((DrawerLayout)getActivity().findViewById(com.zentelix.bim.R.id.drawer_layout)).openDrawer(Gravity.LEFT);
        } else if (view == continueButton) {
            // Continue swaps the content frame straight to InicioFragment, and the transaction is
            // not added to the back stack.
            InicioFragment newFragment = new InicioFragment();
            FragmentManager manager = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(com.zentelix.bim.R.id.content_frame, newFragment);
            transaction.commit();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Mirror of the restore in onCreate.
        super.onSaveInstanceState(outState);
        outState.putString("clientName", clientName);
    }
}
