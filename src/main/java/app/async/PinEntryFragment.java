/*
 * Shows a PIN step for paying a service, validates the entered PIN and starts the payment on a
 * background thread, then routes the result to a LoanPaymentFragment or a message. The form values
 * arrive through the constructor, go to the instance-state Bundle and return in onCreate when the
 * system re-creates the fragment. Continue presses are throttled through lastClickMillis; a valid
 * PIN shows a loading dialog and starts one of two BackgroundTask classes depending on the service
 * mode. handlePaymentResponse takes an HTTP code and a parsed result, closes the dialog and either
 * navigates or shows the server message.
 */
package app.async;

import android.os.Bundle;
import android.os.SystemClock;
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
import androidx.fragment.app.FragmentTransaction;

import app.background.BackgroundTask;
import app.core.DialogHelper;
import app.core.util.FragmentHelper;
import com.zentelix.bim.R;
import navigation.FragmentNavigator;
import payment.DebtItem;
import payment.OperationResult;
import payment.ServiceDetail;
import analytics.AnalyticsTracker;

public class PinEntryFragment extends Fragment implements View.OnClickListener {

    public ImageView logoImage, burgerIcon, eyeToggle;
    public TextView amountLabel, commissionLabel, companyLabel, serviceLabel,
            identifierTitleLabel, identifierCodeLabel, backButton, continueButton;
    public EditText pinInput;
    public String amount, commission, identifierTitle, paramOrdinal, paymentCode, additionalData;
    public ServiceDetail service;
    public DebtItem loanInfo;
    public AnalyticsTracker analytics;
    public DialogHelper dialogs = new DialogHelper();
    /**
     * Time of the last accepted continue press on the elapsedRealtime clock; starting at 0 lets
     * the first press through.
     */
    public long lastClickMillis = 0L;

    // =================================================================
    // Constructor principal
    // =================================================================

    public PinEntryFragment(String amount, String commission, String identifierTitle,
                            String paramOrdinal, String paymentCode, String additionalData,
                            ServiceDetail service, DebtItem loanInfo) {
        this.amount = amount;
        this.commission = commission;
        this.identifierTitle = identifierTitle;
        this.paramOrdinal = paramOrdinal;
        this.paymentCode = paymentCode;
        this.additionalData = additionalData;
        this.service = service;
        this.loanInfo = loanInfo;
    }

    /**
     * Used by the system when it re-creates the fragment; the fields come back in onCreate.
     */
    public PinEntryFragment() {
    }

    // =================================================================
    // Constantes
    // =================================================================

    public static final int RESULT_NONE = 0;

    // =================================================================
    // Ciclo de vida: creación
    // =================================================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a re-created instance has a Bundle; the keys must match those in
        // onSaveInstanceState, with the DebtItem stored under "loanInfo".
        if (savedInstanceState != null) {
            this.amount = savedInstanceState.getString("amount");
            this.commission = savedInstanceState.getString("commission");
            this.identifierTitle = savedInstanceState.getString("identifierTitle");
            this.paramOrdinal = savedInstanceState.getString("paramOrdinal");
            this.paymentCode = savedInstanceState.getString("paymentCode");
            this.additionalData = savedInstanceState.getString("additionalData");
            this.service = (ServiceDetail) savedInstanceState.getSerializable("service");
            this.loanInfo = (DebtItem) savedInstanceState.getSerializable("loanInfo");
        }

