/*
 * First step of paying from scanned QR data: shows the issuer, company, recipient, amount and
 * maximum, then checks the entered amount against the data's limits before starting a background
 * request. The PaymentOperation, issuer and origin come from the constructor or from the bundle
 * restored in onCreate. onClick starts ResultStepTask or BackgroundTask on a new thread with the
 * loading dialog shown. showResult later takes the returned PaymentData and opens
 * DynamicQrFragment, offers a top-up dialog, or shows the message. The back layout and the system
 * back press both go through goBack, whose target depends on origin.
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
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zentelix.bim.R;
import com.zentelix.bim.inicio.InicioFragment;
import com.zentelix.bim.utils.FormEditText;

import analytics.AnalyticsTracker;
import app.async.BackgroundTask;
import app.core.DialogHelper;
import app.core.InputTypes;
import app.core.util.FragmentHelper;
import app.navigation.FragmentUtils;
import app.navigation.NavigationCallable;
import app.payment2.PaymentFragment;
import app.model.PaymentData;
import app.model.PaymentOperation;
import navigation.FragmentNavigator;

public class QrPaymentFragment extends Fragment implements View.OnClickListener {
    public ProgressBar progressBar;
    public ImageView logoView, menuButton;
    public TextView titleLabel,
            issuerLabel,
            companyLabel,
            recipientLabel,
            maxAmountLabel;
    public FormEditText amountInput,
            referenceInput;

    public TextView continueButton;
    public LinearLayout backLayout;
    public ImageView typeImage;
    /**
     * Decides goBack's target: exactly "PagaCompra" returns to PaymentFragment, and anything else
     * returns to InicioFragment.
     */
    public String origin;
    public AnalyticsTracker analytics;
    /**
     * Copied from the payment data's issuer; the logo, title and result switches read it, and it
     * may be null, which the logo and title code checks.
     */
    public String issuer;
    public PaymentOperation qrData;
    public DialogHelper dialogs = new DialogHelper();

    public static final int DEFAULT_LEVEL = 0;

    /**
     * Used by the system when it re-creates the fragment; the fields come back in onCreate.
     */
    public QrPaymentFragment() {
    }

    /**
     * The payment data must be non-null because its issuer is read at once.
     */
    public QrPaymentFragment(PaymentOperation _qrData, String _origin) {
        qrData = _qrData;
        issuer = qrData.getIssuer();
        origin = _origin;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pay_dynamic_qr1, container, false);
        analytics = new AnalyticsTracker(getActivity());

        progressBar = rootView.findViewById(R.id.progressBar);
        typeImage = rootView.findViewById(R.id.imageType);
        logoView = rootView.findViewById(R.id.logo);
        menuButton = rootView.findViewById(R.id.burger);
        titleLabel = rootView.findViewById(R.id.labelOperationTitle);
        issuerLabel = rootView.findViewById(R.id.labelQrIssuer);
        companyLabel = rootView.findViewById(R.id.labelCompany);
        amountInput = rootView.findViewById(R.id.inputAmount);
        referenceInput = rootView.findViewById(R.id.inputReference);
        backLayout = rootView.findViewById(R.id.back);
        continueButton = rootView.findViewById(R.id.btnContinue);
        maxAmountLabel = rootView.findViewById(R.id.EnvioMaximo);
        recipientLabel = rootView.findViewById(R.id.NumeroUsuarioRecepcion);

        logoView.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        progressBar.setProgress(33);

        int imageResource = 0;

        // Only an issuer of exactly "BIM" shows the type image and hides the issuer label. Since
        // the issuer field starts as that same value, "BIM" falls to the default case and shows
        // logo_bim_qr.
        if (qrData.getIssuer().equals("BIM")) {
            typeImage.setVisibility(View.VISIBLE);
            if (issuer == null) {
                imageResource = 0;
            } else {
                switch (issuer.toUpperCase()) {
                    case "IZIPAY" -> imageResource = R.drawable.logo_izipay_lector_qr;
                    case "NIUBIZ" -> imageResource = R.drawable.logo_niubiz_lector_qr;
                    default -> imageResource = R.drawable.logo_bim_qr;
                }
            }

            typeImage.setImageResource(imageResource);
            issuerLabel.setVisibility(View.GONE);
        }

        // Recipient and company labels are hidden when their texts are empty. The shown recipient
        // drops its first two characters, e.g. "51987654321" displays as "987654321".
        recipientLabel.setVisibility(
                qrData.getRecipientPhone().equals("") ? View.GONE : View.VISIBLE
        );
        companyLabel.setVisibility(
                qrData.getCompanyName().isEmpty() ? View.GONE : View.VISIBLE
        );
        // The input starts with the data's amount after "S/ ", e.g. an amount of 25.5 shows "S/
        // 25.5".
        amountInput.setText(
                FragmentHelper.newBuilder("S/ ").append(qrData.getAmount()).toString()
        );
        amountInput.setProperties(InputTypes.currency);

        // The title defaults to "Mandar plata" and changes only for IZIPAY or NIUBIZ, compared
        // case-insensitively.
        String title = "Mandar plata";
        if(issuer != null) {
            switch (issuer.toUpperCase()) {
                case "IZIPAY" -> title = "Paga con Izipay";
                case "NIUBIZ" -> title = "Paga con Niubiz";
            }
        }

        titleLabel.setText(title);
        issuerLabel.setText(qrData.getIssuer());
        companyLabel.setText(qrData.getCompanyName());
        recipientLabel.setText(
                !qrData.getRecipientPhone().isEmpty()  ? qrData.getRecipientPhone().substring(2) : ""
        );

        // The maximum is inserted as given, e.g. "500" gives "*Máximo de envío S/ 500".
        maxAmountLabel.setText(String.format("*Máximo de envío S/ %s", qrData.getMaxAmount()));

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys must match those read in onCreate; PaymentOperation is stored as a Serializable.
        outState.putSerializable("qrData", this.qrData);
        outState.putString("issuer", this.issuer);
        outState.putString("origin", this.origin);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The screen tag follows the data's issuer in upper case, e.g. "niubiz" tracks "PagaNiubiz
        // Paso1"; any issuer other than IZIPAY or NIUBIZ tracks "PagarCompras Paso1".
        String tag = "PagarCompras";
        switch (qrData.getIssuer().toUpperCase()) {
            case "IZIPAY" -> tag = "PagaIzipay";
            case "NIUBIZ" -> tag = "PagaNiubiz";
        }
        analytics.trackScreen(new StringBuilder().append(tag).append(" Paso1").toString());
    }

    @Override
    public void onClick(View v) {
        FragmentManager fm;
        final FragmentTransaction transaction;
        // checkPint is always the empty string, so an amount inside the limits leaves msg empty
        // and lets the request start.
        final String checkPint, reference;

        if (v == logoView) {
            fm = getActivity().getSupportFragmentManager();
            transaction = fm.beginTransaction();
            FragmentNavigator.goHome(transaction, R.id.content_frame);
        } else if (v == menuButton) {
            ((DrawerLayout) getActivity().findViewById(R.id.drawer_layout)).openDrawer(Gravity.LEFT);
        } else if (v == backLayout) {
            goBack();
        } else if (v == continueButton) {
            String amountString;
            Float minAmount, maxAmount;
            dialogs.hideKeyboard(getActivity());

            // A non-empty result of extractAmount is parsed as a float, and text that is not a
            // number makes parseFloat throw NumberFormatException.
            amountString = dialogs.extractAmount(amountInput.getText().toString());
            reference = referenceInput.getText().toString();
            checkPint = "";

            String msg = "";
            if (amountString.isEmpty()) {
                msg = "Debes ingresar el monto.";
            } else {
                Float amount = Float.parseFloat(amountString);
                // The limits come as strings from the payment data and are parsed again on each
                // press.
                minAmount = Float.parseFloat(qrData.getMinAmount());
                maxAmount = Float.parseFloat(qrData.getMaxAmount());

                // Both limits are inclusive: with min 1 and max 500, an amount of 500 passes and
                // 500.5 gets the range message.
                if (amount < minAmount || amount > maxAmount) {
                    msg = FragmentUtils.concat("El monto ingresado debe estar entre S/ ", minAmount, " - S/ ", maxAmount);
                } else {
                    msg = checkPint;
                }
            }

            // An empty msg means every check passed.
            if (msg.isEmpty()) {
                dialogs.showLoading(getContext(), "Procesando");

                // Type "interoperabilidad" starts ResultStepTask with the reference, the entity
                // and 15; every other type starts BackgroundTask with the reference and 27.
                // Neither task receives the amount as an argument.
                if (qrData.getType().equals("interoperabilidad")) {
                    final String entity = qrData.getEntity();
                    new Thread(new app.task.ResultStepTask(this, reference, entity, 15)).start();
                } else {
                    new Thread(new BackgroundTask(this, reference, 27)).start();
                }
            } else {
                dialogs.showMessage(getContext(), msg);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            this.qrData = (PaymentOperation) savedInstanceState.getSerializable("qrData");
            this.issuer = savedInstanceState.getString("issuer");
            this.origin = savedInstanceState.getString("origin");
        }

        // The system back press does the same as tapping the back layout.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                goBack();
            }
        };

        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    /**
     * Both branches build the same animated transaction and differ only in the target fragment;
     * the replace is committed without a back-stack entry.
     */
    public final void goBack() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction;
        Fragment fragment;

        if (origin.equals("PagaCompra")) {
            transaction = FragmentUtils.createAnimatedTransaction(
                    fm,
                    R.anim.from_left,
                    R.anim.to_right,
                    R.anim.from_right,
                    R.anim.to_left);
            fragment = new PaymentFragment();
        } else {
            transaction = FragmentUtils.createAnimatedTransaction(
                    fm,
                    R.anim.from_left,
                    R.anim.to_right,
                    R.anim.from_right,
                    R.anim.to_left);
            fragment = new InicioFragment();
        }

        transaction.replace(R.id.content_frame, fragment);
        transaction.commit();
    }

    /**
     * Called through ShowResultRunnable with the request's PaymentData and code. Status COMPLETED
     * opens the next step, FAILED with code "02" offers a top-up dialog, and every other
     * combination shows the response message. Each branch hides the loading dialog first.
     */
    public final void showResult(PaymentData trnResponse, String code) {
        if (trnResponse.getStatus().equals("COMPLETED")) {
            dialogs.hideLoading();

            // issuer cases without any effect here
            if(issuer != null) {
                switch (issuer.toUpperCase()) {
                    case "IZIPAY" -> {
                    }
                    case "NIUBIZ" -> {
                    }
                }
            }

            switch (issuer.toUpperCase()) {
                case "IZIPAY" -> {
                }
                case "NIUBIZ" -> {
                }
            }

            // The next step gets the same payment data and origin plus the returned code.
            DynamicQrFragment fragment = new DynamicQrFragment(qrData, origin, code);

            FragmentManager fm = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            // The animations mirror goBack's so the new screen enters from the right, and the
            // back-stack entry lets a pop return to this fragment.
            transaction.setCustomAnimations(R.anim.from_right, R.anim.to_left, R.anim.from_left, R.anim.to_right);
            transaction.replace(R.id.content_frame, fragment);
            transaction.addToBackStack(null);
            transaction.commit();

            return;
        } else if (trnResponse.getStatus().equals("FAILED") && trnResponse.getCode().equals("02")) {
            dialogs.hideLoading();

            // The dialog shows the response message with a "Pon plata" button whose action is
            // NavigationCallable(this, 18).
            dialogs.showActionDialog(
                    getContext(),
                    trnResponse.getMessage(),
                    "Para poner plata presiona el siguiente botón",
                    "Pon plata",
                    new NavigationCallable(this, 18), true);

            return;
        }

        // Reached for any status other than COMPLETED and for FAILED with a code other than "02".
        dialogs.hideLoading();
        dialogs.showMessage(
                getContext(),
                trnResponse.getMessage());
    }
}
