/*
 * Shows the receipt screen at the end of a QR payment. onCreateView fills its labels from the
 * PaymentResult given to the constructor, and onClick sends each button to a new screen in
 * R.id.content_frame, opens the drawer, or sends the voucher by phone on a background
 * ServiceCallTask. The six constructor values are written to the Bundle in onSaveInstanceState and
 * read back in onCreate under the same keys, so a re-created fragment has them before onCreateView
 * reads qrData and title. The system back press is swallowed while this screen is active, so the
 * user leaves through the on-screen buttons.
 */
package app.payment;

import android.os.Bundle;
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import analytics.AnalyticsTracker;
import app.async.ServiceCallTask;
import app.core.DeviceInfo;
import app.core.DialogHelper;
import app.model.PaymentResult;
import app.navigation.FragmentUtils;
import app.payment2.PaymentFragment;

import com.zentelix.bim.R;
import com.zentelix.bim.inicio.InicioFragment;

public class PayQrFinalStepFragment extends Fragment implements View.OnClickListener {
    public static final int MODE_DEFAULT = 0;
    public ProgressBar progressBar;
    public TextView operationTitleLabel, shareButton, repeatOperationButton, goHomeButton, sendVoucherButton;
    public EditText phoneInput;
    public PaymentResult qrData;
    /**
     * flowType is the analytics screen name sent on every resume, operationType picks where the
     * repeat button goes, and qrCode is handed to PaymentFragment on that path.
     */
    public String title, flowType, operationType, qrCode, qrType;
    public DialogHelper messageDialog = new DialogHelper();
    public ImageView homeButton, menuButton;
    public LinearLayout backButton;
    public AnalyticsTracker paymentHelper;

    /**
     * Used by the system when it re-creates the fragment; the fields come back in onCreate.
     */
    public PayQrFinalStepFragment() {
    }

    /**
     * Keeps the payment result and flow values for onCreateView; after re-creation they come back
     * only because onSaveInstanceState copied them into the Bundle.
     */
    public PayQrFinalStepFragment(PaymentResult qrData, String title, String flowType, String operationType, String qrCode, String qrType) {
        this.qrData = qrData;
        this.title = title;
        this.flowType = flowType;
        this.operationType = operationType;
        this.qrCode = qrCode;
        this.qrType = qrType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pay_qr_final_step, container, false);
        // The tracker is built here, and onResume runs after onCreateView, so trackScreen finds it
        // ready.
        paymentHelper = new AnalyticsTracker(getActivity());
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        homeButton = (ImageView) view.findViewById(R.id.btnHome);
        menuButton = (ImageView) view.findViewById(R.id.btnMenu);
        operationTitleLabel = (TextView) view.findViewById(R.id.labelOperationTitle);
        shareButton = (TextView) view.findViewById(R.id.btnShare);
        repeatOperationButton = (TextView) view.findViewById(R.id.btnRepeatOpeartion);
        phoneInput = (EditText) view.findViewById(R.id.inputPhoneToSendVoucher);
        sendVoucherButton = (TextView) view.findViewById(R.id.btnSendVoucher);
        goHomeButton = (TextView) view.findViewById(R.id.btnGoHome);
        backButton = (LinearLayout) view.findViewById(R.id.back);
        homeButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        repeatOperationButton.setOnClickListener(this);
        goHomeButton.setOnClickListener(this);
        sendVoucherButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // Fills the step bar to 100 to mark the last step; the entry screen PayStaticQrFragment
        // sets 33.
        progressBar.setProgress(100);
        TextView amountLabel = (TextView) view.findViewById(R.id.labelAmount),
                commissionLabel = (TextView) view.findViewById(R.id.labelCommission),
                qrIssuerLabel = (TextView) view.findViewById(R.id.labelQrIssuer),
                companyLabel = (TextView) view.findViewById(R.id.labelCompany),
                operationCodeLabel = (TextView) view.findViewById(R.id.labelOpeCode),
                referenceLabel = (TextView) view.findViewById(R.id.labelReference),
                numberLabel = (TextView) view.findViewById(R.id.labelNumber),
                dateLabel = (TextView) view.findViewById(R.id.labelOpeDate);
        operationTitleLabel.setText(title);
        // Amounts are shown as PaymentResult returns them with an "S/ " prefix; no rounding or
        // number formatting happens here.
        amountLabel.setText("S/ " + qrData.getAmount());
        commissionLabel.setText("S/ " + qrData.getCommission());
        qrIssuerLabel.setText(qrData.getIssuer());
        companyLabel.setText(qrData.getCompany());
        // An empty operation code shows "-" instead of a blank label.
        operationCodeLabel.setText((qrData.getOperationCode().isEmpty() || qrData.getOperationCode().equals("")) ? "-" : qrData.getOperationCode());
        referenceLabel.setText(qrData.getReference());
        // A non-empty number loses its first two characters, so "AB123" shows "123"; a
        // one-character number makes substring throw StringIndexOutOfBoundsException.
        numberLabel.setText(qrData.getNumber().isEmpty() ? "-" : qrData.getNumber().substring(2));
        dateLabel.setText(qrData.getDate());
        // The result of this comparison is not used
        qrType.equals("STATIC");
        ConstraintLayout viewSendVoucher = (ConstraintLayout) view.findViewById(R.id.viewSendVoucher);
        DeviceInfo deviceInfo = DeviceInfo.INSTANCE;
        // Only a profile equal to "USUARIO" (exact, case-sensitive) hides the send-voucher
        // section; every other profile keeps it visible.
        if (DeviceInfo.profile.userProfile.equals("USUARIO")) {
            viewSendVoucher.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the getSerializable and getString calls in onCreate; renaming one
        // side leaves that field null after re-creation.
        outState.putSerializable("qrData", this.qrData);
        outState.putString("title", this.title);
        outState.putString("flowType", this.flowType);
        outState.putString("operationType", this.operationType);
        outState.putString("qrCode", this.qrCode);
        outState.putString("qrType", this.qrType);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, so coming back to this screen logs it again under flowType.
        paymentHelper.trackScreen(flowType);
    }

