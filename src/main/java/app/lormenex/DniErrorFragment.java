/*
 * Shows a service error message with buttons that return to InicioFragment, open the navigation
 * drawer, or place a direct call to one of three support lines. The message comes from the
 * constructor or, after the system re-creates the fragment, from saved state under "message", so
 * onSaveInstanceState and onCreate must use the same key. onCreateView creates the tracker that
 * onResume later uses. The back key is sent to FragmentNavigator.navigateHome instead of popping
 * the back stack.
 */
package app.lormenex;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.core.DialogHelper;

import com.zentelix.bim.R;
import com.zentelix.bim.inicio.InicioFragment;

import navigation.FragmentNavigator;
import analytics.AnalyticsTracker;

public class DniErrorFragment extends Fragment implements View.OnClickListener {

    /**
     * Starts empty, so the label shows nothing when the no-argument constructor is used and no
     * saved state exists.
     */
    public String message = "";
    public AnalyticsTracker screenTracker;

    public ImageView homeButton, menuButton;
    public TextView messageLabel, phoneLine1Label, phoneLine2Label, phoneLine3Label;
    public TextView continueButton;

    /**
     * Used by the system when it re-creates the fragment; the fields come back in onCreate.
     */
    public DniErrorFragment() {
    }

    public DniErrorFragment(String message) {
        new DialogHelper();
        // Kept in a field because the system may re-create the fragment through the no-argument
        // constructor. onSaveInstanceState writes the message out for that case.
        this.message = message;
    }

    @Override
    public void onResume() {
        super.onResume();
        // screenTracker is set in onCreateView, which runs before onResume whenever the fragment
        // has a view.
        screenTracker.trackScreen("Cuenta DNI Error");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            message = savedInstanceState.getString("message");
        }
        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                FragmentManager manager = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                FragmentNavigator.navigateHome(transaction, R.id.content_frame);
            }
        };
        // Passing this as owner ties the callback to the fragment's lifecycle, so it stops
        // handling back once the fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_account_dni_error, container, false);
        screenTracker = new AnalyticsTracker(getActivity());
        homeButton = view.findViewById(R.id.btnHome);
        menuButton = view.findViewById(R.id.btnMenu);
        messageLabel = view.findViewById(R.id.labelServiceMessage);
        phoneLine1Label = view.findViewById(R.id.labelPhoneLine1);
        phoneLine2Label = view.findViewById(R.id.labelPhoneLine2);
        phoneLine3Label = view.findViewById(R.id.labelPhoneLine3);
        continueButton = view.findViewById(R.id.btnContinue);

        messageLabel.setText(message);

        homeButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        phoneLine1Label.setOnClickListener(this);
        phoneLine2Label.setOnClickListener(this);
        phoneLine3Label.setOnClickListener(this);
        // Asks for CALL_PHONE, under request code 1000, every time the view is built. The phone
        // handlers check the grant again when clicked.
        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 1000);
        return view;
    }

    @Override
    public void onClick(View v) {
        FragmentManager manager;
        FragmentTransaction transaction;
        Intent intent;
        if (v == homeButton) {
            manager = getActivity().getSupportFragmentManager();
            transaction = manager.beginTransaction();
            // Replaced without addToBackStack, so back from the home screen does not return here.
            transaction.replace(R.id.content_frame, new InicioFragment());
            transaction.commit();
        } else if (v == menuButton) {
            ((DrawerLayout) getActivity().findViewById(R.id.drawer_layout)).openDrawer(Gravity.LEFT);
        } else if (v == phoneLine1Label) {
            // Without the grant the click is ignored, since ACTION_CALL requires CALL_PHONE.
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
                return;
            // ACTION_CALL starts the call at once, without showing the dialer for the user to
            // confirm.
            intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "555000001"));
            getActivity().startActivity(intent);
        } else if (v == phoneLine2Label) {
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
                return;
            intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "555000002"));
            getActivity().startActivity(intent);
        } else if (v == phoneLine3Label) {
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
                return;
            intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "555000003"));
            getActivity().startActivity(intent);
        } else if (v == continueButton) {
            // Continue takes the same path as the home button.
            manager = getActivity().getSupportFragmentManager();
            transaction = manager.beginTransaction();
            transaction.replace(R.id.content_frame, new InicioFragment());
            transaction.commit();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("message", message);
    }
}
