/*
 * Third payment step. It shows the amount, commission, company, service and identifier carried
 * over from step two, asks for a 4- or 6-digit PIN and submits it on a background thread. Online
 * services use PinPaymentTask, which returns on the UI thread to the static handlePaymentResult;
 * other services use PaymentRequestTask2. handlePaymentResult either opens PaymentVoucherFragment
 * or shows an error. continueButton is disabled while a submission runs, and is enabled again on a
 * validation error, a non-completed result or a PinPaymentTask error. The tasks read this
 * fragment's public fields directly.
 */
package app.payment7;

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

import com.zentelix.bim.R;

import analytics.AnalyticsTracker;
import app.core.DialogHelper;
import app.core.util.FragmentHelper;
import payment.DebtItem;
import payment.OperationResult;
import payment.ServiceDetail;
import app.core.util.FragmentHelper;

public class FinancialPinFragment extends Fragment implements View.OnClickListener{
    public String sourceKey = "";
    public ImageView logoImage, passwordToggle;
    public EditText pinInput;
    public ImageView menuButton;
    public TextView labelTitle, labelCompany, labelService, labelIdentifierTitle, labelIdentifierCode;
    /**
     * Default heading, kept only until a constructor or the restored bundle replaces it.
     */
    public String title = "Pagar Finacieras";
    public TextView labelAmount, labelCommission, backButton, continueButton;
    public String amount, commission, identifierLabel, paramOrdinal, paramValue, extraData;
    public ServiceDetail service;
    public AnalyticsTracker tracker;
    public DialogHelper dialogHelper = new DialogHelper();
    /**
     * The debt tapped in step two, or null. PinPaymentTask builds the transaction id from it.
     */
    public DebtItem selectedDebt;
    /**
     * Elapsed-realtime of the last accepted continue tap, used for the 400 ms debounce. Starting
     * at zero lets the first tap through.
     */
    public long lastClickTime = 0;

    @Override
    public void onResume() {
        super.onResume();
        // Logs the step-three screen event on every resume.
        tracker.logEvent("PagaFinanciera Paso3");
    }

    @Override
    public void onClick(View v) {
        if (v == logoImage) {
            FragmentManager menuFragmentManager = getActivity().getSupportFragmentManager();
            // Unlike step two, the logo goes home through FragmentHelper.openHome with a new
            // transaction.
            FragmentHelper.openHome(menuFragmentManager.beginTransaction(), R.id.content_frame);
        }

        if (v == menuButton) {
            ((DrawerLayout) getActivity().findViewById(R.id.drawer_layout)).openDrawer(Gravity.LEFT);
        }

        // Any input type other than the numeric password takes the else branch.
        if(v == passwordToggle){
            // A numeric password hides the digits, plain numeric shows them
            if(pinInput.getInputType() == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD)){
                pinInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                // The eye icon always shows the opposite state of the masking now in effect.
                passwordToggle.setImageResource(R.drawable.ojo);
            }else{
                pinInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                passwordToggle.setImageResource(R.drawable.no_ojo);
            }
        }

        if(v == backButton){
            // Goes through the activity's back dispatch, so the callback registered in onCreate
            // runs and opens PaymentServiceFragment rather than popping the stack.
            getActivity().onBackPressed();
        }

