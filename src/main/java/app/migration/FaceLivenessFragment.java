/*
 * Fragment for the face liveness step. The continue button launches a passive liveness capture
 * widget, and the widget's result is delivered to a TaggedCallback registered with tag 16. The
 * token and document number given to the constructor survive re-creation through
 * onSaveInstanceState and onCreate. DocumentCheckTask reads them and counts its attempts in
 * retryCount. Back presses are passed on to the activity.
 */
package app.migration;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import analytics.AnalyticsTracker;
import app.core.DialogHelper;
import app.dispatch2.TaggedCallback;
import com.zentelix.bim.R;

import com.zaldedor.fphiwidgetcore.WidgetConfiguration;
import com.zaldedor.fphiwidgetcore.WidgetLivenessMode;
import com.zaldedor.selphi.Widget;

public class FaceLivenessFragment extends Fragment implements View.OnClickListener {
    public String token;
    public String documentNumber;
    public Button continueButton;
    /**
     * Shared with DocumentCheckTask, which uses it to encode request fields and to show loading
     * and error dialogs.
     */
    public final DialogHelper dialogHelper = new DialogHelper();
    public AnalyticsTracker tracker;
    public ActivityResultLauncher<Intent> livenessLauncher;
    public static final int DEFAULT_VALUE = 0;
    /**
     * Incremented by DocumentCheckTask each time a check is queued; it starts at 0 for every new
     * instance and is not written to the saved state.
     */
    public int retryCount = 0;

    /**
     * Used by the system when it re-creates the fragment; the fields come back in onCreate.
     */
    public FaceLivenessFragment() {
    }

    public FaceLivenessFragment(String token, String documentNumber) {
        this.token = token;
        this.documentNumber = documentNumber;
    }

    @Override
    public void onResume() {
        super.onResume();
        // tracker is set in onCreateView, which runs before onResume, so it is ready here.
        this.tracker.trackScreen("Migracion Finoria cuenta general Paso2");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            token = savedInstanceState.getString("token");
            documentNumber = savedInstanceState.getString("documentNumber");
        }
        // While enabled, this callback takes back presses, steps aside and forwards them to the
        // activity. Exceptions are only printed.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                try {
                    setEnabled(false);
                    getActivity().onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // Registered with this fragment as lifecycle owner, so the callback only takes presses
        // while the fragment is started and is removed when it is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View connectView = inflater.inflate(R.layout.fragment_migracion2, container, false);
        tracker = new AnalyticsTracker(getActivity());
        continueButton = connectView.findViewById(R.id.btnContinue);
        continueButton.setOnClickListener(this);
        // Registration happens in onCreateView, before the fragment reaches STARTED, as the
        // activity-result API requires; each new view registers a fresh launcher.
        livenessLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new TaggedCallback(this, 16)
        );

        return connectView;
    }

    @Override
    public void onClick(View view) {
        if (view == continueButton) {

            WidgetConfiguration configuration = new WidgetConfiguration();
            // Passive liveness in fullscreen, with widget resources loaded from the named zip and
            // widget events sent to the named listener class.
            configuration.setLivenessMode(WidgetLivenessMode.LIVENESS_PASSIVE);
            configuration.setResourcesPath("fphi-selphi-widget-resources-selphi-live-1.2.zip");
            configuration.setFullscreen(true);
            configuration.setIFPhiWidgetEventListener_classname("com.zaldedor.example.android.widget.remote.FPhiWidgetEventListener");

            Intent intent = new Intent(getActivity(), Widget.class);
            intent.putExtra("configuration", configuration);
            // The configuration travels as the "configuration" extra, and the result comes back
            // through the callback registered in onCreateView.
            livenessLauncher.launch(intent, null);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("token", token);
        outState.putString("documentNumber", documentNumber);
    }
}
