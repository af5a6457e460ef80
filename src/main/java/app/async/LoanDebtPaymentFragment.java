/*
 * Second payment step for a loan: it shows the service name and total debt, takes an amount either
 * from a debt list or typed by hand, checks it against minimum and maximum bounds, and on success
 * shows a progress dialog and starts a LoanFeeTask on a new thread. Online services get a debt
 * list and an amount input that can be typed into only for partial payments; other services get a
 * free amount input. Every constructor argument is written to the Bundle in onSaveInstanceState
 * and read back in onCreate, which runs before onCreateView reads loanData.
 */
package app.async;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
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
import app.task.BackgroundTask;
import com.zentelix.bim.R;
import com.zentelix.bim.inicio.InicioFragment;
import com.zentelix.bim.utils.FormEditText;
import app.core.DialogHelper;
import app.core.InputTypes;
import app.dispatch.CallbackDispatcher;
import app.favorites.DebtCardCompactAdapter;
import app.ui.ClickGuard;
import app.navigation.DispatchCallable;
import app.navigation.FragmentUtils;
import payment.CompanyOrder;
import payment.DebtItem;
import payment.ServiceDetail;
import navigation.FragmentNavigator;
import app.core.util.FragmentHelper;

import java.util.ArrayList;
import java.util.List;

public class LoanDebtPaymentFragment extends Fragment implements View.OnClickListener {
    public static final int DEFAULT_VALUE = 0;

    /**
     * Built in every constructor, including the one chained from the no-argument constructor, so
     * it exists after re-creation even though it is never put in the Bundle.
     */
    public DialogHelper dialogs;

    /**
     * dueDate is what the back button hands to PayLoanCompanyFragment as its third argument.
     */
    public String paymentId, totalDebt, dueDate, productName;
    public FormEditText amountInput;
    public TextView serviceNameLabel, totalDebtLabel, continueButton, clientNameLabel;
    public ImageView logoImage, burgerIcon;
    public TextView customLabel;

    public DebtItem selectedDebt;
    public List<DebtItem> debts;

    public ConstraintLayout montoContainer, totalDebtView, debtView;

    public RecyclerView debtList;
    public DebtCardCompactAdapter debtAdapter;
    public ProgressBar progressBar;
    public ServiceDetail loanData;
    public CompanyOrder product;
    /**
     * minAmount and maxAmount are parsed with Float.parseFloat in onClick as the bounds for
     * partial online payments with a non-empty debt list; a non-numeric value throws
     * NumberFormatException and a null one NullPointerException.
     */
    public String minAmount, maxAmount, loanNumber;
    public LinearLayout backButton;
    public AnalyticsTracker analytics;

    /**
     * Used by the system when it re-creates the fragment; the fields come back in onCreate.
     */
    public LoanDebtPaymentFragment() {
        // Chaining through the four-argument constructor still builds dialogs.
        this(null, null, null, null);
    }

    /**
     * Stores numberCard in dueDate. debts, totalDebt, paymentId, minAmount and maxAmount stay
     * null, so the partial online check in onClick falls back to loanData's bounds.
     */
    public LoanDebtPaymentFragment(CompanyOrder product, ServiceDetail loanData, String nameProduct, String numberCard) {
        this.dialogs = new DialogHelper();
        this.loanData = loanData;
        this.product = product;
        this.productName = nameProduct;
        this.dueDate = numberCard;
    }

    public LoanDebtPaymentFragment(CompanyOrder product,ServiceDetail loanData, String nameProduct, String lastDigits, String dueDate, String paymentId, String totalDebt, List<DebtItem> debts, String minAmount, String maxAmount) {
        this.dialogs = new DialogHelper();
        this.loanData = loanData;
        this.product = product;
        this.productName = nameProduct;
        this.loanNumber = lastDigits;
        this.dueDate = dueDate;
        this.paymentId = paymentId;
        this.totalDebt = totalDebt;
        this.debts = debts;
        this.minAmount = minAmount;
        this.maxAmount = maxAmount;
    }

