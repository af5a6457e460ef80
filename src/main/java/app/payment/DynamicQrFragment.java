/*
 * Shows the second step of a QR payment: the amount, commission, company and reference of a
 * PaymentOperation. It reads a 4- or 6-character security PIN and starts the payment on a new
 * thread. The values set by the constructor are saved in onSaveInstanceState and restored in
 * onCreate, and onCreateView reads them, so operation must be present before the view is built.
 * handlePaymentResult takes the outcome: on COMPLETED it moves to PayQrFinalStepFragment;
 * otherwise it shows a message whose action depends on the failure code. Back press and the back
 * link both leave through goToNextScreen, whose destination depends on tipoFlujo.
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
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import analytics.AnalyticsTracker;
import app.core.DialogHelper;
import app.core.util.FragmentHelper;
import app.core.util.TextJoiner;
import app.device.change.ApiTask;
import app.navigation.DispatchCallable;
import app.navigation.FragmentUtils;
import app.navigation.NavigationCallable;
import app.payment2.PaymentFragment;
import app.model.PaymentOperation;
import app.model.PaymentResult;
import app.core.util.FragmentHelper;

import com.zentelix.bim.R;
import com.zentelix.bim.inicio.InicioFragment;
import com.zentelix.bim.utils.TextViewTitleDescription;

/**
 * A single listener serves all five clickable views, and onClick identifies the view by comparing
 * it with the stored fields.
 */
public class DynamicQrFragment extends Fragment implements View.OnClickListener {
    public static final int DEFAULT_FLAG = 0;
    public TextView continueButton;
    public ImageView logoImage;
    public ImageView menuButton;
    public TextView amountLabel, qrIssuerLabel, companyLabel, operationTitleLabel;
    public TextViewTitleDescription referenceLabel, commissionLabel;
    public LinearLayout backLayout;
    public EditText pinInput;
    public ProgressBar progressBar;
    public ImageView typeImage;
    public ImageView showPassButton;

