/*
 * Shows the last step of a provider payment in one of two modes, chosen by which constructor ran.
 * One mode is a single response message with an accept button. The other is a receipt with amount,
 * commission, company, service, identifier and date, plus share, repeat, send-voucher and home
 * actions. showResponse picks the mode in onCreateView, and onSaveInstanceState and onCreate carry
 * every field across re-creation. The send action passes the number and this fragment to
 * VoucherSendTask, which reads operationId and phoneInput from it. Back presses are absorbed, so
 * the user leaves only through the buttons.
 */
package app.payment7;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.core.DeviceInfo;
import app.core.DialogHelper;

import com.zentelix.bim.R;
import com.zentelix.bim.inicio.InicioFragment;

import analytics.AnalyticsTracker;

import navigation.FragmentNavigator;

import payment.ServiceDetail;

/**
 * Handles the clicks of both modes in one onClick, matching the clicked view against the fields.
 */
public class PaymentVoucherFragment extends Fragment implements View.OnClickListener {

    public TextView titleLabel; //LABEL Title
    public ScrollView contentScroll;
    public ConstraintLayout messageLayout;
    public TextView responseLabel; //LABEL
    public TextView acceptButton; //BTN

    public ImageView logoView; //IG
    public ImageView burgerIcon; //IG
    public TextView amountLabel, commissionLabel, companyLabel, serviceLabel; //LABEL
    public TextView identifierTitleLabel, identifierCodeLabel; //LABEL
    public TextView operationDateLabel;
    public TextView shareButton, repeatButton; //BTN
    public EditText phoneInput;
    public TextView sendVoucherButton; //BTN
    public TextView homeButton; //BTN

    /**
     * Chooses which provider title step one uses and whether the repeat action keeps the entered
     * values.
     */
    public String serviceKey = "";
    /**
     * Default title, replaced by the value from either constructor or from the saved state.
     */
    public String title = "Pagar Finacieras";

    /**
     * True only after the message constructor or a restore of that mode; it selects which views
     * are looked up.
     */
    public boolean showResponse = false;
    public String responseMessage = "";

    /**
     * The receipt values stay null in message mode; receipt mode reads selectedService without a
     * null check.
     */
    public ServiceDetail selectedService;
    public String amountText, commissionText;
    public String identifierTitle, identifierCode;
    public String operationDate;
    /**
     * Never shown on screen; VoucherSendTask reads it as the transaction id to send.
     */
    public String operationId;

    public DialogHelper paymentHelper = new DialogHelper();
    public AnalyticsTracker tracker;

    /**
     * Used by the system when it re-creates the fragment; the fields come back in onCreate.
     */
    public PaymentVoucherFragment() {
    }

    /**
     * Message mode: only the title and response text are shown.
     */
    public PaymentVoucherFragment(String serviceKey, String title, String responseMessage){
        showResponse = true;
        this.serviceKey = serviceKey;
        this.title = title;
        this.responseMessage = responseMessage;
    }

    /**
     * Receipt mode: the values are kept as given and shown when the view is built.
     */
    public PaymentVoucherFragment(String serviceKey, String title, String amountText, String commissionText,
                                  String identifierTitle, String identifierCode, ServiceDetail selectedService, String operationId, String operationDate){
        this.serviceKey = serviceKey;
        this.title = title;
        this.amountText = amountText;
        this.commissionText = commissionText;
        this.identifierTitle = identifierTitle;
        this.identifierCode = identifierCode;
        this.selectedService = selectedService;
        this.operationId = operationId;
        this.operationDate = operationDate;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_financial_servicio4, container, false);
        tracker = new AnalyticsTracker(getActivity());

        titleLabel = rootView.findViewById(R.id.labelTitleFragment);
        contentScroll = rootView.findViewById(R.id.viewContent);
        messageLayout = rootView.findViewById(R.id.viewServiceMessage);

        // The title is set before the mode split, so both modes show it.
        titleLabel.setText(title);

