/*
 * First step of receiving a remittance. onCreateView shows a loading dialog and starts
 * RemittanceTask mode 0 on a new thread. That task fetches the catalog and posts a ResponseHandler
 * back to the main thread, which fills both spinners with a "selecciona" placeholder at position
 * 0. Continue validates the spinners, the tracking text and the radio pair. It then maps the
 * Spanish labels to service codes in purposeCode, relationCode and politicalAnswer and starts
 * BackgroundTask kind 10. The public fields are the state those runnables read and write, notably
 * catalog, catalogVersion, dialogs and continueButton.
 */
package veltevo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.activity.OnBackPressedCallback;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import analytics.AnalyticsTracker;
import app.changephone.BackgroundTask;
import app.core.AlertDismissSafeListener;
import app.core.DialogHelper;
import app.core.util.FragmentHelper;
import app.model2.TransactionResponse;
import navigation.FragmentNavigator;

import com.zentelix.bim.R;
import com.zentelix.bim.utils.FormEditText;
import com.zentelix.bim.utils.components.ButtonCustomizer;

import java.util.List;
import java.util.Objects;

public class RemittanceFormFragment extends Fragment implements View.OnClickListener {
    public static final int DEFAULT_INDEX = 0;
    /**
     * Null until ResponseHandler parses the catalog reply into it.
     */
    public TransactionResponse catalog;
    public List<String> reasonOptions;
    public List<String> relationOptions;
    /**
     * The next three stay empty until a continue tap passes validation.
     */
    public String trackingNumber = "";
    public String purposeCode = "";
    public String relationCode = "";
    public ImageView homeButton;
    public ImageView menuButton;
    public Spinner reasonSpinner;
    public Spinner relationSpinner;
    public ImageView helpButton;
    public Button continueButton;
    public AnalyticsTracker analytics;
    /**
     * The runnables use this same helper to close the loading dialog and show alerts, so both
     * fields must point at one instance.
     */
    public DialogHelper dialogs = new DialogHelper();
    /** The same helper; changephone.BackgroundTask kind 10 reads it under this name. */
    public DialogHelper dialogHelper = dialogs;
    /**
     * Filled from catalog.getBufferUserId() and passed on to VeltevoStepTwoFragment with the other
     * codes.
     */
    public String catalogVersion = "";
    /**
     * Replaced by "Y" or "N" from the radio pair on every continue tap that passes validation.
     */
    public String politicalAnswer = "Y";
    public RadioButton yesRadio;
    public RadioButton noRadio;
    public EditText trackingInput;
    /**
     * Elapsed real time of the last tap that passed the 400 ms gate; 0 lets the first tap through.
     */
    public long lastClickTime = 0;
    /**
     * MaxLimitFragment passes false; the value is saved and restored, so a re-created form keeps
     * the same choice.
     */
    public boolean showLimitAlert = true;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_get_veltevo_wu1, container, false);
        analytics = new AnalyticsTracker(getActivity());
        // Opened before the thread starts, so the hideLoading calls in RemittanceTask and
        // ResponseHandler find it open.
        this.dialogs.showLoading(getContext(), "Cargando");

        // The task posts its result with runOnUiThread, so it runs only after this method returns
        // on the main thread; by then the spinner fields below are assigned.
        new Thread(new RemittanceTask(this, 0)).start();

        homeButton = (ImageView) view.findViewById(R.id.btnHome);
        menuButton = (ImageView) view.findViewById(R.id.btnMenu);
        this.reasonSpinner = (Spinner) view.findViewById(R.id.inputTransactionReason);
        this.relationSpinner = (Spinner) view.findViewById(R.id.inputRelReceiverSender);
        helpButton = (ImageView) view.findViewById(R.id.btnShowPersonPoliticalHelp);
        continueButton = (Button) view.findViewById(R.id.btnContinue);
        yesRadio = (RadioButton) view.findViewById(R.id.radioButtonYes);
        noRadio = (RadioButton) view.findViewById(R.id.radioButtonNo);
        // No is checked from the start, so the radio check in validation passes unless the user
        // clears both.
        noRadio.setChecked(true);

        trackingInput = (EditText) view.findViewById(R.id.inputTracking);
        FormEditText amountInput = (FormEditText) view.findViewById(R.id.inputAmountAprox);

        homeButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);

        // Runs on each view creation while the flag is true, so the alert shows again after the
        // view is rebuilt.
        if (showLimitAlert) {
            DialogHelper helper = DialogHelper.INSTANCE;
            Context context = requireContext();
            Objects.requireNonNull(helper);

            View alertView = LayoutInflater.from(context).inflate(R.layout.alert_max_limit_wu, null);
            androidx.appcompat.app.AlertDialog dialog = FragmentHelper.createAlertDialog(context, alertView, false);
            if (dialog.getWindow() != null) {
                // A transparent window background leaves only the inflated layout visible, without
                // the dialog's default frame.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            ButtonCustomizer acceptButton = alertView.findViewById(R.id.btnAceptar);
            acceptButton.setOnClickListener(new AlertDismissSafeListener(dialog, 0));
            dialog.show();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // analytics was assigned in onCreateView, which precedes onResume.
        analytics.trackScreen("Recibir Veltevo Western Union - Paso1");
    }

    @Override
    public void onClick(View v) {

        if (v == homeButton) {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            FragmentNavigator.navigateHome(ft, R.id.content_frame);
        }

        if (v == menuButton) {
            ((DrawerLayout) getActivity().findViewById(R.id.drawer_layout)).openDrawer(Gravity.LEFT);
        }

        if (v == helpButton) {
            this.dialogs.showPoliticalPersonHelp(getActivity());
        }

        if (v == continueButton) {
            // Evitar clics en botones con menos de 400ms de espera
            long now = SystemClock.elapsedRealtime();
            // Example: taps at 1000 ms and 1300 ms; the second sees 300 < 400 and returns without
            // updating lastClickTime. A tap at 1450 ms sees 450 and passes.
            if (now - lastClickTime < 400) {
                return;
            }
            lastClickTime = now;

            // Stays disabled until validation fails below or a result runnable re-enables it,
            // which blocks a second request while one is running.
            continueButton.setEnabled(false);

            String dialogPurpose = "";

            try {
                this.dialogs.hideKeyboard(getActivity());
            } catch (Exception e) {
                e.printStackTrace();
                // A keyboard failure re-enables the button, but the method still goes on to
                // validate.
                continueButton.setEnabled(true);
            }

            // Checks run in order reason, relation, tracking, radio, and only the first failure's
            // message is shown. Position 0 is the "selecciona" placeholder, and a spinner with no
            // adapter yet yields a null item, which fails the reason check.
            if (this.reasonSpinner.getSelectedItem() != null && this.reasonSpinner.getSelectedItemPosition() != 0) {
                if (this.relationSpinner.getSelectedItem() != null && this.relationSpinner.getSelectedItemPosition() != 0) {
                    // Only empty text fails; whitespace-only text passes as a tracking number.
                    if (trackingInput.getText().toString() != null && !trackingInput.getText().toString().isEmpty()) {
                        if (yesRadio.isChecked() || noRadio.isChecked()) {
                            dialogPurpose = "";
                        } else {
                            dialogPurpose = "Debes responder la pregunta.";
                        }
                    } else {
                        dialogPurpose = "Escribe el número de tracking.";
                    }
                } else {
                    dialogPurpose = "Debes seleccionar una relacion con la persona que envía la veltevo.";
                }
            } else {
                dialogPurpose = "Debes seleccionar un motivo de transación.";
            }

            // An empty message means every check passed.
            if (dialogPurpose.isEmpty()) {
                this.dialogs.showLoading(getContext(), "Procesando");
                // Captured here so the background task and the next fragments see the value typed
                // at the moment of this tap.
                this.trackingNumber = trackingInput.getText().toString();

                String purposeValue;

                // Traducir el motivo seleccionado al código que espera el servicio
                switch (this.reasonSpinner.getSelectedItem().toString()) {
                    case "Gastos de viaje":
                        purposeValue = "Travel expenses";
                        break;
                    case "Matrícula escolar":
                        purposeValue = "Education/School Fee";
                        break;
                    case "Ahorro/Inversión":
                        purposeValue = "Saving/Investments";
                        break;
                    case "Ayuda familiar/Coste de vida":
                        purposeValue = "Family Support/Living Expenses";
                        break;
                    case "Nóminas/Gastos de empleados":
                        purposeValue = "Employee Payroll/Employee Expense";
                        break;
                    case "Pago de bienes y servicios/Transacción comercial":
                        purposeValue = "Goods & Services payment";
                        break;
                    case "Alquiler/Hipoteca":
                        purposeValue = "Rent/Mortgage";
                        break;
                    case "Premios o cuotas de lotería / impuesto":
                        purposeValue = "Prize or Lottery Fees/Taxes";
                        break;
                    case "Caridad/Ayuda para pagos":
                        purposeValue = "Charity/Aid Payment";
                        break;
                    case "Emergencia/Ayuda médica":
                        purposeValue = "Emergency/Medical Aid";
                        break;
                    default:
                        purposeValue = "Gift";
                        break;
                }
                this.purposeCode = purposeValue;

                // Traducir la relación seleccionada al código que espera el servicio
                switch (this.relationSpinner.getSelectedItem().toString()) {
                    case "Donante/Destinatario de donaciones":
                        purposeValue = "Donor/Receiver of Ch";
                        break;
                    case "Comprador/Vendedor":
                        purposeValue = "Purchaser/Seller";
                        break;
                    case "Empleado/Empleador":
                        purposeValue = "Employee/Employer";
                        break;
                    case "Familia":
                        purposeValue = "Family";
                        break;
                    case "Socio comercial":
                        purposeValue = "Trade/BusinesPartner";
                        break;
                    default:
                        purposeValue = "Friend";
                        break;
                }
                this.relationCode = purposeValue;

                // RadioButtons
                if (yesRadio.isChecked()) {
                    purposeValue = "Y";
                    this.politicalAnswer = purposeValue;
                } else if (noRadio.isChecked()) {
                    purposeValue = "N";
                    this.politicalAnswer = purposeValue;
                }

                // Started only after the four fields above are set, so anything reading them from
                // this fragment sees this tap's values; continueButton stays disabled here.
                new Thread(new BackgroundTask(this, 10)).start();
            } else {
                // Shows the first failing check's message and re-enables the button so the user
                // can correct and retry.
                this.dialogs.showMessage(getContext(), dialogPurpose);
                continueButton.setEnabled(true);
            }
        }
    }

    /**
     * Used by the system when it re-creates the fragment; the fields come back in onCreate.
     */
    public RemittanceFormFragment() {
        super();
    }

    /**
     * Lets the caller choose whether the limit alert appears when the view is created.
     */
    public RemittanceFormFragment(boolean showLimitAlert) {
        super();
        this.showLimitAlert = showLimitAlert;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written on every save, so onCreate's getBoolean always finds the key after a
        // re-creation.
        outState.putBoolean("showLimitAlert", showLimitAlert);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            showLimitAlert = savedInstanceState.getBoolean("showLimitAlert");
        }
        // Back here always goes home through navigateHome instead of popping the back stack.
        OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                FragmentManager fragmentManager = RemittanceFormFragment.this.getActivity().getSupportFragmentManager();
                FragmentTransaction backStackTransaction = fragmentManager.beginTransaction();
                FragmentNavigator.navigateHome(backStackTransaction, R.id.content_frame);
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
    }
}
