/*
 * Launches a passive face-liveness capture activity and hands its result to a TaggedCallback. The
 * fragment carries token, identifier, session, authorization and document, set by one of two
 * constructors. After the system re-creates it, onCreate restores the same five keys that
 * onSaveInstanceState wrote. onCreateView registers widgetLauncher with TaggedCallback kind 17,
 * and tapping continueButton starts the widget activity with a prepared WidgetConfiguration. Back
 * presses are swallowed, and the public fields are read and changed by RequestTask and FinishTask,
 * which receive this fragment.
 */
package app.passwordreset;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import analytics.AnalyticsTracker;
import app.core.DialogHelper;
import app.dispatch2.TaggedCallback;

import com.zaldedor.fphiwidgetcore.WidgetConfiguration;
import com.zaldedor.fphiwidgetcore.WidgetLivenessMode;
import com.zaldedor.selphi.Widget;
import com.zentelix.bim.R;

public class FaceLivenessFragment extends Fragment implements View.OnClickListener{

    public final DialogHelper dialogs = new DialogHelper();
    public AnalyticsTracker screenTracker;
    public Button continueButton;
    /**
     * Empty by default, so the four-argument constructor still leaves RequestTask a string to
     * encode rather than null.
     */
    public String document = "";
    /**
     * Raised by RequestTask in every mode except 1, before it starts a new request thread.
     */
    public int retryCount = 0;
    public String session;
    public String authorization;
    public static final int defaultFlags;

    static {
        defaultFlags = 0;
    }
    public String token;
    public String identifier;

    public ActivityResultLauncher<Intent> widgetLauncher;


    /**
     * Used by the system when it re-creates the fragment; the fields come back in onCreate.
     */
    public FaceLivenessFragment() {
    }

    /**
     * Used when session and authorization are known; document keeps its empty default.
     */
    public FaceLivenessFragment(String token, String identifier, String session, String authorization) {
        this.token = token;
        this.identifier = identifier;
        this.session = session;
        this.authorization = authorization;
    }

    /**
     * Leaves session and authorization null.
     */
    public FaceLivenessFragment(String token, String document, String identifier) {
        this.token = token;
        this.document = document;
        this.identifier = identifier;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on re-creation, when the no-argument constructor has left every field unset;
        // on a first creation the constructor values stay.
        if (savedInstanceState != null) {
            this.token = savedInstanceState.getString("token");
            this.document = savedInstanceState.getString("document");
            this.identifier = savedInstanceState.getString("identifier");
            this.session = savedInstanceState.getString("session");
            this.authorization = savedInstanceState.getString("authorization");
        }

        // An enabled callback with an empty body, so back presses do nothing while this fragment
        // is started.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
            }
        };
        this.requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bio_face_pass1, container, false);

        this.screenTracker = new AnalyticsTracker( getActivity() );

        this.continueButton = view.findViewById(R.id.btnContinue);

        this.continueButton.setOnClickListener(this);

        // Registered in onCreateView, which runs before the fragment is started, as
        // registerForActivityResult requires.
        this.widgetLauncher =
                registerForActivityResult(
                        new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(),
                new TaggedCallback(this, 17));

        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same keys onCreate reads back; renaming one side only loses that value after
        // re-creation.
        outState.putString("token", this.token);
        outState.putString("document", this.document);
        outState.putString("identifier", this.identifier);
        outState.putString("session", this.session);
        outState.putString("authorization", this.authorization);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.screenTracker.trackScreen("CambiarContraseñaValidacionFacial Paso1");
    }

    @Override
    public void onClick(View v) {
        if(v == this.continueButton) {

            Intent intent;
            // The resources file name and the listener class name are passed as plain strings, so
            // they must match what the widget loads at runtime.
            var configuration = new WidgetConfiguration();
            configuration.setLivenessMode(WidgetLivenessMode.LIVENESS_PASSIVE);
            configuration.setResourcesPath("fphi-selphi-widget-resources-selphi-live-1.2.zip");
            configuration.setFullscreen(true);
            configuration.setIFPhiWidgetEventListener_classname("com.zaldedor.example.android.widget.remote.FPhiWidgetEventListener");
            intent = new Intent(this.getActivity(), Widget.class);

            intent.putExtra("configuration", configuration);
            // The result goes to TaggedCallback kind 17, not to this fragment.
            this.widgetLauncher.launch(intent, null);
        }
    }
}