        // Back always replaces the content with a fresh PayLoanFragment, without looking at the
        // back stack and without adding this transaction to it.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction tx = fm.beginTransaction();
                tx.replace(R.id.content_frame, new PayLoanFragment());
                tx.commit();
            }
        };
        // Registered with this fragment as owner, so it is active only while the fragment is
        // started and is removed when it is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    // =================================================================
    // Ciclo de vida: onCreateView
    // =================================================================

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_paga_prestamo3, container, false);
        analytics = new AnalyticsTracker(getActivity());

        logoImage = rootView.findViewById(R.id.logo);
        burgerIcon = rootView.findViewById(R.id.burger);
        amountLabel = rootView.findViewById(R.id.labelAmount);
        commissionLabel = rootView.findViewById(R.id.labelCommission);
        companyLabel = rootView.findViewById(R.id.labelCompany);
        serviceLabel = rootView.findViewById(R.id.labelService);
        identifierTitleLabel = rootView.findViewById(R.id.labelIdentifierTitle);
        identifierCodeLabel = rootView.findViewById(R.id.labelIdentifierCode);
        pinInput = rootView.findViewById(R.id.firstPinView);
        eyeToggle = rootView.findViewById(R.id.ojo);
        backButton = rootView.findViewById(R.id.volver);
        continueButton = rootView.findViewById(R.id.continuar2);

        logoImage.setOnClickListener(this);
        burgerIcon.setOnClickListener(this);
        eyeToggle.setOnClickListener(this);
        backButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);

        FragmentNavigator.appendAndSetText(FragmentHelper.newBuilder("S/ "), amount, amountLabel);
        FragmentNavigator.appendAndSetText(FragmentHelper.newBuilder("S/ "), commission, commissionLabel);

        // service is dereferenced without a check, so a null service fails when the view is built.
        companyLabel.setText(service.getCompany());
        serviceLabel.setText(service.getService());
        identifierTitleLabel.setText(identifierTitle);
        identifierCodeLabel.setText(paymentCode);

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes under the same keys onCreate reads; service and loanInfo go in as Serializable
        // values.
        super.onSaveInstanceState(outState);
        outState.putString("amount", this.amount);
        outState.putString("commission", this.commission);
        outState.putString("identifierTitle", this.identifierTitle);
        outState.putString("paramOrdinal", this.paramOrdinal);
        outState.putString("paymentCode", this.paymentCode);
        outState.putString("additionalData", this.additionalData);
        outState.putSerializable("service", this.service);
        outState.putSerializable("loanInfo", this.loanInfo);
    }

    // =================================================================
    // Analytics
    // =================================================================

    @Override
    public void onResume() {
        super.onResume();
        // analytics is set in onCreateView, which runs before onResume.
        analytics.trackScreen("PagarPrestamo Paso3");
    }

    // =================================================================
    // Click listener
    // =================================================================

    @Override
    public void onClick(View view) {

        // Logo → ir a inicio
        if (view == logoImage) {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            // FragmentNavigator.goHome receives the new transaction and the content frame id, the
            // same call PaymentInfoFragment's back callback makes on an empty back stack.
            FragmentNavigator.goHome(fm.beginTransaction(), R.id.content_frame);
            return;
        }

        // Burger → abrir drawer izquierdo
        if (view == burgerIcon) {
            DrawerLayout drawer = getActivity().findViewById(R.id.drawer_layout);
            drawer.openDrawer(Gravity.LEFT);
            return;
        }

        // Toggle visibilidad de contraseña
        if (view == eyeToggle) {
            // A numeric password hides the digits and a plain number shows them.
            // Any other type, including whatever the layout starts with, falls to the else branch
            // and becomes hidden.
            if (pinInput.getInputType() == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD)) {
                pinInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                eyeToggle.setImageResource(R.drawable.ojo);
            } else {
                pinInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                eyeToggle.setImageResource(R.drawable.no_ojo);
            }
            return;
        }

        // Botón Volver
        if (view == backButton) {
            // Goes through the activity's back handling, which reaches the callback registered in
            // onCreate while this fragment is started, so it ends on PayLoanFragment.
            getActivity().onBackPressed();
            return;
        }

        // Botón Continuar
        if (view == continueButton) {

            // Evita doble-click en menos de 400 ms
            long now = SystemClock.elapsedRealtime();
            // elapsedRealtime counts from boot and ignores wall-clock changes. Example: presses at
            // 10000, 10250 and 10500 ms; the second is 250 ms after the first and is dropped, and
            // the third is measured from 10000 because a dropped press leaves lastClickMillis
            // alone, so 500 ms passes.
            if (now - lastClickMillis < 400L) {
                return;
            }
            // Updated before validation, so a press with a bad PIN also starts the 400 ms window.
            lastClickMillis = now;

            // Stays disabled until the error branch below or handlePaymentResponse enables it
            // again.
            continueButton.setEnabled(false);
            dialogs.hideKeyboard(getActivity());

            String pin = pinInput.getText().toString();
            String error = "";

            // Validar PIN/contraseña
            if (pin.isEmpty()) {
                error = "Debes ingresar tu contraseña.";
            } else {
                // Only the length counts: "1234" and "123456" pass, "12345" fails with the second
                // message.
                boolean validLength = pin.length() == 4 || pin.length() == 6;
                if (!validLength) {
                    error = "Debes ingresar correctamente tu contraseña.";
                }
            }

            if (error.isEmpty()) {
                // Proceder con el pago
                dialogs.showLoading(getContext(), "Procesando");

                // The offline branch names app.async.BackgroundTask in full because the
                // single-type import of app.background.BackgroundTask would otherwise shadow the
                // class of that name in this package; both get this fragment and the PIN and run
                // off the main thread.
                if (FragmentNavigator.hasMode(service, "online")) {
                    // Servicios online
                    new Thread(new app.background.BackgroundTask(this, pin, 29)).start();
                } else {
                    // Servicios offline → ChangeNumberFragment
                    new Thread(new app.async.BackgroundTask(this, pin, RESULT_NONE)).start();
                }
            } else {
                // Mostrar error
                dialogs.showMessage(getContext(), error);
                // No request was started, so the button is enabled again at once.
                continueButton.setEnabled(true);
            }
        }
    }

    // =================================================================
    // Procesamiento del resultado del pago
    // =================================================================

    public final void handlePaymentResponse(int httpCode, OperationResult result) {

        // Changes dialogs, views and fragment transactions, so it must run on the main thread;
        // result's status must be non-null because equals is called on it.
        FragmentManager fm;
        FragmentTransaction tx;

        // Código 520 o timeout
        if (httpCode == 520 || result.getStatus().equals("TIMEOUT")) {
            // Code 520 or status TIMEOUT lands here whatever else the result holds, e.g. 520 with
            // status COMPLETED still shows this screen with the server message.
            dialogs.hideLoading();
            LoanPaymentFragment fragment = new LoanPaymentFragment(result.getMessage());
            fm = getActivity().getSupportFragmentManager();
            tx = fm.beginTransaction();
            tx.replace(R.id.content_frame, fragment);
            tx.addToBackStack(null);
            tx.commit();

        } else if (!result.getStatus().equals("COMPLETED")) {
            // Resultado no completado
            dialogs.hideLoading();
            // Every status other than TIMEOUT and COMPLETED, such as FAILED, stays on this screen
            // with the message.
            dialogs.showMessage(getContext(), result.getMessage());

        } else {
            // Pago COMPLETED → PaymentSummaryFragment
            dialogs.hideLoading();
            // Built from this fragment's own form values plus the operation number and date from
            // the result; the entry goes on the back stack, so popping it restores this screen.
            LoanPaymentFragment summaryFragment = new LoanPaymentFragment(
                    amount, commission, identifierTitle, paymentCode,
                    service, result.getOperationNumber(), result.getDate()
            );
            fm = getActivity().getSupportFragmentManager();
            tx = fm.beginTransaction();
            tx.replace(R.id.content_frame, summaryFragment);
            tx.addToBackStack(null);
            tx.commit();
        }

        // Runs after all three branches, including the two that have already replaced this screen.
        continueButton.setEnabled(true);
    }
}
