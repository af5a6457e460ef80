/*
 * Runs the first step of paying a static QR. It shows issuer, company, number and maximum amount
 * from a PaymentOperation, reads an amount and a reference, checks the amount against the
 * operation's bounds, and starts a payment task on a background thread. The outcome returns
 * through StaticPaymentResultTask to handlePaymentResult, which opens StaticQrFragment as step two
 * on the back stack, offers a top-up dialog for failure code "02", or shows the error message.
 * Constructor values are saved to the Bundle and restored in onCreate, and both back paths go
 * through goBack.
 */
package app.payment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import analytics.AnalyticsTracker;
import app.core.DialogHelper;
import app.core.InputTypes;
import app.device.change.ApiTask;
import app.model.PaymentData;
import app.model.PaymentOperation;
import app.navigation.FragmentUtils;
import app.navigation.NavigationCallable;
import app.payment2.PaymentFragment;
import navigation.FragmentNavigator;
import app.core.util.TextJoiner;

import com.zentelix.bim.R;
import com.zentelix.bim.inicio.InicioFragment;
import com.zentelix.bim.utils.FormEditText;

public class PayStaticQrFragment extends Fragment implements View.OnClickListener {
    public static final int MODE_DEFAULT = 0;
    /**
     * title starts as the operation's issuer and drives the header text, the logo and the step-two
     * screen name through case-insensitive matches on "NIUBIZ" and "IZIPAY"; flowType decides
     * where goBack leads.
     */
    public String title, flowType;
    public PaymentOperation qrData;
    public ProgressBar progressBar;
    public TextView operationTitleLabel, issuerLabel, companyLabel, numberLabel, maxAmountLabel, continueButton;
    public FormEditText amountInput, referenceInput;
    public DialogHelper messageDialog = new DialogHelper();
    public ImageView logoButton, burgerButton, typeImage;
    public LinearLayout backButton;
    public AnalyticsTracker paymentHelper;

    /**
     * Used by the system when it re-creates the fragment; the fields come back in onCreate.
     */
    public PayStaticQrFragment() {
    }

