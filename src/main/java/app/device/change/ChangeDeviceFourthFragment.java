/*
 * Runs the last device-change step. A single continue button launches an external widget activity
 * set to passive liveness and full screen, and its result goes to TaggedCallback kind 7. The
 * document, session and credentials come from the three-argument constructor or the saved Bundle,
 * like the first step. ChangeDeviceFirstRequest reads these fields, plus dialogs and retryCount,
 * straight from this fragment. Back presses are swallowed while it is active.
 */
package app.device.change;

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

import com.zaldedor.fphiwidgetcore.WidgetConfiguration;
import com.zaldedor.fphiwidgetcore.WidgetLivenessMode;
import com.zaldedor.selphi.Widget;
import com.zentelix.bim.R;


public class ChangeDeviceFourthFragment extends Fragment implements View.OnClickListener {
    public static final int DEFAULT_VALUE = 0;
    public Button continueButton;
    public final DialogHelper dialogs = new DialogHelper();
    /**
     * ChangeDeviceFirstRequest's retry modes increment this from worker threads. It is not saved
     * in the Bundle, so re-creation resets it to 0.
     */
    public int retryCount = 0;
    public AnalyticsTracker tracker;
    /**
     * Assigned in onCreateView. onClick can only run after that, because the button exists only
     * once the view is inflated.
     */
    public ActivityResultLauncher<Intent> widgetLauncher;
    public String document;
    public String session;
    public String credentials;

    /**
     * Used by the system when it re-creates the fragment; the fields come back in onCreate.
     */
    public ChangeDeviceFourthFragment() {
    }

    public ChangeDeviceFourthFragment(String document, String session, String credentials) {
        this.document = document;
        this.session = session;
        this.credentials = credentials;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.tracker.trackScreen("CambiarDispositivo Paso4");
    }

    @Override
    public void onClick(View view) {
        if (view == this.continueButton) {
            WidgetConfiguration widgetConfiguration = new WidgetConfiguration();
            widgetConfiguration.setLivenessMode(WidgetLivenessMode.LIVENESS_PASSIVE);
            // The widget is configured with a resource archive name, full-screen display and an
            // event listener given by its fully qualified class name.
            widgetConfiguration.setResourcesPath("fphi-selphi-widget-resources-selphi-live-1.2.zip");
            widgetConfiguration.setFullscreen(true);
            widgetConfiguration.setIFPhiWidgetEventListener_classname("com.zaldedor.example.android.widget.remote.FPhiWidgetEventListener");
            Intent intent = new Intent(getActivity(), Widget.class);
            // The whole configuration travels as the "configuration" extra of the launch intent.
            intent.putExtra("configuration", widgetConfiguration);
            // Passing null launches with no ActivityOptionsCompat. The widget's ActivityResult
            // comes back to the callback registered in onCreateView.
            this.widgetLauncher.launch(intent, null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a re-created fragment has a Bundle, and it restores all three strings under the
        // keys written in onSaveInstanceState.
        if (savedInstanceState != null) {
            this.document = savedInstanceState.getString("document");
            this.session = savedInstanceState.getString("session");
            this.credentials = savedInstanceState.getString("credentials");
        }

        // An enabled callback with an empty body consumes back presses for as long as this
        // fragment's lifecycle keeps it registered.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Nada
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("document", this.document);
        outState.putString("session", this.session);
        outState.putString("credentials", this.credentials);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInf, ViewGroup viewGr, Bundle b) {
        View view = layoutInf.inflate(R.layout.fragment_change_device_fourth, viewGr, false);
        this.tracker = new AnalyticsTracker(getActivity());
        this.continueButton = view.findViewById(R.id.btnContinue);
        this.continueButton.setOnClickListener(this);
        // Registers the result contract each time the view is created; TaggedCallback kind 7 gets
        // this fragment and the widget's result.
        this.widgetLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new TaggedCallback(this, 7));
        return view;
    }
}
