/*
 * Shows a finished payment's receipt values and offers home, menu, share, repeat and send-by-phone
 * actions. The eight receipt values arrive through the constructor. onSaveInstanceState writes
 * them to the saved-state bundle and onCreate reads them back under the same keys, so onCreateView
 * can fill the labels whether the fragment is new or re-created. onCreateView binds the views and
 * routes every click to onClick, which tells them apart by reference. Repeat and send show a
 * loading dialog and then start background runnables on new threads.
 */
package app.accountswitch;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zentelix.bim.R;

import app.model.Account;
import analytics.AnalyticsTracker;
import app.core.DeviceInfo;
import app.core.DialogHelper;
import app.core.util.FragmentHelper;
import navigation.FragmentNavigator;

/**
 * Last step of the Lanlera payment flow. It shows the receipt values given to the constructor,
 * lets the user repeat the operation or send the receipt by phone, and ignores back presses.
 */
public class LanleraVoucherFragment extends Fragment implements View.OnClickListener {
    /**
     * View fields stay null until onCreateView binds them; onClick compares the clicked view
     * against them by reference, so each must hold the exact instance that got this listener.
     */
    public ImageButton homeButton, menuButton;
    public TextView  amountLabel,
            commissionLabel;
    public TextView  entityLabel,
            serviceLabel,
            accountNumberLabel,
            accountTypeLabel,
            holderNameLabel,
            operationDateLabel;
    public Button shareButton, repeatButton, sendVoucherButton;
    public EditText phoneInput;
    /**
     * Receipt texts come from the constructor or are restored in onCreate; onCreateView reads them
     * directly, so they must be set before the view is created. For labels filled with setText, a
     * null value shows as empty text.
     */
    public String amountText;
    public String commissionText;
    public String accountNumberText;
    public String accountTypeText;
    public String holderNameText;
    public String operationDateText;
    public String reference;
    public AnalyticsTracker tracker;
    public TextView goHomeButton;
    /**
     * Source of the entity, service and operation type; onCreateView, onResume and the repeat
     * branch of onClick all dereference it, so it must be non-null once the view exists.
     */
    public Account operation;
    public DialogHelper dialogs = new DialogHelper();


    /**
     * Used by the system when it re-creates the fragment; the fields come back in onCreate.
     */
    public LanleraVoucherFragment() {
    }

    /**
     * The values live only in fields, not in fragment arguments, so after re-creation they exist
     * only through the bundle written in onSaveInstanceState.
     */
    public LanleraVoucherFragment(Account operation, String amount, String commission,
                                 String accountNumber, String accountType, String holderName,
                                 String opeDate, String reference) {
        this.operation = operation;
        this.amountText = amount;
        this.commissionText = commission;
        this.accountNumberText = accountNumber;
        this.accountTypeText = accountType;
        this.holderNameText = holderName;
        this.operationDateText = opeDate;
        this.reference = reference;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pay_lanlera_third, container, false);
        // Created with each view; onResume relies on it, which holds because onCreateView runs
        // before onResume.
        tracker = new AnalyticsTracker(getActivity());
        homeButton = rootView.findViewById(R.id.btnHome);
        menuButton = rootView.findViewById(R.id.btnMenu);
        amountLabel = rootView.findViewById(R.id.labelAmount);
        commissionLabel = rootView.findViewById(R.id.labelCommission);
        entityLabel = rootView.findViewById(R.id.labelEntity);
        serviceLabel = rootView.findViewById(R.id.labelService);
        accountNumberLabel = rootView.findViewById(R.id.labelAccountNumber);
        accountTypeLabel = rootView.findViewById(R.id.labelAccountType);
        holderNameLabel = rootView.findViewById(R.id.labelHolderName);
        operationDateLabel = rootView.findViewById(R.id.labelOpeDate);
        shareButton = rootView.findViewById(R.id.btnShare);
        repeatButton = rootView.findViewById(R.id.btnRepeatOperation);
        phoneInput = rootView.findViewById(R.id.inputPhoneToSendVoucher);
        sendVoucherButton = rootView.findViewById(R.id.btnSendVoucher);
        goHomeButton = rootView.findViewById(R.id.btnGoHome);
        // Six views share this listener, and onClick dispatches on which one was clicked.
        homeButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        repeatButton.setOnClickListener(this);
        sendVoucherButton.setOnClickListener(this);
        goHomeButton.setOnClickListener(this);
        ConstraintLayout messageContainer = rootView.findViewById(R.id.messageContainer);
        // Only the exact profile value "USUARIO" hides the message block, and GONE also frees its
        // space; any other value, including a different case, keeps it visible.
        if (DeviceInfo.INSTANCE.userProfile.equals("USUARIO")) {
            messageContainer.setVisibility(View.GONE);
        }

