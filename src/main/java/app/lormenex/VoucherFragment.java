/*
 * Shows the receipt for a finished operation. Nine values passed to the constructor, or restored
 * from saved state in onCreate, are written into labels in onCreateView, and amount and commission
 * get an "S/ " prefix. Clicks go home, open the drawer, share the screen, restart the flow at
 * DniStepOneFragment, or send the receipt to a phone number on a BackgroundTask thread. Back
 * presses are swallowed, so only the on-screen buttons leave this screen. The values survive
 * re-creation because onSaveInstanceState writes the same nine keys that onCreate reads.
 */
package app.lormenex;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zentelix.bim.inicio.InicioFragment;

import analytics.AnalyticsTracker;
import app.core.DeviceInfo;
import app.core.DialogHelper;
import navigation.FragmentNavigator;
import app.task.BackgroundTask;
import app.core.util.FragmentHelper;

public class VoucherFragment extends Fragment implements View.OnClickListener {
    /** The default mode that app.task.BackgroundTask's voucher-send branch reads; unused here. */
    public static final int DEFAULT_MODE = 0;


    public ImageView logo, burger;
    public TextView labelAmount, labelCommission, labelOrigin, labelDestination, labelDestinationName, labelPaymentCode, labelPaymentReference, labelOpeDate, btnShare, btnRepeatOperation, btnSendVoucher, btnHome;
    public EditText inputPhoneToSendVoucher;

    public DialogHelper dialog = new DialogHelper();
    public AnalyticsTracker tracker;