        // Only the views of the chosen mode are looked up, so the other mode's fields stay null
        // and never match in onClick.
        if(showResponse){
            responseLabel = rootView.findViewById(R.id.labelServiceResponse);
            acceptButton = rootView.findViewById(R.id.btnAceptar);

            //info
            responseLabel.setText(responseMessage);
            acceptButton.setOnClickListener(this);

            // Hides the receipt and shows the message panel; the receipt branch does the opposite.
            contentScroll.setVisibility(View.GONE);
            messageLayout.setVisibility(View.VISIBLE);
        }
        else {
            logoView = rootView.findViewById(R.id.logo);
            burgerIcon = rootView.findViewById(R.id.burger);
            amountLabel = rootView.findViewById(R.id.labelAmount);
            commissionLabel = rootView.findViewById(R.id.labelCommission);
            companyLabel = rootView.findViewById(R.id.labelCompany);
            serviceLabel = rootView.findViewById(R.id.labelService);
            identifierTitleLabel = rootView.findViewById(R.id.labelIdentifierTitle);
            identifierCodeLabel = rootView.findViewById(R.id.labelIdentifierCode);
            operationDateLabel = rootView.findViewById(R.id.labelOpeDate);
            shareButton = rootView.findViewById(R.id.btnShare);
            repeatButton = rootView.findViewById(R.id.btnRepeatOpeartion);
            phoneInput = rootView.findViewById(R.id.inputPhoneToSendVoucher);
            sendVoucherButton = rootView.findViewById(R.id.btnSendVoucher);
            homeButton = rootView.findViewById(R.id.btnHome);

            //listeners
            logoView.setOnClickListener(this);
            burgerIcon.setOnClickListener(this);
            shareButton.setOnClickListener(this);
            repeatButton.setOnClickListener(this);
            homeButton.setOnClickListener(this);
            sendVoucherButton.setOnClickListener(this);

            // Prefixes the amount and the commission with "S/ " through a fresh builder for each.
            FragmentNavigator.setAppendedText(new StringBuilder("S/ "), amountText, amountLabel);
            FragmentNavigator.setAppendedText(new StringBuilder("S/ "), commissionText, commissionLabel);
            // Company and service names come from the ServiceDetail passed to the receipt
            // constructor.
            companyLabel.setText(selectedService.getCompany());
            serviceLabel.setText(selectedService.getService());
            identifierTitleLabel.setText(identifierTitle);
            identifierCodeLabel.setText(identifierCode);
            operationDateLabel.setText(operationDate);

            //Validation - when the device serial number is USUARIO,
            //the commission message is not shown.
            ConstraintLayout commissionBox = rootView.findViewById(R.id.constraintLayout6);

            // Read from the shared DeviceInfo instance when the view is built.
            String userProfile = DeviceInfo.INSTANCE.userProfile;

            // userProfile must not be null here, or equals throws.
            if (userProfile.equals("USUARIO")){
                commissionBox.setVisibility(View.GONE);
            }

            // Shows the receipt and hides the message panel.
            contentScroll.setVisibility(View.VISIBLE);
            messageLayout.setVisibility(View.GONE);
        }

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves every field of both modes, since the mode itself is restored from showResponse.
        outState.putString("serviceKey", serviceKey);
        outState.putString("title", title);
        outState.putBoolean("showResponse", showResponse);
        outState.putString("responseMessage", responseMessage);
        outState.putSerializable("selectedService", selectedService);
        outState.putString("amountText", amountText);
        outState.putString("commissionText", commissionText);
        outState.putString("identifierTitle", identifierTitle);
        outState.putString("identifierCode", identifierCode);
        outState.putString("operationDate", operationDate);
        outState.putString("operationId", operationId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs the screen view on every resume.
        tracker.logScreenView("PagaFinanciera Paso4");
    }

    @Override
    public void onClick(View view) {
        // Logo, home and accept all replace the content with the home fragment without adding to
        // the back stack.
        if (view == logoView || view == homeButton || view == acceptButton){
            Fragment fragment = new InicioFragment();
            FragmentManager fm = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.content_frame, fragment);
            transaction.commit();
        }
        else if(view == burgerIcon){
            DrawerLayout drawer = getActivity().findViewById(R.id.drawer_layout);
            drawer.openDrawer(Gravity.LEFT);
        }
        else if (view == shareButton){
            // Passes the current root view and the name pago_servicio to the helper's screenshot
            // share.
            paymentHelper.shareScreenshot(getActivity(), "pago_servicio", getView());
        }
        else if (view == repeatButton){
            // Only "lanlera" repeats with the service, identifier title and code preserved.
            // Other providers restart step one empty.
            if (serviceKey.equals("lanlera")){
                // identifierTitle becomes the preset identifier, and that constructor strips its
                // colons so it can match a spinner entry again.
                Fragment fragment = new PaymentServiceFragment(serviceKey, selectedService, identifierTitle, identifierCode);
                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.replace(R.id.content_frame, fragment);
                transaction.commit();
            }
            else {
                // Starts step one with only the key, so no service, identifier or code is
                // preselected.
                Fragment fragment = new PaymentServiceFragment(serviceKey);
                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.replace(R.id.content_frame, fragment);
                transaction.commit();
            }
        }
        else if (view == sendVoucherButton){
            paymentHelper.hideKeyboard(getActivity());
            // Entering 987654321 gives 51987654321, which has 11 characters.
            String number = "51" + phoneInput.getText().toString();
            // Accepts only inputs of exactly 9 characters; there is no check that they are digits.
            if(number.length() == 11){
                paymentHelper.showLoading(getContext(), "Enviando\nComprobante");
                // The send runs on a worker thread; VoucherSendTask hides the loading dialog and
                // shows the result on the main thread.
                Thread thread = new Thread(new VoucherSendTask(this, number));
                thread.start();
            }
            else {
                paymentHelper.showMessage(getContext(), "Debes ingresar correctamente el número celular del destino.");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores both modes' fields with the keys written in onSaveInstanceState.
        if (savedInstanceState != null) {
            this.serviceKey = savedInstanceState.getString("serviceKey");
            this.title = savedInstanceState.getString("title");
            this.showResponse = savedInstanceState.getBoolean("showResponse");
            this.responseMessage = savedInstanceState.getString("responseMessage");
            this.selectedService = (ServiceDetail) savedInstanceState.getSerializable("selectedService");
            this.amountText = savedInstanceState.getString("amountText");
            this.commissionText = savedInstanceState.getString("commissionText");
            this.identifierTitle = savedInstanceState.getString("identifierTitle");
            this.identifierCode = savedInstanceState.getString("identifierCode");
            this.operationDate = savedInstanceState.getString("operationDate");
            this.operationId = savedInstanceState.getString("operationId");
        }
        // An enabled callback that does nothing absorbs the system back press while this fragment
        // is started.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                //No action on back
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }
}