        // Only the two money labels get the "S/ " prefix, through a builder passed to
        // FragmentNavigator.appendText; the other labels show their texts unchanged.
        FragmentNavigator.appendText(FragmentHelper.newBuilder("S/ "), amountText, amountLabel);
        FragmentNavigator.appendText(FragmentHelper.newBuilder("S/ "), commissionText, commissionLabel);
        entityLabel.setText(operation.getEntity());
        serviceLabel.setText(operation.getService());
        accountNumberLabel.setText(accountNumberText);
        accountTypeLabel.setText(accountTypeText);
        holderNameLabel.setText(holderNameText);
        operationDateLabel.setText(operationDateText);

        return rootView;
    }

    /**
     * The screen name includes the operation type. For example, DEPOSIT_SAVING is tracked as
     * "PagaLanlera - DEPOSIT_SAVING Paso3".
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys here must match the ones read in onCreate; a key changed on one side only restores
        // null for that value.
        outState.putSerializable("operation", this.operation);
        outState.putString("amountText", this.amountText);
        outState.putString("commissionText", this.commissionText);
        outState.putString("accountNumberText", this.accountNumberText);
        outState.putString("accountTypeText", this.accountTypeText);
        outState.putString("holderNameText", this.holderNameText);
        outState.putString("operationDateText", this.operationDateText);
        outState.putString("reference", this.reference);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The screen name puts the operation type between "PagaLanlera - " and " Paso3", e.g.
        // PAY_CREDIT_GROUP gives "PagaLanlera - PAY_CREDIT_GROUP Paso3".
        tracker.trackScreen(FragmentHelper.newBuilder("PagaLanlera - ").append(operation.getOperationType()).append(" Paso3").toString());
    }

    @Override
    public void onClick(View v) {
        FragmentManager fm;
        final FragmentTransaction transaction;

        if(v == homeButton || v == goHomeButton){
            fm = getActivity().getSupportFragmentManager();
            transaction = fm.beginTransaction();

            FragmentNavigator.goHome(transaction, R.id.content_frame);
        }else if (v == menuButton) {
            ((DrawerLayout) getActivity().findViewById(R.id.drawer_layout)).openDrawer(Gravity.LEFT);
        }else if (v == shareButton) {
            // Shares the fragment's current root view under the fixed name
            // "pago_lanlera_depositar_ahorro", whatever the operation type.
            dialogs.shareView(
                    getActivity(),
                    "pago_lanlera_depositar_ahorro",
                    getView());
        }else if (v == repeatButton) {
            // The loading dialog goes up before the thread starts, so the UI thread returns at
            // once.
            dialogs.showLoading(getContext(), "Procesando");
            final String accountNumber = this.accountNumberText;
            // The operation type picks the runnable and its mode: PAY_CREDIT_PERSONAL starts
            // AccountQueryRunnable with 1, PAY_CREDIT_GROUP starts PaymentRequestRunnable with 1,
            // and DEPOSIT_SAVING starts AccountQueryRunnable with 0. Any other type starts no
            // thread.
            if (this.operation.getOperationType().equals("PAY_CREDIT_PERSONAL")) {
                new Thread(new AccountQueryRunnable(this, accountNumber, 1)).start();
            } else if(this.operation.getOperationType().equals("PAY_CREDIT_GROUP")) {
                new Thread(new PaymentRequestRunnable(this, accountNumber, 1)).start();
            } else if(this.operation.getOperationType().equals("DEPOSIT_SAVING")) {
                new Thread(new AccountQueryRunnable(this, accountNumber, 0)).start();
            }
        } else if (v == sendVoucherButton) {
            dialogs.hideKeyboard(getActivity());
            // The prefix "51" is prepended to the typed text, so only a nine-character entry
            // passes the length check, e.g. "987654321" becomes "51987654321" with 11 characters.
            // Only the length is checked, not that the characters are digits.
            String mobileNumber = "51" + phoneInput.getText().toString();
            if (mobileNumber.length() != 11) {
                dialogs.showMessage(getContext(), "Debes ingresar correctamente el número celular del destino.");
            } else {
                dialogs.showLoading(getContext(), "Enviando\nComprobante");
                // Mode 0 of PaymentRequestRunnable receives the full prefixed number, while the
                // repeat branch uses mode 1 with the account number.
                new Thread(new PaymentRequestRunnable(this, mobileNumber, 0)).start();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null bundle means a fresh instance that keeps the constructor's values; otherwise
        // every field is replaced by its saved value.
        if (savedInstanceState != null) {
            this.operation = (Account) savedInstanceState.getSerializable("operation");
            this.amountText = savedInstanceState.getString("amountText");
            this.commissionText = savedInstanceState.getString("commissionText");
            this.accountNumberText = savedInstanceState.getString("accountNumberText");
            this.accountTypeText = savedInstanceState.getString("accountTypeText");
            this.holderNameText = savedInstanceState.getString("holderNameText");
            this.operationDateText = savedInstanceState.getString("operationDateText");
            this.reference = savedInstanceState.getString("reference");
        }

        // Passing true enables the callback from the start, and its empty handler consumes the
        // back press, so default back navigation does not run.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // back navigation is blocked on this screen
            }
        };

        // With this fragment as lifecycle owner, the callback is active only while the fragment is
        // started and is removed when the fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }
}
