/*
 * This is the second step of the payment. It shows the account, the amount and the commission
 * carried over from earlier, takes the user's PIN, and runs BackgroundTask kind 24 with it on a
 * new thread. Fields come from a constructor or, after re-creation, from the bundle written in
 * onSaveInstanceState, and onCreateView only displays them. The PIN field toggles between masked
 * and visible numeric input. The continue button is disabled when tapped and is re-enabled in this
 * class only when validation fails.
 */
package app.accountswitch;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zentelix.bim.R;
import com.zentelix.bim.inicio.InicioFragment;

import analytics.AnalyticsTracker;
import app.core.DialogHelper;
import app.core.util.FragmentHelper;
import app.model.Account;
import navigation.FragmentNavigator;
import app.payments.LanleraPayFragment;
import app.task.BackgroundTask;
import app.ui.ClickGuard;
import payment.DebtItem;

public class PayLanleraSecondFragment extends Fragment implements View.OnClickListener {

    // Elements

    public ImageButton homeButton;
    public ImageButton menuButton;

    public TextView serviceNameLabel;
    public TextView accountNumberLabel;
    public TextView accountTypeLabel;
    public TextView holderNameLabel;
    public TextView amountLabel;
    public TextView commissionLabel;
    public EditText pinInput;
    public ImageButton showPassButton;

    public Button backButton;
    public Button continueButton;

    // Variables

    public DialogHelper dialogHelper = new DialogHelper();
    public AnalyticsTracker tracker;

    // Constants

    public static final int DEFAULT_INDEX = 0;

    // Content

    public Account account;
    /**
     * Not written to the bundle, so a re-created fragment has no debt selected.
     */
    public DebtItem selectedDebt;
    public String reference;
    /**
     * amount and commission are display strings, shown after "S/ " as given, with no formatting
     * here.
     */
    public String amount;
    public String commission;

    public String accountNumber;
    public String holderName;
    public String accountType;
    /** Product label and branch carried over from the first step (see that step's lookups). */
    public String accountLabel;
    public String branchCode;

    /**
     * Used by the system when it re-creates the fragment; the fields come back in onCreate, with
     * no debt selected (as the fee request's form has it).
     */
    public PayLanleraSecondFragment() {
    }

    /**
     * Two constructors take eight arguments. This one has the DebtItem second and its strings in
     * the order reference, amount, commission, accountNumber, accountType, holderName.
     */
    public PayLanleraSecondFragment(Account account, DebtItem selectedDebt, String reference, String amount, String commission, String accountNumber, String accountType, String holderName) {
        this.account = account;
        this.selectedDebt = selectedDebt;
        this.reference = reference;
        this.amount = amount;
        this.commission = commission;

        this.accountNumber = accountNumber;
        this.accountType = accountType;
        this.holderName = holderName;
    }

