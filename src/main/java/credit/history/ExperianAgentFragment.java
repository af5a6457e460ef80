/*
 * Entry screen that offers two options, for oneself or for another person, both handled by a
 * single MultiClickListener. The fragment's own onClick covers the logo, the back button and the
 * info icon. The logo and back button both replace the content with InicioFragment, and the info
 * icon opens a help dialog with an accept button. The system back press hands a transaction to
 * FragmentNavigator.navigate. fromHistory is set by the constructor and kept across re-creation
 * through the saved state.
 */
package credit.history;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import app.core.InfoDialog;

import analytics.AnalyticsTracker;
import app.core.CloseHelpListener;
import app.core.util.FragmentHelper;
import navigation.FragmentNavigator;
import ui.inicio.listeners.MultiClickListener;

import com.zentelix.bim.inicio.InicioFragment;

/* Fragment for presenting options to obtain credit data either for myself or another person */
public class ExperianAgentFragment extends Fragment implements View.OnClickListener {

    /**
     * Passed to CloseHelpListener for the help dialog's accept button.
     */
    public static final int DEFAULT_VALUE = 0;

    /* Analytics tracker for event logging */
    public AnalyticsTracker tracker;

    /**
     * Stored from the constructor argument and saved for re-creation; ScreenTask kind 15 reads it.
     */
    public boolean fromHistory;

    /* Back button to navigate to the previous screen */
    public LinearLayout backButton;

    /* Logo image for navigation */
    public ImageView logoImage;

    /* Information icon for displaying help */
    public ImageView infoImage;

    /* Option for requesting credit data for the user */
    public TextView myselfItem;

    /* Option for requesting credit data for another person */
    public TextView otherPersonItem;

    /* Default constructor */
    public ExperianAgentFragment() {
    }

    /* Constructor to initialize with fromHistory flag */
    public ExperianAgentFragment(boolean fromHistory) {
        // Re-creation uses the no-argument constructor, so onCreate restores this value from the
        // saved state.
        this.fromHistory = fromHistory;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in onCreate.
        outState.putBoolean("fromHistory", fromHistory);
    }

    /* Inflates the layout and initializes UI components */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewLayout = inflater.inflate(com.zentelix.bim.R.layout.fragment_experian_agente, container, false);
        tracker = new AnalyticsTracker(getActivity());

        // Initialize UI components
        backButton = (LinearLayout) viewLayout.findViewById(com.zentelix.bim.R.id.back);
        logoImage = (ImageView) viewLayout.findViewById(com.zentelix.bim.R.id.logo);
        infoImage = (ImageView) viewLayout.findViewById(com.zentelix.bim.R.id.infoHistorial);
        myselfItem = (TextView) viewLayout.findViewById(com.zentelix.bim.R.id.itemParaMi);
        otherPersonItem = (TextView) viewLayout.findViewById(com.zentelix.bim.R.id.itemOtraPersona);

        // Both option views share one MultiClickListener built with this fragment and 5. They are
        // not wired to onClick below.
        MultiClickListener clickListener = new MultiClickListener(this, 5);
        myselfItem.setOnClickListener(clickListener);
        otherPersonItem.setOnClickListener(clickListener);

        return viewLayout;
    }

    /* Logs the screen view */
    @Override
    public void onResume() {
        super.onResume();
        tracker.logScreen("Experian screen Agente");
    }

    /* Handles click events for various views */
    @Override
    public void onClick(View view) {
        // The logo and the back button lead to the same InicioFragment with the same backward
        // animations.
        if (view == logoImage) {
            FragmentManager manager = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = FragmentHelper.createTransaction(manager, com.zentelix.bim.R.anim.from_left, com.zentelix.bim.R.anim.to_right);
            transaction.replace(com.zentelix.bim.R.id.content_frame, new InicioFragment());
            transaction.commit();
        } else if (view == backButton) {
            FragmentManager manager = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = FragmentHelper.createTransaction(manager, com.zentelix.bim.R.anim.from_left, com.zentelix.bim.R.anim.to_right);
            transaction.replace(com.zentelix.bim.R.id.content_frame, new InicioFragment());
            transaction.commit();
        } else if (view == infoImage) {
            // Without an activity there is no context for the dialog, so the click is ignored.
            if (getActivity() == null) return;
            Context context = getActivity();
            InfoDialog infoDialog = new InfoDialog(context);
            // Inflated with no parent because this view becomes the dialog's whole content.
            View infoView = infoDialog.inflater.inflate(com.zentelix.bim.R.layout.show_info_experian, null);
            infoDialog.dialog.setContentView(infoView);
            // Looked up after setContentView, because the button exists in the dialog only once
            // its content is set.
            Button acceptButton = infoDialog.dialog.findViewById(com.zentelix.bim.R.id.btnAceptar);
            acceptButton.setOnClickListener(new CloseHelpListener(infoDialog, DEFAULT_VALUE));
            // Shown only if it is not already showing.
            if (!infoDialog.dialog.isShowing()) {
                infoDialog.dialog.show();
            }
        }
    }

    /* Registers the back press handler */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null on first creation. On re-creation, the flag saved in onSaveInstanceState comes back
        // here.
        if (savedInstanceState != null) {
            fromHistory = savedInstanceState.getBoolean("fromHistory");
        }
        // Unlike the on-screen back button, which goes to InicioFragment, the system back press
        // passes its transaction and the content frame id to FragmentNavigator.navigate, which
        // picks the destination.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                FragmentManager manager = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = FragmentHelper.createTransaction(manager, com.zentelix.bim.R.anim.from_left, com.zentelix.bim.R.anim.to_right);
                FragmentNavigator.navigate(transaction, com.zentelix.bim.R.id.content_frame);
            }
        };
        // Tied to this fragment's lifecycle, so the callback is removed when the fragment is
        // destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    /* Sets up click listeners for interactive views */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs after onCreateView, so these views are already assigned.
        backButton.setOnClickListener(this);
        logoImage.setOnClickListener(this);
        infoImage.setOnClickListener(this);
    }
}
