/*
 * Shows the confirmation step of a static-QR payment: it displays the amount, commission, issuer,
 * company and reference from the PaymentData it was built with, then reads a 4- or 6-digit PIN.
 * Continue starts a background task that receives this fragment, the PIN and a numeric code.
 * handlePaymentResult turns a PaymentResult into the final-step screen, an action dialog, an error
 * with navigation, or a plain error. Constructor fields are saved in onSaveInstanceState and
 * restored in onCreate, so the fragment survives re-creation. System back and the back button both
 * leave through openNextScreen.
 */
package app.payment;

import android.os.Bundle;
import android.os.SystemClock;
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
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import analytics.AnalyticsTracker;
import app.async.BackgroundTask;
import app.core.DialogHelper;
import app.navigation.DispatchCallable;
import app.navigation.FragmentUtils;
import app.navigation.NavigationCallable;
import app.payment2.PaymentFragment;

import com.zentelix.bim.R;
import com.zentelix.bim.inicio.InicioFragment;
import com.zentelix.bim.utils.TextViewTitleDescription;

import app.model.PaymentData;
import app.model.PaymentOperation;
import app.model.PaymentResult;

import navigation.FragmentNavigator;

public class StaticQrFragment extends Fragment implements View.OnClickListener {
    public ImageView logoButton, burgerButton, typeIcon, showPassButton;
    public TextView operationTitle, amountLabel, issuerLabel, companyLabel, continueButton;
    public TextViewTitleDescription commissionLabel, referenceLabel;
    public EditText pinInput;
    public ProgressBar progressBar;
    public LinearLayout backButton;
    /**
     * Must be set before onCreateView, either through the six-argument constructor or from
     * restored state; if it is null, view setup throws.
     */
    public PaymentData payment;
    public PaymentOperation operation;
    public String title;
    /**
     * Chooses openNextScreen's destination: "PagaCompra" goes to PaymentFragment and any other
     * value goes to InicioFragment. A null flow makes openNextScreen throw.
     */
    public String flow;
    public String transactionId;
    public static final int defaultState = View.VISIBLE;
    /**
     * Copied from the payment's issuer in onCreateView; handlePaymentResult reads it to build the
     * step name.
     */
    public String provider;
    public DialogHelper dialogs = new DialogHelper();
    public AnalyticsTracker qrService;
    public String paymentId;
    /**
     * Elapsed-realtime timestamp of the last accepted Continue tap, used for the 400 ms debounce.
     */
    public long lastClickTime = 0;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        final View rootView = inflater.inflate(R.layout.fragment_pay_static_qr2, container, false);
        // Created here, before onResume uses it to report the screen.
        qrService = new AnalyticsTracker(getActivity());
        progressBar = rootView.findViewById(R.id.progressBar);
        logoButton = rootView.findViewById(R.id.logo);
        burgerButton = rootView.findViewById(R.id.burger);
        typeIcon = rootView.findViewById(R.id.imageType);
        operationTitle = rootView.findViewById(R.id.labelOperationTitle);
        amountLabel = rootView.findViewById(R.id.labelAmount);
        commissionLabel = rootView.findViewById(R.id.labelCommission);
        issuerLabel = rootView.findViewById(R.id.labelQrIssuer);
        companyLabel = rootView.findViewById(R.id.labelCompany);
        referenceLabel = rootView.findViewById(R.id.labelReference);
        pinInput = rootView.findViewById(R.id.inputPin);
        showPassButton = rootView.findViewById(R.id.btnShowPass);
        backButton = rootView.findViewById(R.id.back);
        continueButton = rootView.findViewById(R.id.btnContinue);