    /**
     * The form app.task.BackgroundTask (kind 23) builds after the fee request: the first step's
     * account data with the amount and commission the server returned. No debt is selected and
     * there is no reference until the caller sets them.
     */
    public PayLanleraSecondFragment(Account account, String accountNumber, String accountType, String amount, String commission, String accountLabel, String holderName, String branchCode) {
        // The null is cast because a bare null would fit both eight-argument constructors, making
        // the call ambiguous.
        this(account, (DebtItem) null, "", amount, commission, accountNumber, accountType, holderName);
        this.accountLabel = accountLabel;
        this.branchCode = branchCode;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each key must match onSaveInstanceState. selectedDebt has no key and stays null.
        if (savedInstanceState != null) {
            this.account = (Account) savedInstanceState.getSerializable("account");
            this.reference = savedInstanceState.getString("reference");
            this.amount = savedInstanceState.getString("amount");
            this.commission = savedInstanceState.getString("commission");
            this.accountNumber = savedInstanceState.getString("accountNumber");
            this.holderName = savedInstanceState.getString("holderName");
            this.accountType = savedInstanceState.getString("accountType");
            this.accountLabel = savedInstanceState.getString("accountLabel");
            this.branchCode = savedInstanceState.getString("branchCode");
        }

        // Implement the back button callback.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                FragmentManager fragmentManager = PayLanleraSecondFragment.this.getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                FragmentNavigator.navigateBack(transaction, R.id.content_frame);
            }
        };
        this.requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @SuppressLint("NonConstantResourceId")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_pay_lanlera_second, container, false);

        // Initialize the tracker
        tracker = new AnalyticsTracker(getActivity());

        // Elements

        homeButton = view.findViewById(R.id.btnHome);
        menuButton = view.findViewById(R.id.btnMenu);

        serviceNameLabel = view.findViewById(R.id.labelServiceName);
        this.amountLabel = view.findViewById(R.id.labelAmount);
        this.commissionLabel = view.findViewById(R.id.labelCommission);
        accountNumberLabel = view.findViewById(R.id.labelAccountNumber);
        accountTypeLabel = view.findViewById(R.id.labelAccountType);
        holderNameLabel = view.findViewById(R.id.labelHolderName);
        pinInput = view.findViewById(R.id.inputPin);
        showPassButton = view.findViewById(R.id.btnShowPass);
        backButton = view.findViewById(R.id.btnBack);
        continueButton = view.findViewById(R.id.btnContinue);

        homeButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        showPassButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);

        // Update data elements
        this.serviceNameLabel.setText(this.account.getServiceName());
        this.amountLabel.setText(FragmentHelper.newBuilder("S/ ").append(this.amount).toString());
        this.commissionLabel.setText(FragmentHelper.newBuilder("S/ ").append(this.commission).toString());
        this.accountNumberLabel.setText(this.accountNumber);
        this.accountTypeLabel.setText(this.accountType);
        this.holderNameLabel.setText(this.holderName);

        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("account", this.account);
        outState.putString("reference", this.reference);
        outState.putString("amount", this.amount);
        outState.putString("commission", this.commission);
        outState.putString("accountNumber", this.accountNumber);
        outState.putString("holderName", this.holderName);
        outState.putString("accountType", this.accountType);
        outState.putString("accountLabel", this.accountLabel);
        outState.putString("branchCode", this.branchCode);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Track the screen.
        String screenName = FragmentHelper.newBuilder("PagaLanlera - ").append(this.account.getOperationType()).append(" Paso2").toString();
        tracker.trackScreen(screenName);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        if (v == homeButton) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.content_frame, new InicioFragment());
            transaction.commit();
        } else if (v == menuButton) {
            DrawerLayout drawer = getActivity().findViewById(R.id.drawer_layout);
            drawer.openDrawer(Gravity.LEFT);
        } else if (v == this.showPassButton) {
            // Show/hide the PIN input
            if (this.pinInput.getInputType() == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD)) {
                this.pinInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                this.showPassButton.setImageResource(R.drawable.ojo);
            } else {
                this.pinInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                this.showPassButton.setImageResource(R.drawable.no_ojo);
            }
        } else if (v == backButton) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.content_frame, new LanleraPayFragment());
            transaction.commit();
        } else if (v == continueButton) {
            // A double click is dropped before the button is disabled. Once disabled, the button
            // stays so after a request starts and is enabled again only on a validation error
            // below.
            if (ClickGuard.isDoubleClick()) return;
            this.continueButton.setEnabled(false);
            // Clear the focus
            this.dialogHelper.clearFocus(getActivity());

            String errorMessage = "";
            String pin = this.pinInput.getText().toString();

            // A PIN passes only if it is non-empty and exactly 4 or 6 characters long. For
            // example, "12345" gets the second message. Nothing beyond the length is checked here.
            if (pin.isEmpty()) {
                errorMessage = "Debes ingresar tu contraseña.";
            } else if (pin.length() != 4 && pin.length() != 6) {
                errorMessage = "Debes ingresar correctamente tu contraseña.";
            }

            if (errorMessage.isEmpty()) {
                this.dialogHelper.showProgress(this.getContext(), "Procesando");
                // This BackgroundTask is app.task.BackgroundTask, not the app.background one that
                // the first step uses. Kind 24 receives the PIN as typed.
                Thread thread = new Thread(new BackgroundTask(this, pin, 24));
                thread.start();
            } else {
                this.dialogHelper.showMessage(this.getContext(), errorMessage);
                this.continueButton.setEnabled(true);
            }
        }
    }
}
