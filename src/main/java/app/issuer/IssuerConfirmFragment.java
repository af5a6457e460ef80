/*
 * Second step of the issuer change: shows the new issuer's name and, on confirm, resets the stored
 * device data and restarts the app from the splash screen. The name arrives through the
 * constructor, is saved into the instance state and read back in onCreate, so onCreateView can
 * still show it after re-creation. Back presses are swallowed, so leaving is only through home,
 * the menu or confirm.
 */
package app.issuer;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zentelix.bim.R;
import com.zentelix.bim.splash.SplashActivity;

import analytics.AnalyticsTracker;

import app.core.DeviceInfo;

import navigation.FragmentNavigator;

public class IssuerConfirmFragment extends Fragment implements View.OnClickListener {

    public AnalyticsTracker analytics;

    public ImageView homeButton, menuButton;
    public TextView confirmButton;
    public String issuerName;

    @Override
    public void onResume() {
        super.onResume();
        // analytics is created in onCreateView, which the fragment lifecycle runs before onResume.
        this.analytics.trackScreen("Cambiar Entidad Financiera - Paso2");
    }

    @Override
    public void onClick(View view) {

        if (view == homeButton) {
            FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
            FragmentNavigator.navigateHome(supportFragmentManager.beginTransaction(), R.id.content_frame);

        } else if (view == menuButton) {
            ((DrawerLayout) getActivity().findViewById(R.id.drawer_layout)).openDrawer(Gravity.LEFT);

        } else if (view == confirmButton) {

            // Device info is reset before the splash screen starts, so the restart begins from a
            // cleared DeviceInfo.
            DeviceInfo.INSTANCE.reset();

            Intent toSplash = new Intent(getActivity(), SplashActivity.class);
            getActivity().startActivity(toSplash);
            // finishAffinity closes this activity and those below it in the task with the same
            // affinity, so Back cannot return to the old issuer screens.
            getActivity().finishAffinity();
        }
    }

    /**
     * Used by the system when it re-creates the fragment; the fields come back in onCreate.
     */
    public IssuerConfirmFragment() {
    }

    public IssuerConfirmFragment(String issuer) {
        this.issuerName = issuer;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // On first creation the bundle is null and the constructor value is kept; after
        // re-creation the no-argument constructor left the name null, so it is restored here.
        if (savedInstanceState != null) {
            issuerName = savedInstanceState.getString("issuerName");
        }

        // Back navigation is disabled on this step
        androidx.activity.OnBackPressedCallback callback =
                new androidx.activity.OnBackPressedCallback(true ) {
                    @Override
                    public void handleOnBackPressed() {
                    }
                };

        this.requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_change_issuer2, container, false);

        analytics = new AnalyticsTracker(getActivity());
        homeButton = (ImageView) view.findViewById(R.id.btnHome);
        menuButton = (ImageView) view.findViewById(R.id.btnMenu);

        TextView issuerNameLabel = (TextView) view.findViewById(R.id.labelIssuerName);
        confirmButton = (TextView) view.findViewById(R.id.btnContinue);

        homeButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        issuerNameLabel.setText(this.issuerName);

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the read in onCreate; the key must match there.
        outState.putString("issuerName", issuerName);
    }
}
