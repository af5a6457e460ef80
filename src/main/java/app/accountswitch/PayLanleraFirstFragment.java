/*
 * This is the first step of a payment to an account. It shows the account a lookup found, takes an
 * amount, checks it against limits and starts the next request. The account fields come from a
 * constructor or, after re-creation, from the bundle that onSaveInstanceState wrote. onCreateView
 * binds them to the layout and switches between a deposit form and a payment form with a debt
 * list. onClick validates the amount and, if it is accepted, runs BackgroundTask kind 21 on a new
 * thread with the normalized amount. onSaveInstanceState and onCreate share bundle keys, so a new
 * field must be added to both.
 */
package app.accountswitch;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentelix.bim.R;
import com.zentelix.bim.inicio.InicioFragment;
import com.zentelix.bim.utils.FormEditText;

import java.util.ArrayList;
import java.util.List;

import analytics.AnalyticsTracker;
import app.background.BackgroundTask;
import app.core.DialogHelper;
import app.core.InputTypes;
import app.core.util.FragmentHelper;
import app.favorites.DebtCardAdapter;
import app.navigation.DispatchCallable;
import app.dispatch.CallbackDispatcher;
import app.model.Account;
import navigation.FragmentNavigator;
import app.payments.LanleraPayFragment;
import app.ui.ClickGuard;
import payment.DebtItem;

public class PayLanleraFirstFragment extends Fragment implements View.OnClickListener {

    // Elements

    public ImageButton homeButton;
    public ImageButton menuButton;

    public TextView serviceNameLabel;
    public TextView accountNumberLabel;
    public TextView accountTypeLabel;
    public TextView holderNameLabel;
    public TextView amountTitleLabel;
    public FormEditText amountInput;
    public TextView maxAmountLabel;
    public ConstraintLayout debtView;
    public RecyclerView debtList;
    public Button backButton;
    public Button continueButton;

    // Variables

    public DialogHelper dialogHelper = new DialogHelper();
    public AnalyticsTracker tracker;

    // Card Variables
    public DebtCardAdapter debtAdapter;
    public DebtItem selectedDebt;

    public String accountNumber;
    public String holderName;
    public String accountType;
    public String serviceName;
    /**
     * In onClick only the first entry bounds the amount. An empty list leaves only the
     * account-type caps.
     */
    public List<DebtItem> debts;
    /** Label of the product paid (e.g. "CUENTA CRÉDITO GRUPAL"); carried over to the second step. */
    public String accountLabel;
    /** Branch code of the account found by the lookup; carried over to the second step. */
    public String branchCode;

    // Constants

    public final static Float SIMPLIFIED_LIMIT = (float) 1537.00;
    public final static Float GENERAL_LIMIT = (float) 4600.00;

    // Contents

    public Account account;

    /**
     * Used by the system when it re-creates the fragment; the fields come back in onCreate, the
     * debts as the empty list the account lookups give.
     */
    public PayLanleraFirstFragment() {
        this(null, "", "", "");
    }

