/*
 * Third screen of the account switch: it shows a contract button and an accept button, and handles
 * both taps in onClick. Accept replaces content_frame with ProfileFragment when profileType is
 * "perfil", or with LanleraPayFragment for any other value, and puts the change on the back stack.
 * The contract button passes a fixed contract URI to DeepLinkHandler and opens it with the host
 * activity. profileType is the only state, and it survives re-creation through the "profileType"
 * bundle key. The system back press is taken over by a callback that does nothing.
 */
package app.accountswitch;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zentelix.bim.R;

import app.account.ProfileFragment;
import app.core.DialogHelper;
import app.deeplink.DeepLinkHandler;
import app.payments.LanleraPayFragment;
import analytics.AnalyticsTracker;

public class ContractAgreementFragment extends Fragment implements View.OnClickListener {
    public Button btnContrato, btnAcept;
    public AnalyticsTracker logger;
    public String profileType;

    /**
     * Used by the system when it re-creates the fragment; the fields come back in onCreate.
     */
    public ContractAgreementFragment() {
    }

    /**
     * profileType must not be null when accept is tapped, because onClick calls equals on it.
     */
    public ContractAgreementFragment(String profileType) {
        new DialogHelper();
        this.profileType = profileType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null bundle means a first creation through the one-argument constructor, so
        // profileType is already set and must not be overwritten.
        if (savedInstanceState != null) {
            this.profileType = savedInstanceState.getString("profileType");
        }
        // Enabled from the start and tied to this fragment's lifecycle, so while the fragment is
        // active it takes the back press before the activity's default handling does.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Back navigation is disabled on this screen.
            }
        };

        FragmentActivity activity = requireActivity();
        activity.getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("profileType", this.profileType);
    }

    @Override
    public void onResume() {
        super.onResume();
        // logger is only created in onCreateView, which the framework runs before onResume.
        logger.trackScreen("CambioCuentaSimplificadaGeneral Paso3");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cambio_cuenta_3, container, false);

        logger = new AnalyticsTracker(getActivity());

        btnContrato = view.findViewById(R.id.btnContrato);
        btnAcept = view.findViewById(R.id.btnAcept);

        btnContrato.setOnClickListener(this);
        btnAcept.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        FragmentManager fragmentManager;
        FragmentTransaction fragmentTransaction;
        Fragment newFragment;

        // Buttons are matched by identity against the views kept in onCreateView, so other views
        // passed in do nothing.
        if (v == btnAcept) {
            // Example: "perfil" leads to ProfileFragment, and "pago" or any other non-null value
            // leads to LanleraPayFragment.
            if (profileType.equals("perfil")) {
                newFragment = new ProfileFragment();
                fragmentManager = getActivity().getSupportFragmentManager();
                fragmentTransaction = fragmentManager.beginTransaction();
            } else {
                newFragment = new LanleraPayFragment();
                fragmentManager = getActivity().getSupportFragmentManager();
                fragmentTransaction = fragmentManager.beginTransaction();
            }

            fragmentTransaction.replace(R.id.content_frame, newFragment);
            // With the back stack entry, popping the next screen brings this one back.
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        } else if (v == btnContrato) {
            // The URI is stored on DeepLinkHandler first, and then open is called with the host
            // activity.
            Uri contractUri = Uri.parse("https://contracts.example/contratos/");
            if (contractUri != null) {
                DeepLinkHandler.setUri(contractUri);
                DeepLinkHandler.open(getActivity());
            }
        }
    }
}
