/*
 * Second step of the transfer. It shows the amount and commission from the first step and a
 * destination phone taken from DeviceInfo, then asks for a 5-character key in a CustomPinView. On
 * a valid key it shows a progress dialog and starts a BackgroundTask on a new thread.
 * PinResultTask later reads this fragment's public amount, commission and dialogs fields to build
 * the voucher and hide the progress. The three strings survive re-creation because
 * onSaveInstanceState writes them and onCreate reads them back under matching keys.
 */
package app.lormenex;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.background.BackgroundTask;
import app.core.DeviceInfo;
import app.core.DialogHelper;

import com.zentelix.bim.R;
import com.zentelix.bim.utils.CustomPinView;

import navigation.FragmentNavigator;
import app.core.util.FragmentHelper;
import analytics.AnalyticsTracker;

public class DniStepTwoFragment extends Fragment implements View.OnClickListener {

    public static final int DEFAULT_CODE = 0;

    public DialogHelper dialogs = new DialogHelper();
    public AnalyticsTracker screenTracker;

    public ImageView homeButton, menuButton;
    public TextView backButton, continueButton, amountLabel, commissionLabel, destinationLabel;
    public CustomPinView pinView;

    /**
     * Public because PinResultTask reads amount and commission from the owner to fill the voucher.
     */
    public String amount;
    public String commission;
    public String destination;

    /**
     * Used by the system when it re-creates the fragment; the fields come back in onCreate.
     */
    public DniStepTwoFragment() {
    }

    /**
     * TransferResultTask fills these values from the first step's payment result.
     */
    public DniStepTwoFragment(String amount, String commission, String destination) {
        this.amount = amount;
        this.commission = commission;
        this.destination = destination;
    }

    @Override
    public void onResume() {
        super.onResume();
        screenTracker.trackScreen("Cuenta DNI Paso2");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set only when the fragment is re-created. A first creation keeps the constructor values.
        if (savedInstanceState != null) {
            amount = savedInstanceState.getString("amount");
            commission = savedInstanceState.getString("commission");
            destination = savedInstanceState.getString("destination");
        }
        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                FragmentManager manager = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                FragmentNavigator.navigateHome(transaction, R.id.content_frame);
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_account_dni2, container, false);
        screenTracker = new AnalyticsTracker(getActivity());
        homeButton = view.findViewById(R.id.btnHome);
        menuButton = view.findViewById(R.id.btnMenu);
        amountLabel = view.findViewById(R.id.labelAmount);
        commissionLabel = view.findViewById(R.id.labelCommission);
        destinationLabel = view.findViewById(R.id.labelDestinationPhone);
        pinView = view.findViewById(R.id.inputOTP);
        backButton = view.findViewById(R.id.btnBack);
        continueButton = view.findViewById(R.id.btnContinue);

        homeButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);

        FragmentNavigator.appendAndSetText(FragmentHelper.newBuilder("S/ "), amount, amountLabel);
        FragmentNavigator.appendAndSetText(FragmentHelper.newBuilder("S/ "), commission, commissionLabel);
        // The destination label uses the device's own number from DeviceInfo.current, formatted by
        // dialogs.
        destinationLabel.setText(dialogs.formatPhone(DeviceInfo.current.phoneNumber));

        // The pin view is initialised with the activity before the view is returned.
        pinView.init(getActivity());
        return view;
    }

    @Override
    public void onClick(View v) {
        // The back button and home share one path, the same one the system back key uses.
        if (v == homeButton || v == backButton) {
            FragmentManager manager = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            FragmentNavigator.navigateHome(transaction, R.id.content_frame);
        } else if (v == menuButton) {
            ((DrawerLayout) getActivity().findViewById(R.id.drawer_layout)).openDrawer(Gravity.LEFT);
        } else if (v == continueButton) {
            dialogs.hideKeyboard(getActivity());
            String pin = pinView.getText().toString();
            String error = "";
            // Only exactly five characters pass. "1234" or "123456" gets the error dialog and
            // starts no task.
            if (pin.length() != 5)
                error = "Debes ingresar correctamente la clave.";
            if (error.isEmpty()) {
                dialogs.showProgress(getContext(), "Procesando");
                // Started off the UI thread. The progress shown above stays until the result
                // handling hides it.
                new Thread(new BackgroundTask(this, pin, 7)).start();
            } else {
                dialogs.showMessage(getContext(), error);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("amount", amount);
        outState.putString("commission", commission);
        outState.putString("destination", destination);
    }
}