    @Override
    public void onClick(View view) {
        // Only the home, go-home and back branches set both of these. The other branches either
        // return early or leave them null, so the shared replace at the end is skipped.
        InicioFragment fragment = null;
        FragmentTransaction transaction = null;
        if (view == homeButton) {
            // Home, go-home and back use the same animations and never call addToBackStack, so the
            // receipt is replaced and not kept for back navigation.
            transaction = FragmentUtils.createAnimatedTransaction(getActivity().getSupportFragmentManager(),
                    R.anim.from_left, R.anim.to_right, R.anim.from_right, R.anim.to_left);
            fragment = new InicioFragment();
        } else if (view == menuButton) {
            DrawerLayout drawer = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);
            drawer.openDrawer(Gravity.LEFT);
        } else if (view == shareButton) {
            messageDialog.startPayment(getActivity(), "pagar_izipay", getView());
        } else if (view == repeatOperationButton) {
            androidx.fragment.app.FragmentTransaction backStackTransaction;
            Fragment nextFragment;
            // "PagaCompra" reopens PaymentFragment with the scanned qrCode, and any other
            // operation type opens InicioFragment(true). The early return skips the shared replace
            // below, because this branch commits its own transaction.
            if (operationType.equals("PagaCompra")) {
                backStackTransaction = FragmentUtils.createAnimatedTransaction(
                        getActivity().getSupportFragmentManager(),
                        R.anim.from_left, R.anim.to_right, R.anim.from_right, R.anim.to_left);
                nextFragment = new PaymentFragment(true, qrCode);
            } else {
                backStackTransaction = FragmentUtils.createAnimatedTransaction(
                        getActivity().getSupportFragmentManager(),
                        R.anim.from_left, R.anim.to_right, R.anim.from_right, R.anim.to_left);
                nextFragment = new InicioFragment(true);
            }
            backStackTransaction.replace(R.id.content_frame, nextFragment);
            backStackTransaction.commit();
            return;
        } else if (view == goHomeButton) {
            transaction = FragmentUtils.createAnimatedTransaction(getActivity().getSupportFragmentManager(),
                    R.anim.from_left, R.anim.to_right, R.anim.from_right, R.anim.to_left);
            fragment = new InicioFragment();
        } else if (view == sendVoucherButton) {
            messageDialog.hideKeyboard(getActivity());
            // Prefixing "51" and requiring length 11 means the typed text must be exactly 9
            // characters; "912345678" gives an 11-character phone. Only the length is checked.
            String phone = "51" + phoneInput.getText().toString();
            if (phone.length() != 11) {
                messageDialog.showError(getContext(), "Debes ingresar correctamente el número celular del destino.");
                return;
            }
            // The progress dialog is shown before the thread starts, so it is already up when
            // ServiceCallTask begins.
            messageDialog.showProgress(getContext(), "Enviando\nComprobante");
            // The send runs on a new plain thread so onClick returns at once; the task gets this
            // fragment and the full 11-character phone.
            ServiceCallTask sendVoucherTask = new ServiceCallTask(this, phone, 22);
            new Thread(sendVoucherTask).start();
            return;
        } else if (view == backButton) {
            transaction = FragmentUtils.createAnimatedTransaction(getActivity().getSupportFragmentManager(),
                    R.anim.from_left, R.anim.to_right, R.anim.from_right, R.anim.to_left);
            fragment = new InicioFragment();
        }
        // Guards the shared path so the menu and share branches, which create no fragment, commit
        // nothing.
        if (fragment != null && transaction != null) {
            transaction.replace(R.id.content_frame, fragment);
            transaction.commit();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restoring only when a Bundle exists keeps the constructor's values on first
            // creation.
            this.qrData = (PaymentResult) savedInstanceState.getSerializable("qrData");
            this.title = savedInstanceState.getString("title");
            this.flowType = savedInstanceState.getString("flowType");
            this.operationType = savedInstanceState.getString("operationType");
            this.qrCode = savedInstanceState.getString("qrCode");
            this.qrType = savedInstanceState.getString("qrType");
        }
        // An enabled callback with an empty body consumes the system back press, so back does
        // nothing on this screen.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
            }
        };
        // Passing this fragment as LifecycleOwner ties the callback to its lifecycle, so it stops
        // intercepting once the fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }
}
