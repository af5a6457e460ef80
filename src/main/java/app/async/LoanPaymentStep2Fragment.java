/*
 * Second step of a loan payment: it shows the service and total debt, takes an amount either from
 * a debt list or typed in, checks it against bounds and, on success, shows a progress dialog and
 * starts a BackgroundTask on a new thread with the cleaned amount. For online services the total
 * and debt list are always shown, while the title and whether the input can be typed into follow
 * the partial-payment flag; other services get a free amount input with both hidden. All
 * constructor arguments are saved in onSaveInstanceState and restored in onCreate before
 * onCreateView reads loanData, and a back press always replaces the content with PayLoanFragment.
 */
package app.async;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics.AnalyticsTracker;
import com.zentelix.bim.R;
import com.zentelix.bim.inicio.InicioFragment;
import com.zentelix.bim.utils.FormEditText;
import app.core.DialogHelper;
import app.core.InputTypes;
import app.dispatch.CallbackDispatcher;
import app.favorites.DebtCardAdapter;
import app.navigation.DispatchCallable;
import app.navigation.FragmentUtils;
import payment.DebtItem;
import payment.ServiceDetail;
import app.task.BackgroundTask;
import navigation.FragmentNavigator;
import app.core.util.FragmentHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class LoanPaymentStep2Fragment extends Fragment implements View.OnClickListener {
    public static final int DEFAULT_VALUE = 0;

    public DialogHelper dialogs;

    public String loanId, currency, productId;
    public FormEditText amountInput;
    public TextView serviceNameLabel, totalDebtLabel, continueButton, titleLabel;
    public ImageView logoImage, burgerIcon;
    public String totalDebt;
    public TextView customLabel;

    public DebtItem debt;
    public List<DebtItem> debts;

    public ConstraintLayout totalDebtView, debtView;
    public String serviceCode;
    public RecyclerView debtList;
    public DebtCardAdapter debtAdapter;
    public ServiceDetail loanData;
    public AnalyticsTracker analytics;

    /**
     * Used by the system when it re-creates the fragment; the fields come back in onCreate.
     */
    public LoanPaymentStep2Fragment() {
        this(null, null, null);
    }

    /**
     * Leaves loanId, productId, totalDebt and debts null, so an online screen built this way hands
     * the adapter a null list.
     */
    public LoanPaymentStep2Fragment(ServiceDetail loanData, String serviceCode, String currency) {
        this.dialogs = new DialogHelper();
        this.loanData = loanData;
        this.serviceCode = serviceCode;
        this.currency = currency;
    }

    public LoanPaymentStep2Fragment(ServiceDetail loanData, String serviceCode, String loanId, String currencyType, String productId, String totalDebt, List<DebtItem> debts) {
        this.dialogs = new DialogHelper();
        this.loanData = loanData;
        this.serviceCode = serviceCode;
        this.loanId = loanId;
        this.currency = currencyType;
        this.productId = productId;
        this.totalDebt = totalDebt;
        this.debts = debts;
    }

    @Override
    @SuppressWarnings({"unchecked"})
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_paga_prestamo2, container, false);
        this.analytics = new AnalyticsTracker(getActivity());
        this.burgerIcon = (ImageView) view.findViewById(R.id.burger);
        this.logoImage = (ImageView) view.findViewById(R.id.logo);
        this.customLabel = (TextView) view.findViewById(R.id.labelCustomTxt);
        this.serviceNameLabel = (TextView) view.findViewById(R.id.labelServiceName);
        this.amountInput = (FormEditText) view.findViewById(R.id.inputAmountToPay);
        this.totalDebtLabel = (TextView) view.findViewById(R.id.labelTotalDebt);

        this.totalDebtView = (ConstraintLayout) view.findViewById(R.id.viewTotalDebt);
        this.debtView = (ConstraintLayout) view.findViewById(R.id.viewDebt);

        this.titleLabel = (TextView) view.findViewById(R.id.labelTitleCollection);
        this.debtList = (RecyclerView) view.findViewById(R.id.recyclerView);

        this.continueButton = (TextView) view.findViewById(R.id.continuar2);
        this.logoImage.setOnClickListener(this);
        // The burger gets a listener here, so its onClick branch opens the drawer.
        this.burgerIcon.setOnClickListener(this);
        this.continueButton.setOnClickListener(this);
        this.customLabel.setText(this.loanData.getInputText());
        this.serviceNameLabel.setText(this.loanData.getService());
        // The "S/ " builder, totalDebt and the label go together to appendAndShow; totalDebt is
        // null after the three-argument constructor.
        FragmentNavigator.appendAndShow(FragmentHelper.newBuilder("S/ "), this.totalDebt, totalDebtLabel);
        if (FragmentNavigator.hasType(this.loanData, "online")) {
            this.amountInput.setFocusable(this.loanData.isPartialPayment());
            this.amountInput.setFocusableInTouchMode(this.loanData.isPartialPayment());
            this.amountInput.setProperties(this.loanData.isPartialPayment() ? loanData.getCurrencyType() : InputTypes.none);
            // Partial payments list pending debts and keep the input editable; full payments ask
            // the user to select the one payment to make, with the input not focusable.
            this.titleLabel.setText(loanData.isPartialPayment() ? "Listado de deudas pendientes de pago" : "Selecciona el pago que realizarás");
            // The total and the debt list are visible for every online service, partial or not.
            this.totalDebtView.setVisibility(View.VISIBLE);
            this.debtView.setVisibility(View.VISIBLE);
            this.debtList.setLayoutManager(new LinearLayoutManager(getContext()));
            this.debtAdapter = new DebtCardAdapter(this.debts, getContext(), loanData.isPartialPayment());
            this.debtList.setAdapter(this.debtAdapter);
            // The adapter's listener and the amount input's second setProperties call both take
            // dispatcher objects holding this fragment and a fixed integer (12 and 10).
            this.debtAdapter.listener = new CallbackDispatcher(this, 12);
            amountInput.setProperties(new DispatchCallable(this, 10));
        } else {
            // Any other type, offline included: the amount is typed by hand with the service's
            // currency type, and the total and debt list are hidden.
            this.amountInput.setFocusable(true);
            this.amountInput.setFocusableInTouchMode(true);
            this.amountInput.setProperties(this.loanData.getCurrencyType());
            this.totalDebtView.setVisibility(View.GONE);
            this.debtView.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("loanData", this.loanData);
        outState.putString("serviceCode", this.serviceCode);
        outState.putString("loanId", this.loanId);
        outState.putString("currency", this.currency);
        outState.putString("productId", this.productId);
        outState.putString("totalDebt", this.totalDebt);
        // Copied into an ArrayList because putSerializable needs a Serializable; a null list stays
        // null.
        outState.putSerializable("debts", this.debts == null ? null : new ArrayList<>(this.debts));
    }

    @Override
    public void onResume() {
        super.onResume();
        analytics.logScreen("PagarPrestamo Paso2");
    }

    @Override
    public void onClick(View view) {
        // Logo: replaces the content frame with InicioFragment without a back stack entry.
        if (view == this.logoImage) {
            Fragment fragment = new InicioFragment();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.content_frame, fragment);
            fragmentTransaction.commit();

        } else if (view == this.burgerIcon) {
            DrawerLayout drawer = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);
            drawer.openDrawer(Gravity.LEFT);
            return;

        } else if (view == this.continueButton) {
            this.dialogs.hideKeyboard(getActivity());
            // amountStr is the cleaned input; the empty check comes first, so the parsing below
            // only sees non-empty text.
            String amountStr = this.dialogs.cleanAmount(this.amountInput.getText().toString());
            String str = "";
            // Validate the entered amount against the allowed range
            if (amountStr.isEmpty()) {
                str = FragmentNavigator.hasType(loanData, "online") ? "Debes seleccionar uno de los recibos a pagar." : "Debes ingresar el monto a pagar.";

            } else if (this.loanData.isPartialPayment() && this.loanData.getType().equals("online") && this.debts.size() > 0) {
                DebtItem debt = this.debts.get(0);
                Float amountPay = Float.parseFloat(amountStr);
                // Throws NullPointerException if the first list element is null, before its total
                // is read.
                Objects.requireNonNull(debt);
                Float amountMin = Float.parseFloat("1.00");
                // Example: with a first-debt total of "350.50", an amount of "400" fails, "1"
                // passes, and anything below 1.0 fails.
                Float amountMax = Float.parseFloat(debt.getTotalAmount());
                if (amountPay < amountMin || amountPay > amountMax) {
                    str = FragmentUtils.concatValues("El monto ingresado debe estar entre S/ ", amountMin, " - S/ ", amountMax);
                }
            } else if (this.loanData.isPartialPayment() || this.loanData.getType().equals("offline")) {
                Float amountPay = Float.parseFloat(amountStr);
                Float amountMin = Float.parseFloat(this.loanData.getMinAmount());
                Float amountMax = Float.parseFloat(this.loanData.getMaxAmount());
                if (amountPay < amountMin || amountPay > amountMax) {
                    str = FragmentUtils.concatValues("El monto ingresado debe estar entre S/ ", amountMin, " - S/ ", amountMax);
                }
            }
            // An empty message means the amount passed; the progress dialog opens before the
            // thread starts, and the return skips the message display.
            if (str.isEmpty()) {
                this.dialogs.showProgress(getContext(), "Procesando");
                // The task gets this fragment, the cleaned amount and the fixed integer 28.
                new Thread(new BackgroundTask(this, amountStr, 28)).start();
                return;
            }
            this.dialogs.showMessage(getContext(), str);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores every field saved in onSaveInstanceState, in time for onCreateView to read
        // loanData.
        if (savedInstanceState != null) {
            this.loanData = (ServiceDetail) savedInstanceState.getSerializable("loanData");
            this.serviceCode = savedInstanceState.getString("serviceCode");
            this.loanId = savedInstanceState.getString("loanId");
            this.currency = savedInstanceState.getString("currency");
            this.productId = savedInstanceState.getString("productId");
            this.totalDebt = savedInstanceState.getString("totalDebt");
            // Unchecked cast; the stored value is the ArrayList copy or null.
            this.debts = (List<DebtItem>) savedInstanceState.getSerializable("debts");
        }
        // Back press returns to the first payment step
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {

            @Override
            public void handleOnBackPressed() {
                // Always replaces the content frame with a new PayLoanFragment, whatever the back
                // stack holds, and adds no back stack entry.
                FragmentManager fragmentManager = LoanPaymentStep2Fragment.this.getActivity().getSupportFragmentManager();

                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, new PayLoanFragment());
                fragmentTransaction.commit();
            }
        };

        // Tied to this fragment's lifecycle, so the callback is active only while it is started
        // and is removed when it is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }
}
