/*
 * Shows the confirmation step of a service or loan payment, collects the user's PIN and starts the
 * payment request. The fragment holds the amount, commission, payment code and service passed to
 * its constructor, saves them to the instance-state Bundle and reads them back in onCreate after
 * the system re-creates it. Pressing continue checks the PIN length, shows a loading dialog and
 * starts OnlinePaymentTask or OfflinePaymentTask on a new thread depending on the service mode.
 * Those tasks read this fragment's public fields and post handlePaymentResponse, which closes the
 * dialog and either moves to a ServicePaymentFragment or shows the server message.
 */
package app.async;

import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.core.DialogHelper;
import app.core.util.FragmentHelper;
import app.navigation.FragmentUtils;
import app.navigation.NavigationCallable;
import com.zentelix.bim.R;
import com.zentelix.bim.inicio.InicioFragment;
import app.ui.ClickGuard;
import navigation.FragmentNavigator;
import payment.CompanyOrder;
import payment.DebtItem;
import payment.OperationResult;
import payment.ServiceDetail;
import analytics.AnalyticsTracker;

public class PaymentInfoFragment extends Fragment implements View.OnClickListener {

    // ─── Views ────────────────────────────────────────────────────────────────────
    public ImageView logoImage;
    public ImageView burgerIcon;
    public ImageView eyeToggle;

    public TextView  amountLabel;
    public TextView  commissionLabel;
    public TextView  companyLabel;
    public TextView  serviceLabel;
    public TextView  identifierTitleLabel;
    public TextView  identifierCodeLabel;
    public TextView  continueButton;
    public LinearLayout backLayout;

    public EditText pinInput;

    // ─── Datos del formulario ─────────────────────────────────────────────────────
    public String          amount;
    public String          commission;
    public String          identifierTitle;
    public String          paramOrdinal;
    public String          paymentCode;
    public String          additionalData;
    /**
     * The payment tasks call its getters directly, so it must be non-null before continue is
     * pressed.
     */
    public ServiceDetail   service;
    public CompanyOrder    loanDetails;
    /**
     * May be null; OnlinePaymentTask then sends an empty transaction id.
     */
    public DebtItem        bankReference;

    // ─── Analytics & Helpers ──────────────────────────────────────────────────────
    public AnalyticsTracker analytics;
    /**
     * Created with the fragment and shared with the payment tasks, which call encode on their
     * worker thread and the dialog methods through runOnUiThread.
     */
    public DialogHelper     dialogs = new DialogHelper();

    // ─── Constructor ─────────────────────────────────────────────────────────────
    /**
     * Used by the system when it re-creates the fragment; the fields come back in onCreate.
     */
    public PaymentInfoFragment() {
    }

    /**
     * Values land only in fields; onSaveInstanceState copies them into the Bundle so they survive
     * re-creation through the no-argument constructor.
     */
    public PaymentInfoFragment(
            String amount,
            String commission,
            String identifierTitle,
            String paramOrdinal,
            String paymentCode,
            String additionalData,
            ServiceDetail service,
            DebtItem bankReference,
            CompanyOrder loanDetails) {

        this.amount          = amount;
        this.commission      = commission;
        this.identifierTitle = identifierTitle;
        this.paramOrdinal    = paramOrdinal;
        this.paymentCode     = paymentCode;
        this.additionalData  = additionalData;
        this.service         = service;
        this.bankReference   = bankReference;
        this.loanDetails     = loanDetails;
    }

    // ─── Constantes ───────────────────────────────────────────────────────────────
    public static final int RESULT_NONE     = 0;

    // ─── Ciclo de vida ────────────────────────────────────────────────────────────
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null Bundle means a first creation, where the constructor already set the fields; the
        // keys here must match those written in onSaveInstanceState.
        if (savedInstanceState != null) {
            this.amount = savedInstanceState.getString("amount");
            this.commission = savedInstanceState.getString("commission");
            this.identifierTitle = savedInstanceState.getString("identifierTitle");
            this.paramOrdinal = savedInstanceState.getString("paramOrdinal");
            this.paymentCode = savedInstanceState.getString("paymentCode");
            this.additionalData = savedInstanceState.getString("additionalData");
            // The casts rely on these objects having been stored with putSerializable under the
            // same keys.
            this.service = (ServiceDetail) savedInstanceState.getSerializable("service");
            this.loanDetails = (CompanyOrder) savedInstanceState.getSerializable("loanDetails");
            this.bankReference = (DebtItem) savedInstanceState.getSerializable("bankReference");
        }

