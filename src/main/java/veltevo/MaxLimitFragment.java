/*
 * Shows the tracking number passed in by ResponseHandler for one quote status, and offers four
 * ways out. Accept replaces the content with a RemittanceFormFragment built with its limit alert
 * turned off. The home icon and the go-home row both hand a new transaction to
 * FragmentNavigator.navigateHome, and the menu icon opens the left drawer. Back replaces the
 * content with TorbeTiaFragment. The tracking number survives re-creation through the
 * "trackingNumber" bundle key: onCreate restores it before onCreateView writes it into the label.
 */
package veltevo;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import analytics.AnalyticsTracker;
import navigation.FragmentNavigator;
import app.torbetia.TorbeTiaFragment;

import com.zentelix.bim.R;

public class MaxLimitFragment extends Fragment implements View.OnClickListener {

    public Button acceptButton;
    public LinearLayout goHomeButton;
    public TextView trackingLabel;
    public ImageView menuButton;
    public ImageView homeButton;
    /**
     * Stays null when the no-argument constructor runs and no saved state holds the key, and the
     * label then gets null.
     */
    public String trackingNumber;
    /**
     * Assigned in onCreateView, which the lifecycle runs before onResume, so the trackScreen call
     * there finds it set.
     */
    public AnalyticsTracker analytics;

    @Override
    public void onResume() {
        super.onResume();
        analytics.trackScreen("Recibir Veltevo Western Union - MAX LIMIT");
    }

    /**
     * The tracking number is kept in this field, and onSaveInstanceState saves it so a re-created
     * fragment shows the same label.
     */
    public MaxLimitFragment(String trackingNumber) {
        super();
        this.trackingNumber = trackingNumber;
    }

    /**
     * Used by the system when it re-creates the fragment; the fields come back in onCreate.
     */
    public MaxLimitFragment() {
        super();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in onCreate; a rename on one side only would lose the
        // label text after re-creation.
        outState.putString("trackingNumber", trackingNumber);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is null on first creation, so the value from the one-argument constructor is
        // kept.
        if (savedInstanceState != null) {
            trackingNumber = savedInstanceState.getString("trackingNumber");
        }
        // Enabled from creation, so back never uses the default handling here. It builds a
        // transaction for TorbeTiaFragment in content_frame.
        OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                FragmentManager fragmentManager = MaxLimitFragment.this.getActivity().getSupportFragmentManager();
                FragmentTransaction backStackTransaction = fragmentManager.beginTransaction();
                backStackTransaction.replace(R.id.content_frame, new TorbeTiaFragment());
                // No addToBackStack here, so this fragment is not restored when back is pressed on
                // TorbeTiaFragment.
                backStackTransaction.commit();
            }
        };
        // With this fragment as lifecycle owner, the dispatcher only uses the callback while the
        // fragment is started and drops it on destroy, so getActivity() in handleOnBackPressed has
        // an activity.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.wu_limit_max, container, false);
        analytics = new AnalyticsTracker(getActivity());

        trackingLabel = (TextView) view.findViewById(R.id.labelTrackingLimit);
        goHomeButton = (LinearLayout) view.findViewById(R.id.btnGoHomeLimit);
        acceptButton = (Button) view.findViewById(R.id.btnAceptar);
        menuButton = (ImageView) view.findViewById(R.id.btnMenu);
        homeButton = (ImageView) view.findViewById(R.id.btnHome);

        // Runs after onCreate, so a tracking number restored from saved state is the one shown.
        trackingLabel.setText(trackingNumber);


        goHomeButton.setOnClickListener(this);
        acceptButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {

        // Each branch compares identity with a stored view, and every listener is this object, so
        // exactly one branch matches a tap.
        if (v == homeButton) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction backStackTransaction = fragmentManager.beginTransaction();
            FragmentNavigator.navigateHome(backStackTransaction, R.id.content_frame);
        }

        if (v == menuButton) {
            ((DrawerLayout) getActivity().findViewById(R.id.drawer_layout)).openDrawer(Gravity.LEFT);
        }

        // Same navigation as the home icon; the two views lead to one place.
        if (v == goHomeButton) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction backStackTransaction = fragmentManager.beginTransaction();
            FragmentNavigator.navigateHome(backStackTransaction, R.id.content_frame);
        }

        if (v == acceptButton) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Passing false skips the limit alert that RemittanceFormFragment shows in
            // onCreateView; the replace is not added to the back stack.
            transaction.replace(R.id.content_frame, new RemittanceFormFragment(false));
            transaction.commit();
        }
    }
}