    /**
     * title is copied from the issuer, so the title switches below and the issuer switch in
     * onResume work on the same text.
     */
    public PayStaticQrFragment(PaymentOperation qrData, String flowType) {
        this.qrData = qrData;
        this.title = qrData.getIssuer();
        this.flowType = flowType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pay_static_qr1, container, false);
        paymentHelper = new AnalyticsTracker(getActivity());
        paymentHelper = new AnalyticsTracker(getActivity());
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        logoButton = (ImageView) view.findViewById(R.id.logo);
        burgerButton = (ImageView) view.findViewById(R.id.burger);
        typeImage = (ImageView) view.findViewById(R.id.imageType);
        operationTitleLabel = (TextView) view.findViewById(R.id.labelOperationTitle);
        issuerLabel = (TextView) view.findViewById(R.id.labelQrIssuer);
        companyLabel = (TextView) view.findViewById(R.id.labelCompany);
        amountInput = (FormEditText) view.findViewById(R.id.inputAmount);
        referenceInput = (FormEditText) view.findViewById(R.id.inputReference);
        backButton = (LinearLayout) view.findViewById(R.id.back);
        continueButton = (TextView) view.findViewById(R.id.btnContinue);
        maxAmountLabel = (TextView) view.findViewById(R.id.EnvioMaximo);
        numberLabel = (TextView) view.findViewById(R.id.NumeroUsuarioRecepcion);
        logoButton.setOnClickListener(this);
        burgerButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        // Sets the step bar to 33 for the first step of the flow; PayQrFinalStepFragment sets 100.
        progressBar.setProgress(33);
        amountInput.setProperties(InputTypes.currency);
        // The logo image replaces the issuer label only for issuer "BIM" (case-sensitive). With
        // the constructor's values the title is then "BIM" too, which falls to the default case
        // and shows logo_bim_qr; a null title passes resource 0.
        if (qrData.getIssuer().equals("BIM")) {
            typeImage.setVisibility(View.VISIBLE);
            typeImage.setImageResource((title == null) ? 0 : switch (title.toUpperCase()) {
                case "NIUBIZ" -> R.drawable.logo_niubiz_lector_qr;
                case "IZIPAY" -> R.drawable.logo_izipay_lector_qr;
                default -> R.drawable.logo_bim_qr;
            });
            issuerLabel.setVisibility(View.GONE);
        }
        // An empty number or company hides that label rather than showing a blank line.
        numberLabel.setVisibility(qrData.getNumber().isEmpty() ? View.GONE : View.VISIBLE);
        companyLabel.setVisibility(qrData.getCompany().isEmpty() ? View.GONE : View.VISIBLE);
        // For the header, "Izipay" and "IZIPAY" both give "Paga con Izipay"; a null title or any
        // other title gives "Mandar plata".
        operationTitleLabel.setText((title == null) ? "Mandar plata" :  switch (title.toUpperCase()) {
            case "NIUBIZ" -> "Paga con Niubiz";
            case "IZIPAY" -> "Paga con Izipay";
            default -> "Mandar plata";
        });
        issuerLabel.setText(qrData.getIssuer());
        companyLabel.setText(qrData.getCompany());
        // A non-empty number loses its first two characters, as on the receipt screen; a
        // one-character number makes substring throw.
        numberLabel.setText(qrData.getNumber().isEmpty() ? "" : qrData.getNumber().substring(2));
        // The maximum is shown as the raw string from PaymentOperation; the same string is parsed
        // with Float.parseFloat during validation.
        maxAmountLabel.setText(String.format("*Máximo de envío S/ %s", qrData.getMaxAmount()));
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("qrData", this.qrData);
        outState.putString("title", this.title);
        outState.putString("flowType", this.flowType);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Screen names come from the uppercased issuer, so "niubiz" logs "PagaNiubiz Paso1" and
        // any other issuer logs "PagarCompras Paso1"; step two reuses these names with " Paso2".
        String issuer = qrData.getIssuer().toUpperCase();
        paymentHelper.trackScreen(new StringBuilder().append(switch (issuer) {
            case "IZIPAY" -> "PagaIzipay";
            case "NIUBIZ" -> "PagaNiubiz";
            default -> "PagarCompras";
        }).append(" Paso1").toString());
    }

    /**
     * Shared by the back button and the system back callback. "PagaCompra" returns to a new
     * PaymentFragment and any other flow to InicioFragment; nothing is added to the back stack.
     */
    public final void goBack() {
        FragmentTransaction transaction;
        Fragment fragment;
        if (flowType.equals("PagaCompra")) {
            transaction = FragmentUtils.createAnimatedTransaction(getActivity().getSupportFragmentManager(),
                    R.anim.from_left, R.anim.to_right, R.anim.from_right, R.anim.to_left);
            fragment = new PaymentFragment();
        } else {
            transaction = FragmentUtils.createAnimatedTransaction(getActivity().getSupportFragmentManager(),
                    R.anim.from_left, R.anim.to_right, R.anim.from_right, R.anim.to_left);
            fragment = new InicioFragment();
        }
        transaction.replace(R.id.content_frame, fragment);
        transaction.commit();
    }

    /**
     * Called from StaticPaymentResultTask.run with that task's result. Each branch dismisses the
     * dialog first, so the "Procesando" progress from onClick closes before the next dialog or
     * screen appears.
     */
    public final void handlePaymentResult(PaymentData result) {
        if (result.getStatus().equals("COMPLETED")) {
            messageDialog.dismiss();
            String operationTitle = (title == null) ? "Mandar plata" : switch (title.toUpperCase()) {
                case "NIUBIZ" -> "Paga con Niubiz";
                case "IZIPAY" -> "Paga con Izipay";
                default -> "Mandar plata";
            };
            String screenName = TextJoiner.join(new StringBuilder(), switch (title.toUpperCase()) {
                case "IZIPAY" -> "PagaIzipay";
                case "NIUBIZ" -> "PagaNiubiz";
                default -> "PagarCompras";
            }, " Paso2");
            // StaticQrFragment receives the result, the QR code, the header title, the " Paso2"
            // screen name, flowType and the whole operation.
            StaticQrFragment nextFragment = new StaticQrFragment(result, qrData.getQrCode(), operationTitle, screenName, flowType, qrData);
            // Forward navigation uses the reverse of goBack's animations (entering from the right)
            // and is added to the back stack, so popping it shows this form again.
            FragmentTransaction transaction = FragmentUtils.createAnimatedTransaction(getActivity().getSupportFragmentManager(),
                    R.anim.from_right, R.anim.to_left, R.anim.from_left, R.anim.to_right);
            transaction.replace(R.id.content_frame, nextFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        } else if (result.getStatus().equals("FAILED") && result.getCode().equals("02")) {
            messageDialog.dismiss();
            messageDialog.showActionDialog(getContext(), result.getMessage(), "Para poner plata presiona el siguiente botón", "Pon plata",
                    new NavigationCallable(this, 20), true);
        } else {
            messageDialog.dismiss();
            messageDialog.showError(getContext(), result.getMessage());
        }
    }

    @Override
    public void onClick(View view) {
        if (view == logoButton) {
            androidx.fragment.app.FragmentTransaction transaction = FragmentUtils.createAnimatedTransaction(getActivity().getSupportFragmentManager(),
                                                    R.anim.from_left, R.anim.to_right, R.anim.from_right, R.anim.to_left);
            // The logo hands an animated transaction for the content frame to FragmentNavigator.
            FragmentNavigator.replaceContent(transaction, R.id.content_frame);
        } else if (view == burgerButton) {
            DrawerLayout drawer = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);
            drawer.openDrawer(Gravity.LEFT);
        } else if (view == backButton) {
            goBack();
        } else if (view == continueButton) {
            messageDialog.hideKeyboard(getActivity());
            // The typed amount passes through formatAmount, and an empty result counts as no
            // amount entered. The reference is sent as typed, even when empty.
            String amount = messageDialog.formatAmount(amountInput.getText().toString()),
                    reference = referenceInput.getText().toString(), errorMessage;
            if (amount.isEmpty()) {
                errorMessage = "Debes ingresar el monto.";
            } else {
                // Bounds are inclusive: with min 1 and max 500, amounts 1 and 500 pass and 500.01
                // fails. parseFloat throws NumberFormatException if the amount or either bound is
                // not a number.
                Float neoAmount = Float.parseFloat(amount),
                        minAmount = Float.parseFloat(qrData.getMinAmount()),
                        maxAmount = Float.parseFloat(qrData.getMaxAmount());
                errorMessage = (neoAmount < minAmount || neoAmount > maxAmount) ?
                        FragmentUtils.concatValues("El monto ingresado debe estar entre S/ ", minAmount, " - S/ ", maxAmount) :
                        ("");
            }
            // An empty errorMessage means the checks passed; the progress dialog is shown before
            // the thread starts.
            if (errorMessage.isEmpty()) {
                messageDialog.showProgress(getContext(), "Procesando");
                // Type "interoperabilidad" (exact match) sends the reference, the amount and the
                // operation's own reference through ApiTask; every other type uses ResultStepTask
                // with reference and amount. Both run on a new plain thread so the click returns
                // at once.
                if (qrData.getType().equals("interoperabilidad")) {
                    ApiTask paymentTask = new ApiTask((Fragment) this, reference, (Object) amount, (Object) qrData.getReference(), 7);
                    new Thread(paymentTask).start();
                } else {
                    app.task.ResultStepTask paymentTask = new app.task.ResultStepTask(this, reference, amount, 17);
                    new Thread(paymentTask).start();
                }
            } else {
                messageDialog.showError(getContext(), errorMessage);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restoring only when a Bundle exists keeps the constructor values on first creation;
            // the keys match those in onSaveInstanceState.
            this.qrData = (PaymentOperation) savedInstanceState.getSerializable("qrData");
            this.title = savedInstanceState.getString("title");
            this.flowType = savedInstanceState.getString("flowType");
        }
        // The enabled callback sends the system back press to goBack, so it follows the same route
        // as the on-screen back button for as long as the fragment's lifecycle lasts.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                goBack();
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }
}