    @Override
    @SuppressWarnings({"unchecked"})
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_paga_prestamo_2_deudas, container, false);
        this.analytics = new AnalyticsTracker(getActivity());
        this.burgerIcon = (ImageView) view.findViewById(R.id.burger);
        this.logoImage = (ImageView) view.findViewById(R.id.logo);
        this.clientNameLabel = (TextView) view.findViewById(R.id.labelClientName);

        this.debtList = (RecyclerView) view.findViewById(R.id.recyclerView);

        this.continueButton = (TextView) view.findViewById(R.id.continuar2);
        this.backButton = (LinearLayout) view.findViewById(R.id.back);

        this.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        ScrollView scroll = (ScrollView) view.findViewById(R.id.scrollView);
        this.montoContainer = (ConstraintLayout) view.findViewById(R.id.montoContainer);
        this.totalDebtView = (ConstraintLayout) view.findViewById(R.id.viewTotalDebt);
        this.amountInput = (FormEditText) view.findViewById(R.id.inputAmountToPay);

        this.serviceNameLabel = (TextView) view.findViewById(R.id.labelServiceName);
        this.totalDebtLabel = (TextView) view.findViewById(R.id.labelTotalDebt);

        this.customLabel = (TextView) view.findViewById(R.id.labelCustomTxt);

        this.debtView = (ConstraintLayout) view.findViewById(R.id.viewDebt);


        // Fixed position on the step progress bar; nothing else in this class changes it.
        this.progressBar.setProgress(35);
        this.logoImage.setOnClickListener(this);
        this.burgerIcon.setEnabled(false);
        this.continueButton.setOnClickListener(this);
        this.backButton.setOnClickListener(this);

        // Both the client-name label and the service-name label show loanData's service, so
        // loanData must be set here, either from the constructor or from onCreate's restore.
        this.clientNameLabel.setText(this.loanData.getService());
        this.customLabel.setText(this.loanData.getInputText());
        this.serviceNameLabel.setText(this.loanData.getService());
        // The "S/ " builder, totalDebt and the label go together to appendAndShow; totalDebt is
        // null when the four-argument constructor was used.
        FragmentNavigator.appendAndShow(FragmentHelper.newBuilder("S/ "), this.totalDebt, totalDebtLabel);

        // Online services: the amount input takes typing only for partial payments and otherwise
        // gets InputTypes.none, and Continue's message for an empty amount then asks the user to
        // pick a receipt.
        if (FragmentNavigator.hasType(loanData, "online")) {
            this.amountInput.setFocusable(this.loanData.isPartialPayment());
            this.amountInput.setFocusableInTouchMode(this.loanData.isPartialPayment());
            this.amountInput.setProperties(this.loanData.isPartialPayment() ? loanData.getCurrencyType() : InputTypes.none);

            this.debtList.setLayoutManager(new LinearLayoutManager(getContext()));
            // The adapter receives the partial-payment flag too; debts is null after the
            // four-argument constructor.
            this.debtAdapter = new DebtCardCompactAdapter(this.debts, getContext(), loanData.isPartialPayment());
            this.debtList.setAdapter(this.debtAdapter);
            // The adapter's listener and the amount input's second setProperties call both take
            // dispatcher objects holding this fragment and a fixed integer (13 and 11).
            this.debtAdapter.listener = new CallbackDispatcher(this, 13);
            this.amountInput.setProperties(new DispatchCallable(this, 11));

            // Only partial payments show the total, the amount container and the custom label; for
            // full payments all three are GONE and debtView keeps its layout visibility.
            if (loanData.isPartialPayment()) {
                this.totalDebtView.setVisibility(View.VISIBLE);
                this.montoContainer.setVisibility(View.VISIBLE);
                this.customLabel.setVisibility(View.VISIBLE);
            } else {
                this.totalDebtView.setVisibility(View.GONE);
                this.montoContainer.setVisibility(View.GONE);
                this.customLabel.setVisibility(View.GONE);
            }
        } else {
            // Any other type, offline included: the input is editable with the service's currency
            // type, and the total and the debt list are both hidden, so the amount is typed by
            // hand.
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
        // Each key here must match the one read in onCreate, or the field comes back null after
        // re-creation.
        outState.putSerializable("product", this.product);
        outState.putSerializable("loanData", this.loanData);
        outState.putString("productName", this.productName);
        outState.putString("loanNumber", this.loanNumber);
        outState.putString("dueDate", this.dueDate);
        outState.putString("paymentId", this.paymentId);
        outState.putString("totalDebt", this.totalDebt);
        outState.putString("minAmount", this.minAmount);
        outState.putString("maxAmount", this.maxAmount);
        // Copied into an ArrayList because putSerializable needs a Serializable and the List
        // interface is not one; a null list is stored as null and read back as null.
        outState.putSerializable("debts", this.debts == null ? null : new ArrayList<>(this.debts));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen logs it again.
        analytics.logScreen("PagaPrestamo Paso2");
    }

    @Override
    public void onClick(View view) {
        // Logo: replaces the content frame with InicioFragment without adding a back stack entry.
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
            // Returns at once while ClickGuard reports the click as blocked, before the keyboard,
            // validation or task work.
            if (ClickGuard.isClickBlocked()) return;
            this.dialogs.hideKeyboard(getActivity());
            // amountStr is the input after cleanAmount; the empty case is caught first, so the
            // Float.parseFloat calls below only ever see non-empty text.
            String amountStr = this.dialogs.cleanAmount(amountInput.getText().toString());
            String str = "";
            // Validate the entered amount against the allowed range
            if (amountStr.isEmpty()) {
                str = FragmentNavigator.hasType(loanData, "online") ? "Debes seleccionar uno de los recibos a pagar." : "Debes ingresar el monto a pagar.";
            } else if (this.loanData.isPartialPayment() && this.loanData.getType().equals("online") && this.debts != null && this.debts.size() > 0) {
                DebtItem debt = this.debts.get(0);
                Float amountPay = Float.parseFloat(amountStr);
                Float amountMin = Float.parseFloat(minAmount);
                Float amountMax = Float.parseFloat(maxAmount);
                if (amountPay < amountMin || amountPay > amountMax) {
                    str = "El monto ingresado debe estar entre S/ " + amountMin + " - S/ " + amountMax;
                }
            } else if (this.loanData.isPartialPayment() || this.loanData.getType().equals("offline")) {
                // Covers partial payments with a missing or empty debt list and offline services, using
                // loanData's bounds. Non-partial online amounts match no branch and go straight on
                // to submission.
                Float amountPay = Float.parseFloat(amountStr);
                // Example: with loanData bounds "5" and "1000", an amount of "0.50" fails and
                // "500" passes.
                Float amountMin = Float.parseFloat(this.loanData.getMinAmount());
                Float amountMax = Float.parseFloat(this.loanData.getMaxAmount());
                if (amountPay < amountMin || amountPay > amountMax) {
                    str = "El monto ingresado debe estar entre S/ " + amountMin + " - S/ " + amountMax;
                }
            }
            // An empty message means the amount passed; the progress dialog opens before the
            // thread starts, and the return skips the message display below.
            if (str.isEmpty()) {
                this.dialogs.showProgress(getContext(), "Procesando");
                // The task gets the cleaned amount string, not the raw input text.
                new Thread(new LoanFeeTask(this, amountStr)).start();
                return;
            }
            this.dialogs.showMessage(getContext(), str);
            return;

        } else if (view == this.backButton) {
            FragmentManager fm = getActivity().getSupportFragmentManager();

            // Back button: rebuilds the previous step from product, productName and dueDate in an
            // animated replace instead of popping the back stack.
            FragmentTransaction ft = FragmentUtils.beginAnimated(fm, R.anim.from_left, R.anim.to_right, R.anim.from_right, R.anim.to_left);
            ft.replace(R.id.content_frame, new PayLoanCompanyFragment(product, productName, dueDate));
            ft.commit();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores every field saved in onSaveInstanceState; because onCreate runs before
        // onCreateView, loanData is back in place before the views read it.
        if (savedInstanceState != null) {
            this.product = (CompanyOrder) savedInstanceState.getSerializable("product");
            this.loanData = (ServiceDetail) savedInstanceState.getSerializable("loanData");
            this.productName = savedInstanceState.getString("productName");
            this.loanNumber = savedInstanceState.getString("loanNumber");
            this.dueDate = savedInstanceState.getString("dueDate");
            this.paymentId = savedInstanceState.getString("paymentId");
            this.totalDebt = savedInstanceState.getString("totalDebt");
            this.minAmount = savedInstanceState.getString("minAmount");
            this.maxAmount = savedInstanceState.getString("maxAmount");
            // Unchecked cast; the stored value is the ArrayList copy or null.
            this.debts = (List<DebtItem>) savedInstanceState.getSerializable("debts");
        }
        // Back press pops the back stack, or replaces the content frame when it is empty
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                FragmentManager fm = LoanDebtPaymentFragment.this.getActivity().getSupportFragmentManager();
                int position = fm.getBackStackEntryCount();

                if (position > 0) {
                    fm.popBackStack();

                } else {
                    FragmentNavigator.replaceInFrame(fm.beginTransaction(), R.id.content_frame);
                }
            }
        };

        // Registering with this fragment as lifecycle owner keeps the callback active only while
        // the fragment is started and removes it when the fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }
}