        logoButton.setOnClickListener(this);
        burgerButton.setOnClickListener(this);
        showPassButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);

        // With the ProgressBar's default maximum of 100, this fills about two thirds of the bar.
        progressBar.setProgress(66);
        provider = payment.getIssuer();

        // The icon is shown and the issuer text hidden only when the issuer is exactly "BIM". For
        // example, "BIM" uppercases to "BIM" and selects logo_bim_qr.
        if(payment.getIssuer().equals("BIM")) {
            typeIcon.setVisibility(View.VISIBLE);
            typeIcon.setImageResource(
                provider != null
                    ? switch (provider.toUpperCase()) {
                        case "NIUBIZ" -> R.drawable.logo_niubiz_lector_qr;
                        case "IZIPAY" -> R.drawable.logo_izipay_lector_qr;
                        default -> R.drawable.logo_bim_qr;
                    }
                    : 0
            );
            // issuerLabel is still filled below but stays hidden in this case.
            issuerLabel.setVisibility(View.GONE);
        }

        operationTitle.setText(title);
        // Amount and commission are shown as received, prefixed with "S/ " and given no
        // formatting.
        amountLabel.setText("S/ " + payment.getAmount());
        commissionLabel.setDescriptionText("S/ " + payment.getCommission());
        issuerLabel.setText(payment.getIssuer());
        companyLabel.setText(payment.getCompany());
        referenceLabel.setDescriptionText(payment.getReference());
        return rootView;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Each value the constructor sets is saved under its own key, so onCreate can restore it
        // after the system re-creates the fragment through the no-argument constructor.
        outState.putSerializable("payment", this.payment);
        outState.putString("paymentId", this.paymentId);
        outState.putString("title", this.title);
        outState.putString("transactionId", this.transactionId);
        outState.putString("flow", this.flow);
        outState.putSerializable("operation", this.operation);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the screen to analytics on every resume, passing transactionId.
        qrService.trackScreen(transactionId);
    }

    /**
     * Used by the system when it re-creates the fragment; the fields come back in onCreate.
     */
    public StaticQrFragment() {
    }

    /**
     * Normal entry point; onCreate restores fields only when saved state exists, so a first
     * creation relies entirely on these assignments.
     */
    public StaticQrFragment(PaymentData payment, String paymentId, String title, String transactionId, String flow, PaymentOperation operation) {
        this.payment = payment;
        this.paymentId = paymentId;
        this.title = title;
        this.transactionId = transactionId;
        this.flow = flow;
        this.operation = operation;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation savedInstanceState is null and the constructor values stay; otherwise
        // the saved values replace them.
        if (savedInstanceState != null) {
            this.payment = (PaymentData) savedInstanceState.getSerializable("payment");
            this.paymentId = savedInstanceState.getString("paymentId");
            this.title = savedInstanceState.getString("title");
            this.transactionId = savedInstanceState.getString("transactionId");
            this.flow = savedInstanceState.getString("flow");
            this.operation = (PaymentOperation) savedInstanceState.getSerializable("operation");
        }
        // Enabled from the start and bound to this fragment's lifecycle, so while the fragment is
        // at least started, system back runs openNextScreen instead of the default back handling.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                openNextScreen();
            }
        };
        this.requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    /**
     * Both branches build the same animated transaction and differ only in the destination; the
     * replace is not added to the back stack.
     */
    public final void openNextScreen() {
        FragmentTransaction transaction;
        Fragment fragment;
        if (flow.equals("PagaCompra")) {
            transaction = FragmentUtils.createAnimatedTransaction(getActivity().getSupportFragmentManager(), R.anim.from_left, R.anim.to_right, R.anim.from_right, R.anim.to_left);
            fragment = new PaymentFragment();
        } else {
            transaction = FragmentUtils.createAnimatedTransaction(getActivity().getSupportFragmentManager(), R.anim.from_left, R.anim.to_right, R.anim.from_right, R.anim.to_left);
            fragment = new InicioFragment();
        }
        transaction.replace(R.id.content_frame, fragment);
        transaction.commit();
    }

    /**
     * Checks outcomes in order: "COMPLETED" opens the final step, "FAILED" with code "02" shows an
     * action dialog, "FAILED" with "03" shows an error with a navigation action, and anything else
     * shows the message. The loading dialog is hidden in every branch.
     */
    public final void handlePaymentResult(PaymentResult result) {
        if (result.getStatus().equals("COMPLETED")) {
            dialogs.hideLoading();
            // Example: provider "izipay" uppercases to "IZIPAY", giving the step name "PagaIzipay
            // Paso3"; issuer "BIM" gives "PagarCompras Paso3". A null provider would throw here.
            String stepName = switch (provider.toUpperCase()) {
                case "IZIPAY" -> "PagaIzipay";
                case "NIUBIZ" -> "PagaNiubiz";
                default -> "PagarCompras";
            };
            PayQrFinalStepFragment payQrFinalStepFragment = new PayQrFinalStepFragment(result, title, stepName + " Paso3", flow, provider, "STATIC");
            FragmentTransaction transaction = FragmentUtils.createAnimatedTransaction(getActivity().getSupportFragmentManager(), R.anim.from_right, R.anim.to_left, R.anim.from_left, R.anim.to_right);
            transaction.replace(R.id.content_frame, payQrFinalStepFragment);
            // Unlike openNextScreen, this replace is added to the back stack, so popping it
            // returns to this screen.
            transaction.addToBackStack(null);
            transaction.commit();
        } else if (result.getStatus().equals("FAILED") && result.getErrorCode().equals("02")) {
            dialogs.hideLoading();
            // In this branch and the next, Continue stays disabled; only the final branch
            // re-enables it.
            dialogs.showActionDialog(getContext(), result.getMessage(),"Para poner plata presiona el siguiente botón", "Pon plata", new DispatchCallable(this, 22), true);
        } else if (result.getStatus().equals("FAILED") && result.getErrorCode().equals("03")) {
            dialogs.hideLoading();
            dialogs.showErrorWithAction(getContext(), result.getMessage(), new NavigationCallable(this, 21));
        } else {
            dialogs.hideLoading();
            dialogs.showError(getContext(), result.getMessage());
            // Re-enabled so the user can retry with another PIN.
            continueButton.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == logoButton) {
            FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
            // The logo goes straight home in a new transaction and skips openNextScreen's flow
            // check.
            FragmentNavigator.navigateHome(supportFragmentManager.beginTransaction(), R.id.content_frame);
        } else if (v == burgerButton) {
            DrawerLayout drawerLayout = getActivity().findViewById(R.id.drawer_layout);
            // Expects the host activity to contain a drawer_layout view; Gravity.LEFT opens the
            // left-side drawer.
            drawerLayout.openDrawer(Gravity.LEFT);
        } else if (v == showPassButton) {
            // Toggling between a numeric password and a plain number hides or shows the digits without changing the keyboard.
            if (pinInput.getInputType() == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD)) {
                // Taken only on an exact match with the masked numeric type, which then becomes
                // plain numeric so the digits show.
                pinInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                showPassButton.setImageResource(R.drawable.ojo);
            } else {
                // Any input type other than the exact masked one lands here and is masked.
                pinInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                showPassButton.setImageResource(R.drawable.no_ojo);
            }
        } else if (v == backButton) {
            // Same exit as a system back press.
            openNextScreen();
        } else if (v == continueButton) {
            // Ignore repeated taps in quick succession
            if (SystemClock.elapsedRealtime() - lastClickTime < 400) {
                return;
            }
            // Only accepted taps move lastClickTime. For taps at 1000 and 1300 ms, the second is
            // dropped; a tap at 1450 passes because 450 is not below 400.
            lastClickTime = SystemClock.elapsedRealtime();
            // Stays disabled until validation fails or a result branch re-enables it, which blocks
            // taps beyond the debounce window too.
            continueButton.setEnabled(false);
            dialogs.hideKeyboard(getActivity());
            String pin = pinInput.getText().toString();
            // Empty input gets one message, and any length other than 4 or 6 gets another. For
            // example, a 5-digit PIN gets the second message, while "123456" passes with an empty
            // error.
            String pinError = pin.isEmpty() ? "Debes ingresar tu contraseña." :
                    (pin.length() == 4 || pin.length() == 6) ? "" :
                            "Debes ingresar correctamente tu contraseña.";
            if (pinError.isEmpty()) {
                dialogs.showLoading(getContext(),"Procesando");
                // An operation of type "interoperabilidad" sends the PIN with the operation's
                // interop code through ResultStepTask; every other type uses BackgroundTask. Each
                // runs on a new thread.
                if (operation.getType().equals("interoperabilidad")) {
                    String context = operation.getInteropCode();
                    new Thread(new app.task.ResultStepTask(this, pin, context, 18)).start();
                } else {
                    new Thread(new BackgroundTask(this, pin, 28)).start();
                }
            } else {
                // No loading dialog was shown on this path, so only the error and the re-enabled
                // button are needed.
                dialogs.showError(getContext(), pinError);
                continueButton.setEnabled(true);
            }
        }
    }
}
