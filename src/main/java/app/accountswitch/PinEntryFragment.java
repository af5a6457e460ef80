/*
 * First screen of the account switch, where the user enters a numeric password and starts the
 * check. Continue accepts only 4 or 6 characters; it then shows a loading dialog and runs
 * BackgroundTask with tag 21 on a new thread. The eye button switches the field between hidden and
 * visible numbers. Home, the menu and the back arrow go to the start screen, the drawer, or the
 * profile or payments screen chosen by profileType. The system back press goes through
 * FragmentNavigator with a fresh transaction on content_frame. profileType survives re-creation
 * through the bundle.
 */
package app.accountswitch;

import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.activity.OnBackPressedCallback;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.account.ProfileFragment;
import analytics.AnalyticsLogger;
import app.account.SessionResponse;
import app.core.DialogHelper;
import navigation.FragmentNavigator;
import app.payments.LanleraPayFragment;
import app.task.BackgroundTask;
import analytics.AnalyticsTracker;

import com.zentelix.bim.R;
import com.zentelix.bim.inicio.InicioFragment;

public class PinEntryFragment extends Fragment implements View.OnClickListener {

    public ImageButton btnHome, btnMenu, btnShowPass, arrowLeft;
    public Button btnContinue;
    public EditText inputPin;
    public AnalyticsTracker logger;
    /**
     * Declared but never read or written in this class.
     */
    public SessionResponse analytics;
    public DialogHelper loadingDialog = new DialogHelper();
    public String profileType;

    // Set in a static block so it is not a compile-time constant.
    public static final int PIN_FLAG;

    static {
        PIN_FLAG = 0;
    }

    /**
     * Used by the system when it re-creates the fragment; the fields come back in onCreate.
     */
    public PinEntryFragment() {
    }

    /**
     * profileType must not be null when the back arrow is tapped, because onClick calls equals on
     * it.
     */
    public PinEntryFragment(String profileType) {
        this.profileType = profileType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            this.profileType = savedInstanceState.getString("profileType");
        }

        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                FragmentManager fragmentManager = PinEntryFragment.this.getActivity().getSupportFragmentManager();
                // A new transaction is started for every back press. FragmentNavigator decides
                // what goes into content_frame.
                FragmentNavigator.navigate(fragmentManager.beginTransaction(), R.id.content_frame);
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
        logger.trackScreen("InicioCambioCuentaSimplificadaGeneral paso1");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cambio_cuenta, container, false);

        logger = new AnalyticsTracker(getActivity());
        btnHome = view.findViewById(R.id.btnHome);
        btnMenu = view.findViewById(R.id.btnMenu);
        btnShowPass = view.findViewById(R.id.btnShowPass);
        inputPin = view.findViewById(R.id.inputPin);
        btnShowPass = view.findViewById(R.id.btnShowPass);
        btnContinue = view.findViewById(R.id.btnContinue);
        arrowLeft = view.findViewById(R.id.arrowLeft);

        btnHome.setOnClickListener(this);
        btnMenu.setOnClickListener(this);
        btnShowPass.setOnClickListener(this);
        arrowLeft.setOnClickListener(this);
        btnContinue.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        String validateStatus = "";

        if(v == btnHome) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            InicioFragment homeFragment = new InicioFragment();
            fragmentTransaction.replace(R.id.content_frame, homeFragment);
            fragmentTransaction.commit();
        } else if (v == btnMenu) {
            // The drawer lives in the activity's layout rather than in this fragment's view, so it
            // is looked up on the activity.
            DrawerLayout ndLayout = getActivity().findViewById(R.id.drawer_layout);
            ndLayout.openDrawer(Gravity.LEFT);
        } else if (v == btnShowPass) {

            // The check needs an exact match with number plus password. When it matches, the
            // digits become visible and the "ojo" icon is shown. Any other input type is switched
            // to hidden digits with the "no_ojo" icon.
            if (inputPin.getInputType() == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD)) {
                inputPin.setInputType(InputType.TYPE_CLASS_NUMBER);
                btnShowPass.setImageResource(R.drawable.ojo);
            } else {
                inputPin.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                btnShowPass.setImageResource(R.drawable.no_ojo);
            }
        } else if (v == arrowLeft) {

            // Without a back stack entry, this screen is replaced outright: ProfileFragment for
            // "perfil", LanleraPayFragment for anything else.
            if (profileType.equals("perfil")) {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                ProfileFragment profileFragment = new ProfileFragment();
                fragmentTransaction.replace(R.id.content_frame, profileFragment);
                fragmentTransaction.commit();

            } else {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                LanleraPayFragment paymentsFragment = new LanleraPayFragment();
                fragmentTransaction.replace(R.id.content_frame, paymentsFragment);
                fragmentTransaction.commit();
            }

        } else if (v == btnContinue) {
            // The button is enabled again at the end of this branch on the same thread. That
            // happens as soon as the worker thread has started, not when it finishes.
            btnContinue.setEnabled(false);
            loadingDialog.hideKeyboard(getActivity());
            String pinEntry = inputPin.getText().toString();

            // Example: "" gives the first message, "12345" (5 characters) gives the second, and
            // "1234" or "123456" passes on to the request.
            if (pinEntry.isEmpty()) {
                validateStatus = "Debes ingresar tu contraseña.";
            } else if(pinEntry.length() != 4 && pinEntry.length() != 6) {
                validateStatus = "Debes ingresar correctamente tu contraseña.";
            }

            if (!validateStatus.isEmpty()) {
                loadingDialog.showMessage(getContext(), validateStatus);
            } else {
                // If showLoading throws, the error is printed and the request still starts.
                try {
                    loadingDialog.showLoading(getContext(), "Procesando");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The worker gets this fragment, the entered password and tag 21.
                Thread x = new Thread(new BackgroundTask(this, pinEntry, 21));
                x.start();
            }
            btnContinue.setEnabled(true);
        }
    }
}