        if(v == continueButton){
            // ignore repeated taps within 400 ms
            if ((SystemClock.elapsedRealtime() - lastClickTime) < 400) {
                return;
            }
            // Only accepted taps update the reference time. Example: a tap accepted at 10,000 ms
            // makes one at 10,300 dropped (300 < 400), while one at 10,450 is accepted and becomes
            // the new reference.
            lastClickTime = SystemClock.elapsedRealtime();
            // Disabled before validation so a second, slower tap cannot start another request.
            // Every path that ends without leaving this screen must enable it again.
            continueButton.setEnabled(false);
            dialogHelper.hideKeyboard(getActivity());
            String pin = pinInput.getText().toString();

            String _message = "";
            if(pin.isEmpty()){
                _message = "Debes ingresar tu contraseña.";
            }else if(pin.length() != 4 && pin.length() != 6){
                _message = "Debes ingresar correctamente tu contraseña.";
            }
            if(_message.isEmpty()){
                dialogHelper.showProgress(getContext(), "Procesando");
                // The service type picks the request: PinPaymentTask for online services,
                // PaymentRequestTask2 otherwise. Both receive this fragment and the raw PIN.
                if (FragmentHelper.hasType(service, "online")){
                    new Thread(new PinPaymentTask(this, pin)).start();
                } else {
                    new Thread(new PaymentRequestTask2(this, pin)).start();
                }
            }else{
                dialogHelper.showMessage(getContext(), _message);
                // No request was started, so the button is enabled again here.
                continueButton.setEnabled(true);
            }
        }
    }

    /**
     * Used by the system when it re-creates the fragment; the fields come back in onCreate.
     */
    public FinancialPinFragment() {
    }

    /**
     * Receives step two's outcome: the amount and commission strings from the server, plus the
     * identifier data, service and tapped debt shown on this screen or sent from it.
     */
    public FinancialPinFragment(String source, String sourceTitle, String amount, String commission,
                                String identifierLabel, String paramOrdinal, String paramValue,
                                String extraData, ServiceDetail service, DebtItem debt){
        this.sourceKey = source;
        this.title = sourceTitle;
        this.amount = amount;
        this.commission = commission;
        this.identifierLabel = identifierLabel;
        this.paramOrdinal = paramOrdinal;
        this.paramValue = paramValue;
        this.extraData = extraData;
        this.service = service;
        this.selectedDebt = debt;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Keys match those written in onSaveInstanceState; a fresh instance keeps its constructor
        // values.
        if (savedInstanceState != null) {
            this.sourceKey = savedInstanceState.getString("sourceKey");
            this.title = savedInstanceState.getString("title");
            this.amount = savedInstanceState.getString("amount");
            this.commission = savedInstanceState.getString("commission");
            this.identifierLabel = savedInstanceState.getString("identifierLabel");
            this.paramOrdinal = savedInstanceState.getString("paramOrdinal");
            this.paramValue = savedInstanceState.getString("paramValue");
            this.extraData = savedInstanceState.getString("extraData");
            this.service = (ServiceDetail) savedInstanceState.getSerializable("service");
            this.selectedDebt = (DebtItem) savedInstanceState.getSerializable("selectedDebt");
        }

        // Back replaces this screen with PaymentServiceFragment for sourceKey, the same as step
        // two, so back skips step two entirely.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {

            @Override
            public void handleOnBackPressed() {
                FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction =
                        supportFragmentManager.beginTransaction();
                fragmentTransaction.replace(
                        R.id.content_frame,
                        new PaymentServiceFragment(sourceKey)
                );
                fragmentTransaction.commit();
            }
        };

        // Tied to this fragment's lifecycle, so the callback is removed when the fragment is
        // destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("sourceKey", sourceKey);
        outState.putString("title", title);
        outState.putString("amount", amount);
        outState.putString("commission", commission);
        outState.putString("identifierLabel", identifierLabel);
        outState.putString("paramOrdinal", paramOrdinal);
        outState.putString("paramValue", paramValue);
        outState.putString("extraData", extraData);
        outState.putSerializable("service", service);
        // putSerializable takes ServiceDetail and DebtItem directly, so both types implement
        // Serializable. onCreate reads them back under the same keys.
        outState.putSerializable("selectedDebt", selectedDebt);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_financial_servicio3, container, false);

        tracker = new AnalyticsTracker(getActivity());

        logoImage = (ImageView) rootView.findViewById(R.id.logo);
        labelTitle = (TextView) rootView.findViewById(R.id.labelTitleFragment);
        menuButton = (ImageView) rootView.findViewById(R.id.burger);
        labelAmount = (TextView) rootView.findViewById(R.id.labelAmount);
        labelCommission = (TextView) rootView.findViewById(R.id.labelCommission);
        labelCompany = (TextView) rootView.findViewById(R.id.labelCompany);
        labelService = (TextView) rootView.findViewById(R.id.labelService);
        labelIdentifierTitle = (TextView) rootView.findViewById(R.id.labelIdentifierTitle);
        labelIdentifierCode = (TextView) rootView.findViewById(R.id.labelIdentifierCode);
        pinInput = (EditText) rootView.findViewById(R.id.firstPinView);
        passwordToggle = (ImageView) rootView.findViewById(R.id.ojo);
        backButton = (TextView) rootView.findViewById(R.id.volver);
        continueButton = (TextView) rootView.findViewById(R.id.continuar2);
        logoImage.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        passwordToggle.setOnClickListener(this);
        backButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);

        // service must be non-null here, since its company and service names fill the labels.
        labelTitle.setText(title);
        // Amount and commission are each shown with an "S/ " prefix through FragmentHelper.
        FragmentHelper.appendAndShow(FragmentHelper.builderOf("S/ "), amount, labelAmount);
        FragmentHelper.appendAndShow(FragmentHelper.builderOf("S/ "), commission, labelCommission);
        labelCompany.setText(service.getCompany());
        labelService.setText(service.getService());
        labelIdentifierTitle.setText(identifierLabel);
        labelIdentifierCode.setText(paramValue);

        return rootView;
    }

    /**
     * Runs on the UI thread with the HTTP status and the parsed body, and every branch hides the
     * progress dialog first. The order matters: status code 520 or a TIMEOUT status is tested
     * before COMPLETED, so a 520 response opens the message-only voucher even if its body says
     * COMPLETED.
     */
    public static void handlePaymentResult(FinancialPinFragment fragment, int statusCode,
                                        OperationResult result){
        PaymentVoucherFragment fragment2;
        if(statusCode == 520 || result.getStatus().equals("TIMEOUT")){
            fragment.dialogHelper.hideProgress();
            // Message-only voucher, with no amount, operation number or date.
            fragment2 = new PaymentVoucherFragment(fragment.sourceKey, fragment.title, result.getMessage());
            FragmentManager supportFragmentManager = fragment.getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.content_frame, fragment2);
            // Recorded on the back stack, so popping it restores this PIN screen.
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }else if (!result.getStatus().equals("COMPLETED")) {
            // Any other status that is not COMPLETED keeps the user on this screen with the server
            // message and lets them retry.
            fragment.dialogHelper.hideProgress();
            fragment.dialogHelper.showMessage(fragment.getContext(), result.getMessage());
            fragment.continueButton.setEnabled(true);
        } else {
            fragment.dialogHelper.hideProgress();
            // Full voucher, built from this fragment's fields plus the operation number and date
            // from the server.
            fragment2 = new PaymentVoucherFragment(fragment.sourceKey, fragment.title, fragment.amount,
                    fragment.commission, fragment.identifierLabel, fragment.paramValue, fragment.service,
                    result.getOperationNumber(), result.getDate());
            FragmentManager supportFragmentManager = fragment.getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.content_frame, fragment2);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
    }
}