    public DialogHelper dialogHelper = new DialogHelper();
    /** The same helper under the name the payment tasks use. */
    public DialogHelper dialogs = dialogHelper;
    public PaymentOperation operation;
    /**
     * issuer picks the logo, title and analytics names; tipoFlujo picks where goToNextScreen goes;
     * reference is displayed and sent as the payment code.
     */
    public String issuer, tipoFlujo, reference;
    public AnalyticsTracker tracker;
    /**
     * Time of the last accepted continue tap, from SystemClock.elapsedRealtime(); the starting
     * value of 0 lets the first tap through.
     */
    public long baseTime = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pay_dynamic_qr2, container, false);
        // The tracker is created here, so onResume's logScreen relies on onCreateView having run
        // first, which the fragment lifecycle ensures.
        tracker = new AnalyticsTracker(getActivity());
        progressBar = view.findViewById(R.id.progressBar);
        logoImage = view.findViewById(R.id.logo);
        menuButton = view.findViewById(R.id.burger);
        typeImage = view.findViewById(R.id.imageType);
        operationTitleLabel = view.findViewById(R.id.labelOperationTitle);
        amountLabel = view.findViewById(R.id.labelAmount);
        commissionLabel = view.findViewById(R.id.labelCommission);
        qrIssuerLabel = view.findViewById(R.id.labelQrIssuer);
        companyLabel = view.findViewById(R.id.labelCompany);
        referenceLabel = view.findViewById(R.id.labelReference);
        pinInput = view.findViewById(R.id.inputPin);
        showPassButton = view.findViewById(R.id.btnShowPass);
        backLayout = view.findViewById(R.id.back);
        continueButton = view.findViewById(R.id.btnContinue);

        logoImage.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        showPassButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        continueButton.setOnClickListener(this);

        progressBar.setProgress(66);

        // Only for this QR issuer value is the type image shown and the issuer label hidden; a
        // null issuer clears the image with resource 0, and an unmatched issuer gets the generic
        // logo.
        if (operation.getQrIssuer().equals("BIM")){
            typeImage.setVisibility(View.VISIBLE);
          if (issuer == null) {
              typeImage.setImageResource(0);
          } else {
              switch (issuer.toUpperCase()) {
                  case "NIUBIZ":
                      typeImage.setImageResource(R.drawable.logo_niubiz_lector_qr);
                      break;
                  case "IZIPAY":
                      typeImage.setImageResource(R.drawable.logo_izipay_lector_qr);
                      break;
                  default:
                      typeImage.setImageResource(R.drawable.logo_bim_qr);
                      break;
              }
          }
          qrIssuerLabel.setVisibility(View.GONE);
        }

        // A null issuer maps to the empty string, so the default title is used instead of
        // throwing.
        switch (issuer == null ? "" : issuer.toUpperCase()) {
            case "IZIPAY":
                operationTitleLabel.setText("Paga con Izipay");
                break;
            case "NIUBIZ":
                operationTitleLabel.setText("Paga con Niubiz");
                break;
            default:
                operationTitleLabel.setText("Mandar plata");
                break;
        }

        amountLabel.setText(FragmentHelper.newBuilder("S/ ").append(operation.getAmount()).toString());
        commissionLabel.setDescriptionText(FragmentHelper.newBuilder("S/ ").append(operation.getCommission()).toString());
        qrIssuerLabel.setText(operation.getQrIssuer());
        companyLabel.setText(operation.getCompany());
        referenceLabel.setDescriptionText(reference);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These four keys must match the ones read back in onCreate.
        outState.putSerializable("operation", this.operation);
        outState.putString("issuer", this.issuer);
        outState.putString("tipoFlujo", this.tipoFlujo);
        outState.putString("reference", this.reference);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The screen name logged for analytics follows the issuer, and unmatched values are logged
        // under the generic purchase screen.
        switch (issuer.toUpperCase()) {
            case "NIUBIZ":
                tracker.logScreen("PagaNiubiz Paso2");
                break;
            case "IZIPAY":
                tracker.logScreen("PagaIzipay Paso2");
                break;
            default:
                tracker.logScreen("PagarCompras Paso2");
                break;
        }
    }

    /**
     * Used by the system when it re-creates the fragment; the fields come back in onCreate.
     */
    public DynamicQrFragment() {
    }

    /**
     * issuer is taken from the operation's QR issuer, so operation must not be null.
     */
    public DynamicQrFragment(PaymentOperation operation, String tipoFlujo, String numeroReferencia) {
        this.operation = operation;
        issuer = operation.getQrIssuer();
        this.tipoFlujo = tipoFlujo;
        reference = numeroReferencia;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved values are restored only when the system re-creates the fragment; on a first
        // creation the constructor's values stay.
        if (savedInstanceState != null) {
            this.operation = (PaymentOperation) savedInstanceState.getSerializable("operation");
            this.issuer = savedInstanceState.getString("issuer");
            this.tipoFlujo = savedInstanceState.getString("tipoFlujo");
            this.reference = savedInstanceState.getString("reference");
        }

        // Back press leaves through goToNextScreen instead of popping the back stack; because the
        // callback is tied to this fragment's lifecycle, it is active only while the fragment is
        // started.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                goToNextScreen();
            }
        };

        FragmentActivity activity = requireActivity();
        activity.getOnBackPressedDispatcher().addCallback(this, callback);
    }

    /**
     * The PagaCompra flow returns to PaymentFragment and any other flow goes to InicioFragment;
     * both replace content_frame with the same animations and without adding to the back stack.
     */
    public final void goToNextScreen() {
        FragmentManager fManager = getActivity().getSupportFragmentManager();
        FragmentTransaction trans = null;
        Fragment fragment = null;

        if (tipoFlujo.equals("PagaCompra")) {
            trans = FragmentUtils.createAnimatedTransaction(fManager, R.anim.from_left, R.anim.to_right, R.anim.from_right, R.anim.to_left);
            fragment = new PaymentFragment();
        } else {
            trans = FragmentUtils.createAnimatedTransaction(fManager, R.anim.from_left, R.anim.to_right, R.anim.from_right, R.anim.to_left);
            fragment = new InicioFragment();
        }

        trans.replace(R.id.content_frame, fragment);
        trans.commit();
    }

    @Override
    public void onClick(View v) {
        if (v == logoImage) {
            // A logo tap hands startFragmentInstantly a transaction using the backward animations,
            // together with the content_frame id.
            FragmentHelper.startFragmentInstantly(FragmentUtils.createAnimatedTransaction(getActivity().getSupportFragmentManager(), R.anim.from_left, R.anim.to_right, R.anim.from_right, R.anim.to_left), R.id.content_frame);
        } else if (v == menuButton) {
            DrawerLayout drawer = getActivity().findViewById(R.id.drawer_layout);
            drawer.openDrawer(Gravity.LEFT);
        } else if (v == showPassButton) {
            // The icon toggles to match hidden or visible digits.
            if (pinInput.getInputType() == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD)) {
                pinInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                showPassButton.setImageResource(R.drawable.ojo);
            } else {
                pinInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                showPassButton.setImageResource(R.drawable.no_ojo);
            }
        } else if (v == backLayout) {
            goToNextScreen();
        } else if (v == continueButton) {
            // Ignore repeated taps within 400 ms
            long elapsedMillis = SystemClock.elapsedRealtime() - baseTime;
            if (elapsedMillis < 400) {
                return;
            }
            // The time is stamped only when a tap is accepted. With taps at 0, 300 and 600 ms, the
            // second is dropped and the third passes, because it is measured from 0.
            baseTime = SystemClock.elapsedRealtime();

            // Only a validation message or the last branch of handlePaymentResult re-enables the
            // button; the other outcomes navigate away or show a dialog with an action.
            continueButton.setEnabled(false);
            dialogHelper.hideKeyboard(getActivity());
            String codIdenPago = reference;
            String codigoSeguridad = pinInput.getText().toString();

            String msj = "";
            // Only the length is checked, and 4 or 6 characters pass: an empty field gets the
            // first message, and 12345 gets the second.
            if (codigoSeguridad.isEmpty()) {
                msj = "Debes ingresar tu contrase" + '\u00f1' + "a.";
            } else if (codigoSeguridad.length() != 4 && codigoSeguridad.length() != 6) {
                msj = "Debes ingresar correctamente tu contrase" + '\u00f1' + "a.";
            }

            if (msj.isEmpty()) {
                dialogHelper.showLoading(getContext(), "Procesando");
                // Operations of type interoperabilidad go to ApiTask with the phone number and
                // kind 6; all others go to ResultStepTask with kind 16.
                if (operation.getOperationType().equals("interoperabilidad")) {
                    String nroCelular = operation.getPhoneNumber();
                    new Thread(new ApiTask(this, codIdenPago, (Object) codigoSeguridad, (Object) nroCelular, 6)).start();
                } else {
                    new Thread(new app.task.ResultStepTask(this, codIdenPago, codigoSeguridad, 16)).start();
                }
            } else {
                dialogHelper.showMessage(getContext(), msj);
                continueButton.setEnabled(true);
            }
        }
    }

    public final void handlePaymentResult(PaymentResult respuesta) {
        // Status and code are compared as exact strings: COMPLETED moves on, FAILED with code 02
        // or 03 shows a dialog with an action, and anything else shows the message and re-enables
        // continue.
        if (respuesta.getStatus().equals("COMPLETED")) {
            dialogHelper.dismissLoading();
            String titulo = "";
            switch (issuer == null ? "" : issuer.toUpperCase()) {
                case "IZIPAY":
                    titulo = "Paga con Izipay";
                    break;
                case "NIUBIZ":
                    titulo = "Paga con Niubiz";
                    break;
                default:
                    titulo = "Mandar plata";
                    break;
            }

            String upperIssuer = issuer.toUpperCase();
            // The screen name combines the same prefixes onResume logs with the Paso2 suffix.
            String pantalla = TextJoiner.join(new StringBuilder(), upperIssuer.equals("IZIPAY") ? "PagaIzipay" : upperIssuer.equals("NIUBIZ") ? "PagaNiubiz" : "PagarCompras", " Paso2");
            PayQrFinalStepFragment fragment = new PayQrFinalStepFragment(respuesta, titulo, pantalla, tipoFlujo, issuer, "DYNAMIC");
            FragmentTransaction trans = FragmentUtils.createAnimatedTransaction(getActivity().getSupportFragmentManager(), R.anim.from_right, R.anim.to_left, R.anim.from_left, R.anim.to_right);
            trans.replace(R.id.content_frame, fragment);
            // This transaction is added to the back stack, unlike the replacements in
            // goToNextScreen.
            trans.addToBackStack(null);
            trans.commit();
        } else if (respuesta.getStatus().equals("FAILED") && respuesta.getCode().equals("02")) {
            dialogHelper.dismissLoading();
            // Code 02 passes a DispatchCallable with kind 21 as the action and true as the last
            // flag; continue stays disabled.
            dialogHelper.showDialog(getContext(), respuesta.getMessage(), "Para poner plata presiona el siguiente bot" + (char) 243 + "n", "Pon plata", new DispatchCallable(this, 21), true);
        } else if (respuesta.getStatus().equals("FAILED") && respuesta.getCode().equals("03")) {
            dialogHelper.dismissLoading();
            // Code 03 shows the message with a NavigationCallable of kind 19 as its action, and
            // continue stays disabled here too.
            dialogHelper.showActionMessage(getActivity(), respuesta.getMessage(), new NavigationCallable(this, 19));
        } else {
            dialogHelper.dismissLoading();
            dialogHelper.showMessage(getContext(), respuesta.getMessage());
            continueButton.setEnabled(true);
        }
    }
}