        // Registered below with this fragment as lifecycle owner, so it handles back presses only
        // while the fragment is at least started and is dropped when it is destroyed.
        OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Maneja el back: primero intenta popBackStack,
                // si no hay más entradas navega al inicio
                if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getActivity().getSupportFragmentManager().popBackStack();
                } else {
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    FragmentTransaction tx = fm.beginTransaction();
                    // With an empty back stack there is nothing to pop, so a fresh transaction and
                    // the content frame id go to FragmentNavigator.goHome.
                    FragmentNavigator.goHome(tx, R.id.content_frame);
                }
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, backCallback);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_paga_prestamo3_info_pago, container, false);
        analytics = new AnalyticsTracker(getActivity());

        // ── Enlazar vistas ────────────────────────────────────────────────────────
        logoImage             = root.findViewById(R.id.logo);
        burgerIcon            = root.findViewById(R.id.burger);
        amountLabel           = root.findViewById(R.id.labelAmount);
        commissionLabel       = root.findViewById(R.id.labelCommission);
        companyLabel          = root.findViewById(R.id.labelCompany);
        serviceLabel          = root.findViewById(R.id.labelService);
        identifierTitleLabel  = root.findViewById(R.id.labelIdentifierTitle);
        identifierCodeLabel   = root.findViewById(R.id.labelIdentifierCode);
        pinInput              = root.findViewById(R.id.firstPinView);
        eyeToggle             = root.findViewById(R.id.ojo);
        continueButton        = root.findViewById(R.id.continuar2);
        backLayout            = root.findViewById(R.id.back);

        // ── Progreso del flujo ────────────────────────────────────────────────────
        ProgressBar progressBar = root.findViewById(R.id.progressBar);
        progressBar.setProgress(75);

        // ── Listeners ─────────────────────────────────────────────────────────────
        logoImage   .setOnClickListener(this);
        burgerIcon  .setEnabled(false);
        eyeToggle   .setOnClickListener(this);
        continueButton.setOnClickListener(this);
        backLayout  .setOnClickListener(this);

        // ── Poblar labels mediante FragmentNavigator.appendAndSetText ─────────────
        FragmentNavigator.appendAndSetText(FragmentHelper.newBuilder("S/ "), amount,     amountLabel);
        FragmentNavigator.appendAndSetText(FragmentHelper.newBuilder("S/ "), commission, commissionLabel);

        // getCompany and getService are called without a null check, so a fragment built with a
        // null service fails here when its view is created.
        companyLabel        .setText(service.getCompany());
        serviceLabel        .setText(service.getService());
        identifierTitleLabel.setText(identifierTitle);
        identifierCodeLabel .setText(paymentCode);

        return root;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes every form field under the keys onCreate reads; service, loanDetails and
        // bankReference go in as Serializable values.
        super.onSaveInstanceState(outState);
        outState.putString("amount", this.amount);
        outState.putString("commission", this.commission);
        outState.putString("identifierTitle", this.identifierTitle);
        outState.putString("paramOrdinal", this.paramOrdinal);
        outState.putString("paymentCode", this.paymentCode);
        outState.putString("additionalData", this.additionalData);
        outState.putSerializable("service", this.service);
        outState.putSerializable("loanDetails", this.loanDetails);
        outState.putSerializable("bankReference", this.bankReference);
    }

    @Override
    public void onResume() {
        super.onResume();
        // analytics is created in onCreateView, which runs before onResume, so it is set by now.
        analytics.trackScreen("PagaPrestamo Paso3");
    }

    // ─── Click handler ────────────────────────────────────────────────────────────
    @Override
    public void onClick(View view) {

        // Logo → inicio
        if (view == logoImage) {
            // Replaces the content with a new InicioFragment without adding to the back stack, so
            // a back press does not undo this step.
            FragmentManager fm = getActivity().getSupportFragmentManager();
            FragmentTransaction tx = fm.beginTransaction();
            tx.replace(R.id.content_frame, new InicioFragment());
            tx.commit();
            return;
        }

        // Burger → abre drawer
        if (view == burgerIcon) {
            DrawerLayout drawerLayout =
                    getActivity().findViewById(R.id.drawer_layout);
            drawerLayout.openDrawer(Gravity.LEFT);
            return;
        }

        // Ojo → toggle inputType
        if (view == eyeToggle) {
            // Only the exact numeric-password flags count as hidden, and then the digits are
            // shown; any other type, such as the layout's starting one, switches to hidden with
            // the closed-eye icon.
            if (pinInput.getInputType() == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD)) {
                pinInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                eyeToggle.setImageResource(R.drawable.ojo);
            } else {
                pinInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                eyeToggle.setImageResource(R.drawable.no_ojo);
            }
            return;
        }

        // Volver / back layout → regresa a detalle de préstamo con animación
        if (view == backLayout) {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            FragmentTransaction tx = FragmentUtils.createAnimatedTransaction(
                    fm,
                    R.anim.from_left,
                    R.anim.to_right,
                    R.anim.from_right,
                    R.anim.to_left
            );
            // Returns to the company step, rebuilt from loanDetails and the identifier title and
            // code held here; this transaction is not put on the back stack.
            tx.replace(R.id.content_frame,
                    new PayLoanCompanyFragment(loanDetails, identifierTitle, paymentCode));
            tx.commit();
            return;
        }

        // Continuar → valida PIN y ejecuta pago
        if (view == continueButton) {

            // Anti-doble-click
            if (!ClickGuard.isDoubleClick()) {
                // Disabled before validation so a second tap cannot start another request; the
                // error branch below, the tasks' exception handlers and handlePaymentResponse turn
                // it back on in their cases.
                continueButton.setEnabled(false);
                dialogs.hideKeyboard(getActivity());

                String pin   = pinInput.getText().toString();
                String error = "";

                // ── Validación del PIN ────────────────────────────────────────────
                if (pin.isEmpty()) {
                    error = "Debes ingresar tu contraseña.";
                } else if (pin.length() == 4 || pin.length() == 6) {
                    // PIN válido de 4 o 6 dígitos
                } else {
                    // Only the length is checked: "1234" and "123456" pass, while "12345" or
                    // "1234567" land here.
                    error = "Debes ingresar correctamente tu contraseña.";
                }

                if (error.isEmpty()) {
                    // ── PIN válido → ejecuta el pago ──────────────────────────────
                    dialogs.showLoading(getContext(), "Procesando");

                    // hasMode picks the endpoint; both tasks get this fragment and the PIN and run
                    // off the main thread because they block on the network call.
                    boolean isOnline = FragmentNavigator.hasMode(service, "online");
                    if (isOnline) {
                        new Thread(new OnlinePaymentTask(this, pin)).start();
                    } else {
                        new Thread(new OfflinePaymentTask(this, pin)).start();
                    }

                } else {
                    // ── PIN inválido → muestra error ──────────────────────────────
                    dialogs.showMessage(getContext(), error);
                    // Re-enabled at once because no request was started.
                    continueButton.setEnabled(true);
                }
            }
        }
    }

    /**
     * Static and given the fragment explicitly so the tasks' UI-thread runnables can call it; it
     * changes dialogs, views and fragment transactions, so it must run on the main thread. i is
     * the HTTP status code and operationResult the parsed reply, whose status must be non-null
     * because equals is called on it.
     */
    public static void handlePaymentResponse(PaymentInfoFragment fragment, int i, OperationResult operationResult) {
        ServicePaymentFragment summaryFragment;
        FragmentManager supportFragmentManager;
        FragmentTransaction backStackRecord;
        // The timeout test comes first, so code 520 wins over any status: 520 with status
        // "COMPLETED" still goes to the else branch and the timeout screen.
        if (i != 520 && !operationResult.getStatus().equals("TIMEOUT")) {
            if (operationResult.getStatus().equals("COMPLETED")) {
                fragment.dialogs.hideLoading();
                summaryFragment = new ServicePaymentFragment(fragment.loanDetails, fragment.amount, fragment.commission, fragment.identifierTitle, fragment.paymentCode, fragment.service, operationResult.getOperationNumber(), operationResult.getDate());
                supportFragmentManager = fragment.getActivity().getSupportFragmentManager();
                backStackRecord = supportFragmentManager.beginTransaction();
                backStackRecord.replace(R.id.content_frame, summaryFragment);
                // The summary goes on the back stack and the method returns before re-enabling
                // continue, so the button stays disabled on this screen after a completed payment.
                backStackRecord.addToBackStack(null);
                backStackRecord.commit();
                return;
            }
            // "04".equals tolerates a null pop code; this case keeps continue disabled and leaves
            // the next step to the action attached to the dialog.
            if (operationResult.getStatus().equals("FAILED") && "04".equals(operationResult.getPopCode())) {
                fragment.dialogs.hideLoading();
                fragment.dialogs.showMessageWithAction(fragment.getContext(), operationResult.getMessage(), new NavigationCallable(fragment, 8));
                fragment.continueButton.setEnabled(false);
                return;
            }
            if (operationResult.getStatus().equals("FAILED")) {
                // Comprobación sin efecto
                "01".equals(operationResult.getPopCode());
            }
            // Any other status, FAILED included, ends with the server message in an alert and
            // falls through to re-enable continue.
            fragment.dialogs.hideLoading();
            fragment.dialogs.showAlert(fragment.getContext(), operationResult.getMessage());
        } else {
            fragment.dialogs.hideLoading();
            // This ServicePaymentFragment constructor takes only loanDetails and the message,
            // unlike the completed case; the entry goes on the back stack and continue is
            // re-enabled below.
            summaryFragment = new ServicePaymentFragment(fragment.loanDetails, operationResult.getMessage());
            supportFragmentManager = fragment.getActivity().getSupportFragmentManager();
            backStackRecord = supportFragmentManager.beginTransaction();
            backStackRecord.replace(R.id.content_frame, summaryFragment);
            backStackRecord.addToBackStack(null);
            backStackRecord.commit();
        }
        fragment.continueButton.setEnabled(true);
    }
}
