/*
 * Shows the last step of a recharge: either a server error message or a receipt with amount,
 * total, phone, operator, date and transaction id. The constructor used picks the mode, the
 * one-argument one setting error mode and the six-argument one filling the receipt fields. Those
 * fields are written in onSaveInstanceState and read back in onCreate, so an instance rebuilt
 * through the no-argument constructor keeps them. onCreateView shows one of two panels, and
 * onClick navigates, shares or starts SendVoucherTask on a background thread, which reads
 * transactionId, helper and voucherPhoneInput from this fragment.
 */
package app.recharge;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import analytics.AnalyticsTracker;
import app.core.DeviceInfo;
import app.core.DialogHelper;
import app.navigation.FragmentUtils;

import com.zentelix.bim.R;
import com.zentelix.bim.inicio.InicioFragment;

public class RechargeReceiptFragment extends Fragment implements View.OnClickListener {
    /**
     * Created in onCreateView and read in onResume, which the fragment lifecycle runs afterwards.
     */
    public AnalyticsTracker tracker;
    public DialogHelper helper = new DialogHelper();

    // UI Components
    public ProgressBar progressBar;
    public ImageView logoImage, menuImage;
    public ScrollView serviceScroll;
    public ConstraintLayout serviceMessageLayout;

    // Service response
    public boolean hasServiceError = false;
    /**
     * Starts as "" and only receives text through the one-argument constructor or a restored
     * state.
     */
    public String serviceMessage = "";
    /**
     * Bound only in error mode; they stay null in receipt mode.
     */
    public TextView serviceResponseLabel, acceptButton;

    // Payment receipt data
    public String phoneNumber, amount, totalAmount, operatorName, date, transactionId;

