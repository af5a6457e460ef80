/*
 * Shows the receipt of a completed phone payment and lets the user share it, send it to another
 * number, start a new payment or go home. The seven receipt strings come from the argument
 * constructor and are written to the saved-state bundle. They are read back in onCreate when the
 * system re-creates the fragment through the empty constructor, and onCreateView then copies them
 * into text views. Clicks on all six listened views go through onClick, which compares the clicked
 * view with the stored references. Sending checks the typed number, shows a loading dialog and
 * starts SendVoucherTask on a new thread; that task reads transactionId, phoneInput and
 * dialogHelper back from this fragment. The system back press does nothing while this fragment is
 * active.
 */
package app.payment4;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import analytics.AnalyticsTracker;
import app.core.DeviceInfo;
import app.core.DialogHelper;
import app.core.util.FragmentHelper;
import navigation.FragmentNavigator;

import com.zentelix.bim.R;
import com.zentelix.bim.inicio.InicioFragment;

public class PaymentVoucherFragment extends Fragment implements View.OnClickListener {
    public ImageView logoView, burgerView;
    public TextView shareButton, sendButton, secondaryButton, homeButton;
    public AnalyticsTracker tracker;
    /**
     * One instance per fragment, shared with SendVoucherTask for encoding, loading dialogs and
     * messages.
     */
    public DialogHelper dialogHelper = new DialogHelper();
    /**
     * Receipt values; null until set by the argument constructor or restored from saved state.
     */
    public String amount, commission, phone, recipientName, reference, date, transactionId;
    public EditText phoneInput;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_paga_compra_tlf3, container, false);

        // Created here and used in onResume, which runs after onCreateView, so it is set by the
        // time it is needed.
        tracker = new AnalyticsTracker(getActivity());

        TextView phoneTxt = view.findViewById(R.id.txtcel);
        TextView amountTxt = view.findViewById(R.id.txtmonto);
        TextView nameTxt = view.findViewById(R.id.txtnomdes);
        TextView dateTxt = view.findViewById(R.id.txtfecha);
        TextView commissionTxt = view.findViewById(R.id.comisions);
        TextView referenceTxt = view.findViewById(R.id.celreferencia);
        shareButton = view.findViewById(R.id.btn_share);
        phoneInput = view.findViewById(R.id.inputPhoneToSendVoucher);
        sendButton = view.findViewById(R.id.btnSendVoucher);
        secondaryButton = view.findViewById(R.id.button3);
        homeButton = view.findViewById(R.id.inicio);

        // Amount and commission are shown after an "S/ " prefix, so an amount of "25.00" reads "S/
        // 25.00".
        amountTxt.setText(FragmentHelper.newBuilder("S/ ").append(amount).toString());
        FragmentNavigator.appendAndSet(new StringBuilder().append("S/ "), commission, commissionTxt);
        phoneTxt.setText(phone);
        nameTxt.setText(recipientName);
        referenceTxt.setText(reference);
        dateTxt.setText(date);

        logoView = view.findViewById(R.id.logo);
        burgerView = view.findViewById(R.id.burger);
        logoView.setOnClickListener(this);
        burgerView.setOnClickListener(this);
        secondaryButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);

        ConstraintLayout layout = view.findViewById(R.id.constraintLayout6);
        // The constraintLayout6 block is hidden only when the user profile equals
        // "USUARIO".
        if (DeviceInfo.INSTANCE.userProfile.equals("USUARIO")) {
            layout.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("amount", this.amount);
        outState.putString("commission", this.commission);
        outState.putString("phone", this.phone);
        outState.putString("recipientName", this.recipientName);
        outState.putString("reference", this.reference);
        outState.putString("date", this.date);
        outState.putString("transactionId", this.transactionId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged on every resume, not only on the first display.
        tracker.logScreen("PagaCompraTeléfono Paso3");
    }

    @Override
    public void onClick(View view) {
        FragmentTransaction transaction;
        // The logo replaces the content with the home screen without adding to the back stack,
        // unlike the home button further down.
        if (view == logoView) {
            transaction = this.getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.content_frame, new InicioFragment());
            transaction.commit();
        } else {
            if (view == burgerView) {
                ((DrawerLayout) this.getActivity().findViewById(R.id.drawer_layout)).openDrawer(Gravity.LEFT);
                return;
            }
            if (view == secondaryButton) {
                transaction = this.getActivity().getSupportFragmentManager().beginTransaction();
                // Starts a new payment at the first step, again without a back-stack entry.
                transaction.replace(R.id.content_frame, new PaymentStep1Fragment());
                transaction.commit();
                return;
            }
            if (view == shareButton) {
                // Shares the fragment's whole root view.
                dialogHelper.shareView(this.getActivity(), "pagar_compra", getView());
            } else if (view == homeButton) {
                transaction = this.getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.content_frame, new InicioFragment());
                // Added to the back stack, so pressing back on the home screen can bring this
                // receipt back.
                transaction.addToBackStack(null);
                transaction.commit();
            } else if (view == sendButton) {
                dialogHelper.hideKeyboard(this.getActivity());
                // Only the length is checked: exactly nine typed characters pass, digits or not,
                // so "987654321" becomes "51987654321" with 11 characters.
                String phone = "51" + phoneInput.getText().toString();
                // Country prefix plus a nine-digit mobile number
                if (phone.length() != 11) {
                    dialogHelper.showMessage(this.getContext(), "Debes ingresar correctamente el número celular del destino.");
                } else {
                    dialogHelper.showLoading(this.getContext(), "Enviando\nComprobante");
                    // The request runs on its own thread, and SendVoucherTask hides the loading
                    // dialog when it reports back.
                    new Thread(new SendVoucherTask(this, phone)).start();
                }
            }

        }
    }


    /**
     * Used by the system when it re-creates the fragment; the fields come back in onCreate.
     */
    public PaymentVoucherFragment() {
    }

    /**
     * Values passed here survive re-creation only through onSaveInstanceState and onCreate; the
     * empty constructor starts with all seven null.
     */
    public PaymentVoucherFragment(String amount, String commission, String phone, String name, String reference, String date, String transactionId) {
        this.amount = amount;
        this.commission = commission;
        this.phone = phone;
        this.recipientName = name;
        this.reference = reference;
        this.date = date;
        this.transactionId = transactionId;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null on first creation, so the constructor's values are kept.
        if (savedInstanceState != null) {
            this.amount = savedInstanceState.getString("amount");
            this.commission = savedInstanceState.getString("commission");
            this.phone = savedInstanceState.getString("phone");
            this.recipientName = savedInstanceState.getString("recipientName");
            this.reference = savedInstanceState.getString("reference");
            this.date = savedInstanceState.getString("date");
            this.transactionId = savedInstanceState.getString("transactionId");
        }
        // Back navigation is disabled on this screen
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
            }
        };
        // Tied to this fragment's lifecycle: the callback is active only while the fragment is at
        // least started and is removed when it is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }
}