    /**
     * Set by the constructor or restored in onCreate; reserved is saved and restored but is not
     * shown in any label here.
     */
    public String amount, commission, reserved, origin, destination, destinationName, paymentCode, paymentReference, operationDate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.zentelix.bim.R.layout.fragment_account_dni3, container, false);
        tracker = new AnalyticsTracker(getActivity());

        logo = view.findViewById(com.zentelix.bim.R.id.logo);
        burger = view.findViewById(com.zentelix.bim.R.id.burger);

        labelAmount = view.findViewById(com.zentelix.bim.R.id.labelAmount);
        labelCommission = view.findViewById(com.zentelix.bim.R.id.labelCommission);
        labelOrigin = view.findViewById(com.zentelix.bim.R.id.labelOrigin);
        labelDestination = view.findViewById(com.zentelix.bim.R.id.labelDestination);
        labelDestinationName = view.findViewById(com.zentelix.bim.R.id.labelDestinationName);
        labelPaymentCode = view.findViewById(com.zentelix.bim.R.id.labelPaymentCode);
        labelPaymentReference = view.findViewById(com.zentelix.bim.R.id.labelPaymentReference);
        labelOpeDate = view.findViewById(com.zentelix.bim.R.id.labelOpeDate);

        btnShare = view.findViewById(com.zentelix.bim.R.id.btn_share);
        btnRepeatOperation = view.findViewById(com.zentelix.bim.R.id.btnRepeatOpeartion);
        inputPhoneToSendVoucher = view.findViewById(com.zentelix.bim.R.id.inputPhoneToSendVoucher);
        btnSendVoucher = view.findViewById(com.zentelix.bim.R.id.btnSendVoucher);
        btnHome = view.findViewById(com.zentelix.bim.R.id.btnHome);

        logo.setOnClickListener(this);
        burger.setOnClickListener(this);

        btnShare.setOnClickListener(this);
        btnRepeatOperation.setOnClickListener(this);
        btnHome.setOnClickListener(this);
        btnSendVoucher.setOnClickListener(this);

        // Amount and commission are passed with an "S/ " prefix builder to
        // FragmentNavigator.appendAndShow; the other labels take their values as they are.
        FragmentNavigator.appendAndShow(FragmentHelper.builderOf("S/ "), amount, labelAmount);
        FragmentNavigator.appendAndShow(FragmentHelper.builderOf("S/ "), commission, labelCommission);
        labelOrigin.setText(origin);
        labelDestination.setText(destination);
        labelDestinationName.setText(destinationName);
        labelPaymentCode.setText(paymentCode);
        labelPaymentReference.setText(paymentReference);
        labelOpeDate.setText(operationDate);

        ConstraintLayout constraintLayout = view.findViewById(com.zentelix.bim.R.id.constraintLayout6);

        // The panel in constraintLayout6 is hidden only when the user profile is exactly
        // "USUARIO".
        if (DeviceInfo.instance.userProfile.equals("USUARIO")) {
            constraintLayout.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        tracker.trackScreen("Cuenta DNI Paso3");
    }

    @Override
    public void onClick(View v) {

        // logo and btnHome share one branch, which replaces the content frame with a new
        // InicioFragment without adding a back-stack entry.
        if (v == logo || v == btnHome) {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(com.zentelix.bim.R.id.content_frame, new InicioFragment());
            transaction.commit();
        } else if (v == burger) {
            DrawerLayout drawer = getActivity().findViewById(com.zentelix.bim.R.id.drawer_layout);
            drawer.openDrawer(Gravity.LEFT);
        } else if (v == btnShare) {
            // The root view from getView is passed to shareScreen together with the name
            // "cuenta_dni".
            dialog.shareScreen(getActivity(), "cuenta_dni", getView());
        } else if (v == btnRepeatOperation) {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            // Repeating starts the flow again at DniStepOneFragment, also without a back-stack
            // entry.
            transaction.replace(com.zentelix.bim.R.id.content_frame, new DniStepOneFragment());
            transaction.commit();
        } else if (v == btnSendVoucher) {
            dialog.hideKeyboard(getActivity());
            // Because "51" is prepended, the length check below accepts exactly 9 typed
            // characters; for example, "987654321" becomes "51987654321", which has length 11. The
            // characters are not checked to be digits.
            String phoneNumber = "51" + inputPhoneToSendVoucher.getText().toString();

            if (phoneNumber.length() != 11) {
                dialog.showAlert(getContext(),
                        "Debes ingresar correctamente el número celular del destino.");
            } else {
                // The loading dialog is shown before the thread starts; VoucherSendTask and
                // VoucherSendErrorTask each hide it before they show their alert.
                dialog.showLoading(getContext(), "Enviando\nComprobante");
                new Thread(new BackgroundTask(this, phoneNumber, 6 )).start();
            }
        }
    }

    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Non-null only when the fragment is re-created; on first creation the fields come from
        // the constructor. The keys must match onSaveInstanceState.
        if (savedInstanceState != null) {
            amount = savedInstanceState.getString("amount");
            commission = savedInstanceState.getString("commission");
            reserved = savedInstanceState.getString("reserved");
            origin = savedInstanceState.getString("origin");
            destination = savedInstanceState.getString("destination");
            destinationName = savedInstanceState.getString("destinationName");
            paymentCode = savedInstanceState.getString("paymentCode");
            paymentReference = savedInstanceState.getString("paymentReference");
            operationDate = savedInstanceState.getString("operationDate");
        }

        // The empty handler consumes back presses while this fragment is active, so back does
        // nothing on this screen.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {}
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    /**
     * Used by the system when it re-creates the fragment; the fields come back in onCreate.
     */
    public VoucherFragment() {
    }

    /**
     * Stores the values that onCreateView displays; they are not put into fragment arguments, so
     * they survive re-creation only through onSaveInstanceState.
     */
    public VoucherFragment(String amount, String commission, String reserved, String origin, String destination, String destinationName, String paymentCode, String paymentReference, String operationDate) {
        this.amount = amount;
        this.commission = commission;
        this.reserved = reserved;
        this.origin = origin;
        this.destination = destination;
        this.destinationName = destinationName;
        this.paymentCode = paymentCode;
        this.paymentReference = paymentReference;
        this.operationDate = operationDate;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes each field under the key that onCreate reads back; renaming a key on only one
        // side loses that value after re-creation.
        super.onSaveInstanceState(outState);
        outState.putString("amount", amount);
        outState.putString("commission", commission);
        outState.putString("reserved", reserved);
        outState.putString("origin", origin);
        outState.putString("destination", destination);
        outState.putString("destinationName", destinationName);
        outState.putString("paymentCode", paymentCode);
        outState.putString("paymentReference", paymentReference);
        outState.putString("operationDate", operationDate);
    }
}
