/*
 * Shows a message passed in at construction and offers four ways out: home, the side drawer, a new
 * RemittanceFormFragment, and back to TorbeTiaFragment. The message survives re-creation because
 * it is written to the saved-state bundle and read back in onCreate, which runs before
 * onCreateView puts it in the text view. onCreateView also creates the tracker that onResume uses,
 * and it stores the clickable views that onClick compares by identity.
 */
package veltevo;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentTransaction;

import analytics.AnalyticsTracker;
import com.zentelix.bim.R;
import com.zentelix.bim.inicio.InicioFragment;
import app.torbetia.TorbeTiaFragment;

public class VeltevoNoCurrencyFragment extends Fragment implements View.OnClickListener {

    public AnalyticsTracker tracker;

    public ImageView homeButton;
    public ImageView menuButton;
    public TextView continueButton;
    public LinearLayout goHomeLimitLayout;

    /**
     * This is null when the fragment is built with the empty constructor and there is no saved
     * state, and in that case the message view is given null.
     */
    public String message;

    @Override
    public void onResume() {
        super.onResume();
        // tracker is assigned in onCreateView, which the fragment lifecycle always runs before
        // onResume.
        tracker.trackScreen("Recibir Veltevo Western Union - NO CURRENCY");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This key matches the one onCreate reads, so the text survives when the system re-creates
        // the fragment through the empty constructor.
        outState.putString("message", message);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the fields set in onCreateView, and any other view
        // is ignored.
        if(v == homeButton){
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction changeScreen = fragmentManager.beginTransaction();
            // replace removes whatever is in content_frame, and because nothing is added to the
            // back stack, back does not return here.
            changeScreen.replace(R.id.content_frame, new InicioFragment());
            changeScreen.commit();
        }else if (v == menuButton) {
            // The drawer is looked up in the activity's layout, not in this fragment's view.
            DrawerLayout drawerLayout = getActivity().findViewById(R.id.drawer_layout);
            drawerLayout.openDrawer(Gravity.LEFT);
        } else if(v == goHomeLimitLayout){
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction changeScreen = fragmentManager.beginTransaction();
            changeScreen.replace(R.id.content_frame, new InicioFragment());
            changeScreen.commit();
        }else if (v == continueButton) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction changeScreen = fragmentManager.beginTransaction();
            changeScreen.replace(R.id.content_frame, new RemittanceFormFragment(false));
            changeScreen.commit();
        }
    }

    /**
     * Used by the system when it re-creates the fragment; the fields come back in onCreate.
     */
    public VeltevoNoCurrencyFragment() {
    }

    public VeltevoNoCurrencyFragment(String message) {
        this.message = message;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The constructor value is overridden only on re-creation; on first creation the
            // bundle is null and the constructor's message stays.
            message = savedInstanceState.getString("message");
        }

        // The callback is enabled from creation, so back always leads to TorbeTiaFragment
        // while it is registered.
        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {

            @Override
            public void handleOnBackPressed() {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction changeScreen = fragmentManager.beginTransaction();
                changeScreen.replace(R.id.content_frame, new TorbeTiaFragment());
                changeScreen.commit();
            }
        };
        // With this fragment as the lifecycle owner, the dispatcher only uses the callback while
        // the fragment is started and removes it when the fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View veltevoHeaderView = inflater.inflate(R.layout.fragment_get_veltevo_wu_nocurrency, container, false);

        // Setup TRACKER
        tracker = new AnalyticsTracker(getActivity());

        homeButton = veltevoHeaderView.findViewById(R.id.btnHome);
        menuButton = veltevoHeaderView.findViewById(R.id.btnMenu);
        goHomeLimitLayout = veltevoHeaderView.findViewById(R.id.btnGoHomeLimit);
        continueButton = veltevoHeaderView.findViewById(R.id.btnContinue);
        TextView messageTextView = veltevoHeaderView.findViewById(R.id.textView30);

        // onCreate has already run, so on re-creation message holds the restored value.
        messageTextView.setText(this.message);

        homeButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        goHomeLimitLayout.setOnClickListener(this);
        continueButton.setOnClickListener(this);

        return veltevoHeaderView;
    }
}