    // Receipt Components
    public TextView shareButton, newRechargeButton, sendVoucherButton, homeButton;
    public EditText voucherPhoneInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.zentelix.bim.R.layout.fragment_recarga_celular_3, container, false);
        // A new tracker is built each time the view is created, bound to the current activity.
        tracker = new AnalyticsTracker(getActivity());
        // Binding UI components
        progressBar = view.findViewById(R.id.progressBar);
        serviceScroll = view.findViewById(R.id.viewContent);
        serviceMessageLayout = view.findViewById(R.id.viewServiceMessage);

        progressBar.setProgress(100);
        // Only the views of the chosen panel are looked up, so the other panel's view fields stay
        // null; onClick compares views by reference, so a null field never matches a clicked view.
        if (hasServiceError) {
            serviceResponseLabel = view.findViewById(R.id.labelServiceResponse);
            acceptButton = view.findViewById(R.id.btnAceptar);
            serviceResponseLabel.setText(serviceMessage);
            acceptButton.setOnClickListener(this);
            serviceScroll.setVisibility(View.GONE);
            serviceMessageLayout.setVisibility(View.VISIBLE);
        } else {
            logoImage = view.findViewById(R.id.logo);
            menuImage = view.findViewById(R.id.burger);
            TextView amountText = view.findViewById(R.id.txtdesmonto);
            TextView totalAmountText = view.findViewById(R.id.textView15);
            TextView phoneNumberText = view.findViewById(R.id.txtdescel);
            TextView operatorNameText = view.findViewById(R.id.txtoperador);
            TextView dateText = view.findViewById(R.id.date);
            TextView transactionIdText = view.findViewById(R.id.NumOperacion);
            shareButton = view.findViewById(R.id.btn_share);
            newRechargeButton = view.findViewById(R.id.button3);
            voucherPhoneInput = view.findViewById(R.id.inputPhoneToSendVoucher);
            sendVoucherButton = view.findViewById(R.id.btnSendVoucher);
            homeButton = view.findViewById(R.id.inicio);
            // Amounts are shown with the "S/ " prefix added here; the fields themselves hold the
            // bare values passed in.
            amountText.setText("S/ " + amount);
            totalAmountText.setText("S/ " + totalAmount);
            phoneNumberText.setText(phoneNumber);
            operatorNameText.setText(operatorName);
            dateText.setText(date);
            transactionIdText.setText(transactionId);
            logoImage.setOnClickListener(this);
            menuImage.setOnClickListener(this);
            shareButton.setOnClickListener(this);
            newRechargeButton.setOnClickListener(this);
            homeButton.setOnClickListener(this);
            sendVoucherButton.setOnClickListener(this);

            ConstraintLayout infoValuePrePago = view.findViewById(R.id.constraintLayout6);

            String userProfile = DeviceInfo.INSTANCE.userProfile;
            // "USUARIO" hides the prepaid info block. userProfile must not be null, or equals
            // throws.
            if(userProfile.equals("USUARIO")){
                infoValuePrePago.setVisibility(View.GONE);
            }


            // The receipt panel and the message panel are toggled opposite to the error branch, so
            // only one is visible.
            serviceScroll.setVisibility(View.VISIBLE);
            serviceMessageLayout.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Used by the system when it re-creates the fragment; the fields come back in onCreate.
     */
    public RechargeReceiptFragment() {
    }

    /**
     * Error mode: only the message is kept, and the receipt fields stay null.
     */
    public RechargeReceiptFragment(String message) {
        hasServiceError = true;
        serviceMessage = message;
    }

    /**
     * Receipt mode: hasServiceError stays false, so onCreateView builds the receipt panel.
     */
    public RechargeReceiptFragment(String phoneNumber, String amount, String totalAmount,
                                   String operatorName, String date, String transactionId) {
        this.phoneNumber = phoneNumber;
        this.amount = amount;
        this.totalAmount = totalAmount;
        this.operatorName = operatorName;
        this.date = date;
        this.transactionId = transactionId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a recreated fragment has saved state; a fresh one keeps the values from its
        // constructor.
        if (savedInstanceState != null) {
            this.hasServiceError = savedInstanceState.getBoolean("hasServiceError");
            this.serviceMessage = savedInstanceState.getString("serviceMessage");
            this.phoneNumber = savedInstanceState.getString("phoneNumber");
            this.amount = savedInstanceState.getString("amount");
            this.totalAmount = savedInstanceState.getString("totalAmount");
            this.operatorName = savedInstanceState.getString("operatorName");
            this.date = savedInstanceState.getString("date");
            this.transactionId = savedInstanceState.getString("transactionId");
        }
        // Enabled and with an empty body, this callback consumes every back press while the
        // fragment is started, so nothing else handles it.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Back navigation is disabled on this screen.
            }
        };

        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);

    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Each key here must match the key read in onCreate, or the value comes back null after
        // recreation.
        outState.putBoolean("hasServiceError", hasServiceError);
        outState.putString("serviceMessage", serviceMessage);
        outState.putString("phoneNumber", phoneNumber);
        outState.putString("amount", amount);
        outState.putString("totalAmount", totalAmount);
        outState.putString("operatorName", operatorName);
        outState.putString("date", date);
        outState.putString("transactionId", transactionId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen records the event again.
        tracker.track("RecargarCelular Paso3");
    }

    @Override
    public void onClick(View view) {
        FragmentTransaction transaction;
        // acceptButton exists only in error mode and logoImage only in receipt mode, so each test
        // can only match in its own mode.
        if (view == logoImage || view == acceptButton) {
            transaction = FragmentUtils.createAnimatedTransaction(getActivity().getSupportFragmentManager(), R.anim.from_left, R.anim.to_right, R.anim.from_right, R.anim.to_left);
            Fragment fragment = new InicioFragment();
            transaction.replace(R.id.content_frame, fragment);
            transaction.commit();
        } else if (view == menuImage) {
            DrawerLayout drawer = getActivity().findViewById(R.id.drawer_layout);
            drawer.openDrawer(Gravity.LEFT);
        } else if (view == shareButton) {
            helper.share(getActivity(), "recargar_plata", getView());
        } else if (view == newRechargeButton) {
            transaction = FragmentUtils.createAnimatedTransaction(getActivity().getSupportFragmentManager(), R.anim.from_left, R.anim.to_right, R.anim.from_right, R.anim.to_left);
            // A new recharge replaces this screen with a fresh PhoneNumberFragment without adding
            // to the back stack.
            Fragment fragment = new PhoneNumberFragment();
            transaction.replace(R.id.content_frame, fragment);
            transaction.commit();

        } else if (view == homeButton) {
            transaction = FragmentUtils.createAnimatedTransaction(getActivity().getSupportFragmentManager(), R.anim.from_left, R.anim.to_right, R.anim.from_right, R.anim.to_left);
            Fragment fragment = new InicioFragment();
            transaction.replace(R.id.content_frame, fragment);
            transaction.commit();
        } else if (view == sendVoucherButton) {
            helper.showLoader(getActivity());

            // The typed number gets the "51" prefix, so the length check of 11 means exactly nine
            // characters typed. Example: "987654321" becomes "51987654321", length 11. Only the
            // length is checked here, not the characters.
            String phone = "51" + voucherPhoneInput.getText().toString();

            if (phone.length() != 11) {
                helper.showError(getContext(), "Debes ingresar correctamente el número celular del destino.");

            } else {
                helper.showProgressMessage(getContext(), "Enviando\nComprobante");
                // The request runs on its own thread because it blocks on the network;
                // SendVoucherTask posts its result back through runOnUiThread.
                Thread backgroundThread = new Thread(new SendVoucherTask(this, phone));
                backgroundThread.start();
            }
        }
    }
}
