/*
 * Second screen of the account switch, where the user's face is captured. Continue builds a widget
 * configuration with passive liveness and full screen and launches the Widget activity through
 * captureLauncher; its result goes to a TaggedCallback tagged 10. The back arrow returns to a new
 * PinEntryFragment with the same profileType. The session token, document number, pinValue and
 * profileType are kept in the bundle so they survive re-creation. The public fields are shared
 * with SubmitAccountChangeTask, RetryCounterTask and ScreenActionTask. Those tasks read the token
 * and document, count retries, set pinState and use loadingDialog.
 */
package app.accountswitch;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zaldedor.fphiwidgetcore.WidgetConfiguration;
import com.zaldedor.fphiwidgetcore.WidgetLivenessMode;
import com.zaldedor.selphi.Widget;
import com.zentelix.bim.R;

import app.dispatch2.TaggedCallback;
import app.core.DialogHelper;
import analytics.AnalyticsTracker;

public class FaceCaptureFragment extends Fragment implements View.OnClickListener {
    public AnalyticsTracker logger;
    public String pinValue = "";
    /**
     * Starts at "0", and ScreenActionTask's default mode sets it to "1". It is not saved to the
     * bundle, so re-creation resets it.
     */
    public String pinState = "0";
    public String sessionToken = "";
    public String documentNumber = "";
    /**
     * Raised by one by RetryCounterTask before each new submission. It is not saved to the bundle,
     * so it starts at 0 again after re-creation.
     */
    public int retryCount = 0;
    /**
     * Shared with SubmitAccountChangeTask, which uses it to trim values and to hide the loading
     * dialog and show the error message.
     */
    public final DialogHelper loadingDialog = new DialogHelper();
    public ImageButton arrowLeft;
    public Button btnContinue;
    public String profileType;
    /**
     * Set in onCreateView. Continue may only be tapped after the view exists, or launch is called
     * on null.
     */
    public ActivityResultLauncher<Intent> captureLauncher;

    // Set in a static block so it is not a compile-time constant.
    public static final int LIVENESS_FLAG;

    static {
        LIVENESS_FLAG = 0;
    }

    /**
     * Used by the system when it re-creates the fragment; the fields come back in onCreate.
     */
    public FaceCaptureFragment() {
    }

    /**
     * profileType must be non-null, because the arrowLeft branch calls equals on it. pinValue is
     * set to the document number.
     */
    public FaceCaptureFragment(String profileType, String sessionToken, String documentNumber) {
        this.sessionToken = sessionToken;
        this.profileType = profileType;
        this.documentNumber = documentNumber;
        // The upload (num_doc) and the status poll (documento) send pinValue: the holder's document.
        this.pinValue = documentNumber;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            this.profileType = savedInstanceState.getString("profileType");
            this.sessionToken = savedInstanceState.getString("sessionToken");
            this.documentNumber = savedInstanceState.getString("documentNumber");
            this.pinValue = savedInstanceState.getString("pinValue");
        }
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            // Back steps this callback aside, then hands the press to the activity, which pops the
            // back stack. Any exception thrown there is printed and does not propagate.
            @Override
            public void handleOnBackPressed() {
                try {
                    // The callback is disabled first, because the activity's back handling
                    // dispatches to enabled callbacks and would otherwise call this one again. It
                    // stays disabled after that.
                    setEnabled(false);
                    FaceCaptureFragment.this.getActivity().onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        FragmentActivity activity = requireActivity();
        activity.getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("profileType", this.profileType);
        outState.putString("sessionToken", this.sessionToken);
        outState.putString("documentNumber", this.documentNumber);
        outState.putString("pinValue", this.pinValue);
    }

    @Override
    public void onResume() {
        super.onResume();
        logger.trackScreen("CambioCuentaSimplificadaGeneral Paso2");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cambio_cuenta_2, container, false);

        logger = new AnalyticsTracker(getActivity());
        btnContinue = view.findViewById(R.id.btnContinue);
        arrowLeft = view.findViewById(R.id.arrowLeft);

        btnContinue.setOnClickListener(this);
        arrowLeft.setOnClickListener(this);

        // The launcher delivers the capture activity's ActivityResult to the TaggedCallback, which
        // is built with this fragment and tag 10.
        ActivityResultContracts.StartActivityForResult contract = new ActivityResultContracts.StartActivityForResult();
        TaggedCallback livenessCheckTask = new TaggedCallback(this, 10);
        this.captureLauncher = registerForActivityResult(contract, livenessCheckTask);

        return view;
    }

    @Override
    public void onClick(View v) {
        FragmentManager fragmentManager;
        FragmentTransaction fragmentTransaction;

        if (v == btnContinue) {
            WidgetConfiguration configuration = new WidgetConfiguration();
            // Passive liveness mode and full screen, with the widget resources taken from the
            // named zip.
            configuration.setLivenessMode(WidgetLivenessMode.LIVENESS_PASSIVE);
            configuration.setResourcesPath("fphi-selphi-widget-resources-selphi-live-1.2.zip");
            configuration.setFullscreen(true);
            configuration.setIFPhiWidgetEventListener_classname("com.zaldedor.example.android.widget.remote.FPhiWidgetEventListener");

            Intent intent = new Intent(getActivity(), Widget.class);
            intent.putExtra("configuration", configuration);

            // No launch options are passed. The outcome comes back only through the registered
            // callback.
            captureLauncher.launch(intent, null);

        } else if (v == arrowLeft) {
            // Both branches commit the same transaction: a new PinEntryFragment with this
            // profileType replaces the screen without a back stack entry.
            if (profileType.equals("perfil")) {
                fragmentManager = getActivity().getSupportFragmentManager();
                fragmentTransaction = fragmentManager.beginTransaction();
                PinEntryFragment pinEntryFragment = new PinEntryFragment(profileType);
                fragmentTransaction.replace(R.id.content_frame, pinEntryFragment);
                fragmentTransaction.commit();
            } else {
                fragmentManager = getActivity().getSupportFragmentManager();
                fragmentTransaction = fragmentManager.beginTransaction();
                PinEntryFragment pinEntryFragment = new PinEntryFragment(profileType);
                fragmentTransaction.replace(R.id.content_frame, pinEntryFragment);
                fragmentTransaction.commit();
            }
        }
    }
}
