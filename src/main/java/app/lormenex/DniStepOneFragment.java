/*
 * First step of a transfer. It reads an amount and a 4- or 6-digit password, checks them, then
 * shows a progress dialog and starts a BackgroundTask on a new thread. TransferResultTask and
 * TransferErrorTask receive this fragment as owner and use its public dialogs field to hide that
 * same progress dialog. dialogs must therefore remain the same helper instance for the whole flow.
 * Back and the home button both go through FragmentNavigator.navigateHome.
 */
package app.lormenex;

import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.core.DialogHelper;
import app.core.InputTypes;
import app.tasks.BackgroundTask;

import com.zentelix.bim.R;
import com.zentelix.bim.utils.FormEditText;

import navigation.FragmentNavigator;
import analytics.AnalyticsTracker;

public class DniStepOneFragment extends Fragment implements View.OnClickListener {

    /**
     * Public and created once per fragment, because the result tasks reach it through the owner to
     * hide the progress shown here.
     */
    public DialogHelper dialogs = new DialogHelper();
    public AnalyticsTracker screenTracker;
    public static final int DEFAULT_CODE = 0;

    public ImageView homeButton, menuButton, showPassButton;
    public FormEditText amountField;
    public EditText pinField;
    public TextView continueButton;

    @Override
    public void onResume() {
        super.onResume();
        screenTracker.trackScreen("Cuenta DNI Paso1");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        View view = inflater.inflate(R.layout.fragment_account_dni1, container, false);
        screenTracker = new AnalyticsTracker(getActivity());
        homeButton = view.findViewById(R.id.btnHome);
        menuButton = view.findViewById(R.id.btnMenu);
        amountField = view.findViewById(R.id.inputAmount);
        pinField = view.findViewById(R.id.inputPin);
        showPassButton = view.findViewById(R.id.btnShowPass);
        continueButton = view.findViewById(R.id.btnContinue);

        homeButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        showPassButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);

        amountField.setProperties(InputTypes.currency);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v == homeButton) {
            FragmentManager manager = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            FragmentNavigator.navigateHome(transaction, R.id.content_frame);
        } else if (v == menuButton) {
            ((DrawerLayout) getActivity().findViewById(R.id.drawer_layout)).openDrawer(Gravity.LEFT);
        } else if (v == showPassButton) {
            // Switches only between the hidden numeric password type and TYPE_CLASS_DATETIME,
            // which shows the digits. Any type other than the exact hidden pair switches back to
            // hidden, and the icon is updated to match.
            if (pinField.getInputType() == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD)) {
                pinField.setInputType(InputType.TYPE_CLASS_DATETIME);
                showPassButton.setImageResource(R.drawable.ojo);
            } else {
                pinField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                showPassButton.setImageResource(R.drawable.no_ojo);
            }
        } else if (v == continueButton) {
            dialogs.hideKeyboard(getActivity());
            // The amount is checked after dialogs.cleanAmount, and an empty result counts as
            // missing.
            String amount = dialogs.cleanAmount(amountField.getText().toString());
            String pin = pinField.getText().toString();
            String error = "";
            // Checks run in order and only the first failure sets a message. A password such as
            // "12345" fails because only lengths 4 and 6 pass.
            if (amount.isEmpty()) error = "Debes ingresar el monto que deseas transferir a Pagora.";
            else if (pin.length() != 4 && pin.length() != 6)
                error = "Debes ingresar correctamente tu contrase\u00f1a para continuar con la operaci\u00f3n.";
            if (error.isEmpty()) {
                dialogs.showProgress(getContext(), "Procesando");
                // The network step runs off the UI thread. The progress dialog shown above stays
                // until a result task hides it.
                new Thread(new BackgroundTask(this, amount, pin, 1)).start();
            } else {
                dialogs.showMessage(getContext(), error);
            }
        }
    }
}