    /**
     * The only constructor that takes debts and a service name. The other forms leave serviceName
     * empty.
     */
    public PayLanleraFirstFragment(Account account, String serviceName, String accountNumber, String accountType, String holderName, List<DebtItem> debts) {
        this.account = account;
        this.serviceName = serviceName;
        this.accountNumber = accountNumber;
        this.accountType = accountType;
        this.holderName = holderName;
        this.debts = debts;
    }
    public PayLanleraFirstFragment(Account account, String accountNumber, String accountType, String holderName) {
        this.account = account;
        this.accountNumber = accountNumber;
        this.accountType = accountType;
        this.holderName = holderName;
        this.serviceName = "";
        // No debts come with this form; an empty list keeps the adapter and onClick off null.
        this.debts = new ArrayList<>();
    }
    /**
     * The credit and deposit lookups of LanleraPayFragment (app.task.BackgroundTask kinds 18 to 20)
     * land here: the account found, its product label and branch. No debts come with them (the
     * list stays empty), so the amount is bounded by the account-type caps only.
     */
    public PayLanleraFirstFragment(Account account, String accountNumber, String accountType, String accountLabel, String holderName, String branchCode) {
        this(account, accountNumber, accountType, holderName);
        this.accountLabel = accountLabel;
        this.branchCode = branchCode;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a re-created fragment has a bundle. Each key must match one written in
        // onSaveInstanceState, since a missing key reads back as null.
        if (savedInstanceState != null) {
            this.account = (Account) savedInstanceState.getSerializable("account");
            this.accountNumber = savedInstanceState.getString("accountNumber");
            this.holderName = savedInstanceState.getString("holderName");
            this.accountType = savedInstanceState.getString("accountType");
            this.serviceName = savedInstanceState.getString("serviceName");
            this.accountLabel = savedInstanceState.getString("accountLabel");
            this.branchCode = savedInstanceState.getString("branchCode");
        }

        // Implement the back button callback.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                FragmentManager fragmentManager = PayLanleraFirstFragment.this.getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                FragmentNavigator.navigateBack(transaction, R.id.content_frame);
            }
        };
        // Registering with this fragment as lifecycle owner removes the callback when the fragment
        // is destroyed.
        this.requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @SuppressLint("NonConstantResourceId")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_pay_lanlera_first, container, false);

        // Initialize the tracker
        tracker = new AnalyticsTracker(getActivity());

        // Elements

        homeButton = view.findViewById(R.id.btnHome);
        menuButton = view.findViewById(R.id.btnMenu);

        serviceNameLabel = view.findViewById(R.id.labelServiceName);
        accountNumberLabel = view.findViewById(R.id.labelAccountNumber);
        accountTypeLabel = view.findViewById(R.id.labelAccountType);
        holderNameLabel = view.findViewById(R.id.labelHolderName);
        amountTitleLabel = view.findViewById(R.id.labelTitleInputAmount);
        amountInput = view.findViewById(R.id.inputAmount);
        maxAmountLabel = view.findViewById(R.id.labelNotifyAmountMax);
        debtView = view.findViewById(R.id.viewDebt);
        debtList = view.findViewById(R.id.collectionDebt);

        backButton = view.findViewById(R.id.btnBack);
        continueButton = view.findViewById(R.id.btnContinue);

        homeButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);

        amountInput.setProperties(InputTypes.currency);

        // Update data elements
        serviceNameLabel.setText(this.account.getServiceName());
        accountNumberLabel.setText(this.accountNumber);
        accountTypeLabel.setText(this.accountType);
        holderNameLabel.setText(this.holderName);

        // The notice follows the account type: two fixed strings for the simplified and general
        // types, and otherwise the account's max amount appended to the prefix text. accountType
        // must not be null here.
        if (this.accountType.equalsIgnoreCase("Cuenta simplificada")) {
            this.maxAmountLabel.setText(R.string.fcompartamos_monto_max_simplificada);
        }
        else if (this.accountType.equalsIgnoreCase("Cuenta general")) {
            this.maxAmountLabel.setText(R.string.fcompartamos_monto_max_general);
        } else {
            this.maxAmountLabel.setText(FragmentHelper.newBuilder("Monto máximo por transacción S/ ").append(this.account.getMaxAmount()).toString());
        }

        // A DEPOSIT_SAVING operation gets the deposit form. The amount is always focusable, and
        // the debt area is INVISIBLE, so it keeps its layout space but is not shown.
        if (this.account.getOperationType().equals("DEPOSIT_SAVING")) {
            this.amountTitleLabel.setText(R.string.fcompartamos_label_deposit);
            this.amountTitleLabel.setTextColor(Color.parseColor("#E64783"));
            this.amountInput.setFocusable(true);
            this.amountInput.setFocusableInTouchMode(true);
            this.amountInput.setProperties(this.account.getAmountInputType());
            this.debtView.setVisibility(View.INVISIBLE);
        }
        else {
            // Payments make the amount focusable only when the account allows edits. When it does
            // not, InputTypes.none is applied in place of the account's input type.
            this.amountTitleLabel.setText(R.string.fcompartamos_pay_amount);
            this.amountTitleLabel.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
            this.amountInput.setFocusable(this.account.isAmountEditable());
            this.amountInput.setFocusableInTouchMode(this.account.isAmountEditable());
            this.amountInput.setProperties(this.account.isAmountEditable() ? this.account.getAmountInputType() : InputTypes.none);

            this.debtList.setLayoutManager(new LinearLayoutManager(this.getContext()));
            // The adapter gets the same editability flag. Its events come back to this fragment
            // through CallbackDispatcher kind 10.
            this.debtAdapter = new DebtCardAdapter(debts, this.getContext(), this.account.isAmountEditable());
            this.debtList.setAdapter(this.debtAdapter);
            this.debtAdapter.listener = new CallbackDispatcher(this, 10);

            // DispatchCallable kind 7 is passed to the amount field's setProperties after the
            // input type set just above.
            this.amountInput.setProperties(new DispatchCallable(this, 7));
            this.debtView.setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("account", this.account);
        outState.putString("accountNumber", this.accountNumber);
        outState.putString("holderName", this.holderName);
        outState.putString("accountType", this.accountType);
        outState.putString("serviceName", this.serviceName);
        outState.putString("accountLabel", this.accountLabel);
        outState.putString("branchCode", this.branchCode);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Track the screen.
        String screenName = FragmentHelper.newBuilder("PagaLanlera - ").append(this.account.getOperationType()).append(" Paso1").toString();
        tracker.trackScreen(screenName);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Buttons are told apart by identity against the views bound in onCreateView.
        if (v == homeButton) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Home replaces the content frame with InicioFragment and adds nothing to the back
            // stack.
            transaction.replace(R.id.content_frame, new InicioFragment());
            transaction.commit();
        } else if (v == menuButton) {
            DrawerLayout drawer = getActivity().findViewById(R.id.drawer_layout);
            drawer.openDrawer(Gravity.LEFT);
        } else if (v == backButton) {
            // The on-screen back button builds a new LanleraPayFragment, unlike the system
            // back press, which uses navigateBack.
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.content_frame, new LanleraPayFragment());
            transaction.commit();
        } else if (v == continueButton) {
            // A tap that ClickGuard reports as a double click is ignored before any check runs.
            if (ClickGuard.isDoubleClick()) return;

            // Clear the focus
            try {
                // A failure to clear focus is only logged, and validation goes on.
                this.dialogHelper.clearFocus(getActivity());
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            String errorMessage = "";
            // DialogHelper normalizes the typed text first. The empty test, parseFloat and the
            // value sent all use this normalized string.
            String strAmount = this.dialogHelper.normalizeAmount(this.amountInput.getText().toString());

            if (strAmount.isEmpty()) {
                errorMessage = "Debes ingresar el monto a depositar.";
            }
            else if (this.account.getOperationType().equals("DEPOSIT_SAVING") ||
                    !this.account.isAmountEditable() ||
                    !this.account.getMode().equals("online") ||
                    this.debts.size() <= 0) {
                Float amount = Float.parseFloat(strAmount);

                if (amount > SIMPLIFIED_LIMIT && this.accountType.equalsIgnoreCase("Cuenta simplificada")) {
                    errorMessage = getString(R.string.fcompartamos_max_simplificada) + "Cuenta simplificada";
                }
                else if (amount > GENERAL_LIMIT && this.accountType.equalsIgnoreCase("Cuenta general")) {
                    errorMessage = getString(R.string.fcompartamos_max_general) + "Cuenta general";
                }

            } else {
                // An editable online payment with debts must lie between 1.00 and the first debt's
                // amount, inclusive, and then within the type cap. For example, with a debt of
                // "350.50", both 0.50 and 400 get the range message, while 120 passes.
                DebtItem debt = this.debts.get(0);
                Float amount = Float.parseFloat(strAmount);

                Float minAmount = Float.parseFloat("1.00");
                // The debt amount is a string. It is parsed for the comparison and shown unchanged
                // in the message.
                Float maxAmount = Float.parseFloat(debt.getAmount());

                if (amount < minAmount || amount > maxAmount) {
                    errorMessage = "El monto ingresado debe estar entre S/ " + "1.00" + " - S/ " + debt.getAmount();
                }
                else if (amount > SIMPLIFIED_LIMIT && this.accountType.equalsIgnoreCase("Cuenta simplificada")) {
                    errorMessage = getString(R.string.fcompartamos_max_simplificada) + "Cuenta simplificada";
                }
                else if (amount > GENERAL_LIMIT && this.accountType.equalsIgnoreCase("Cuenta general")) {
                    errorMessage = getString(R.string.fcompartamos_max_general) + "Cuenta general";
                }
            }

            // An empty message means every check passed: a progress dialog opens and kind 21
            // starts on its own thread. Otherwise the message is shown and nothing is sent.
            if (errorMessage.isEmpty()) {
                this.dialogHelper.showProgress(this.getContext(), "Procesando");
                Thread thread = new Thread(new BackgroundTask(this, strAmount, 21));
                thread.start();
            } else {
                this.dialogHelper.showMessage(this.getContext(), errorMessage);
            }
        }
    }
}
