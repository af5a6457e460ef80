/*
 * Second step of a financial-service payment. It shows the chosen service and either a free amount
 * field or a list of pending debts, then checks the amount on continue and starts a
 * PaymentRequestTask on a background thread to get the final amount and commission. A constructor,
 * or onCreate from the saved bundle, must fill the data fields (above all service) before
 * onCreateView reads them. In the online branch the debt adapter's listener writes selectedDebt
 * and may fill amountInput, and onClick reads both. PaymentRequestTask reads this fragment's
 * public fields directly and, on success, replaces it with FinancialPinFragment.
 */
package app.payment7;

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

import com.zentelix.bim.R;
import com.zentelix.bim.inicio.InicioFragment;
import com.zentelix.bim.utils.FormEditText;

import java.util.List;

import app.favorites.DebtCardAdapter;
import analytics.AnalyticsTracker;
import app.core.DialogHelper;
import app.core.InputTypes;
import app.core.util.FragmentHelper;
import payment.DebtItem;
import payment.ServiceDetail;
import app.core.util.FragmentHelper;
import app.navigation.FragmentUtils;

/**
 * Fields are public because PaymentRequestTask reads service, title, sourceKey and the other data
 * fields, and writes selectedDebt, straight from the fragment instance.
 */
public class FinancialPaymentStep2Fragment extends Fragment implements View.OnClickListener {
    public String sourceKey;
    public TextView labelTitleCollection, labelTotalDebt;
    public ConstraintLayout viewTotalDebt, viewDebt;
    public TextView labelTitle;
    public ImageView menuButton;
    public RecyclerView debtList;
    public String title;
    public ImageView logoImage;
    public TextView labelCustomText, labelServiceName;
    public TextView continueButton;
    public String sourceName, identifierLabel, paramOrdinal, paramValue, extraData;
    public ServiceDetail service;
    public FormEditText amountInput;
    public DebtCardAdapter adapter;
    public AnalyticsTracker tracker;
    /**
     * Debts shown in the online branch. The partial-payment range check in onClick takes the first
     * element's total as its upper limit.
     */
    public List<DebtItem> debts;
    public DialogHelper dialogHelper = new DialogHelper();
    /**
     * Set only by the adapter listener when a debt card is tapped. It stays null if nothing is
     * tapped, and it is not part of the saved state, so it is null after the fragment is
     * re-created.
     */
    public DebtItem selectedDebt;
    public static final int UNSET_CODE = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_financial_servicio2, container, false);
        
        // Created with each view. onResume uses it, which works because onResume always follows
        // onCreateView.
        tracker = new AnalyticsTracker(getActivity());

        menuButton = (ImageView) rootView.findViewById(R.id.burger);
        labelTitle = (TextView) rootView.findViewById(R.id.labelTitleFragment);
        logoImage = (ImageView) rootView.findViewById(R.id.logo);
        labelCustomText = (TextView) rootView.findViewById(R.id.labelCustomTxt);
        labelServiceName = (TextView) rootView.findViewById(R.id.labelServiceName);
        amountInput = (FormEditText) rootView.findViewById(R.id.inputAmountToPay);
        labelTotalDebt = (TextView) rootView.findViewById(R.id.labelTotalDebt);
        viewTotalDebt = (ConstraintLayout) rootView.findViewById(R.id.viewTotalDebt);
        viewDebt = (ConstraintLayout) rootView.findViewById(R.id.viewDebt);
        labelTitleCollection = (TextView) rootView.findViewById(R.id.labelTitleCollection);
        debtList = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        continueButton = (TextView) rootView.findViewById(R.id.continuar2);
        logoImage.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);

        // service must already be set here, from a constructor or from the restored bundle, since
        // its getters fill the labels right away.
        labelTitle.setText(title);
        labelCustomText.setText(service.getInputText());
        labelServiceName.setText(service.getService());
        // The total-debt label gets an "S/ " prefix followed by extraData, through FragmentHelper.
        FragmentHelper.appendAndShow(FragmentHelper.builderOf("S/ "), extraData, labelTotalDebt);
        // Services without the online type get a free, focusable amount field with the service's
        // currency properties and no debt views. Online services show the total and the debt list
        // instead.
        if (!FragmentHelper.hasType(service, "online")) {
            amountInput.setFocusable(true);
            amountInput.setFocusableInTouchMode(true);
            amountInput.setProperties(service.getCurrencyType());
            viewTotalDebt.setVisibility(View.GONE);
            viewDebt.setVisibility(View.GONE);
        } else {
            // For online services the field is editable only with partial payment. Otherwise it
            // cannot take focus, gets InputTypes.none, and its value comes from the tapped debt in
            // the listener below.
            amountInput.setFocusable(service.isPartialPayment());
            amountInput.setFocusableInTouchMode(service.isPartialPayment());
            amountInput.setProperties(service.isPartialPayment() ? service.getCurrencyType() : InputTypes.none);
            // The list heading depends on partial payment: with it the list is a pending-debts
            // listing, without it the user must pick one payment.
            labelTitleCollection.setText(service.isPartialPayment() ? "Listado de deudas pendientes de pago" : "Selecciona el pago que realizarás");
            viewTotalDebt.setVisibility(View.VISIBLE);
            viewDebt.setVisibility(View.VISIBLE);
            debtList.setLayoutManager(new LinearLayoutManager(getContext()));
            // The adapter gets the same debts list the listener indexes, so a tap position maps
            // straight to debts.get(position).
            adapter = new DebtCardAdapter(debts, getContext(), service.isPartialPayment());
            debtList.setAdapter(adapter);
            // This records the tapped debt and, without partial payment, fills the amount field.
            adapter.listener = position -> {
                selectedDebt = debts.get(position);
                if (!service.isPartialPayment()) {
                    // Only for full payment does the tapped debt's total become the amount. With
                    // partial payment the amount the user typed is kept, and the tap only records
                    // selectedDebt.
                    amountInput.setText(selectedDebt.getTotalAmount());
                }
            };
            amountInput.setProperties(service.isPartialPayment() ? service.getCurrencyType() : InputTypes.none);
        }

        return rootView;
    }

    /**
     * Saves every constructor-supplied field under the keys onCreate reads back. A key renamed on
     * only one side would come back as null.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("sourceKey", this.sourceKey);
        outState.putString("title", this.title);
        outState.putSerializable("service", this.service);
        outState.putString("sourceName", this.sourceName);
        outState.putString("identifierLabel", this.identifierLabel);
        outState.putString("paramOrdinal", this.paramOrdinal);
        outState.putString("paramValue", this.paramValue);
        outState.putString("extraData", this.extraData);
        // The cast needs the debts list object to implement Serializable. A null list is simply
        // stored as null.
        outState.putSerializable("debts", (java.io.Serializable) this.debts);
    }

    @Override
    public void onResume() {
        super.onResume();
        tracker.logEvent("PagaFinanciera Paso2");
    }

    @Override
    public void onClick(View v) {
        // The logo replaces the content frame with the home screen without touching the back
        // stack.
        if (v == logoImage) {
            InicioFragment inicioFragment = new InicioFragment();
            FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction =
                    supportFragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.content_frame, inicioFragment);
            fragmentTransaction.commit();
        }

        if (v == menuButton) {
            ((DrawerLayout) getActivity().findViewById(R.id.drawer_layout)).openDrawer(Gravity.LEFT);
        }
        // The checks below take the first matching case, so at most one error message is produced.
        if(v == continueButton){
            dialogHelper.hideKeyboard(getActivity());
            // The text goes through cleanAmount first. The cleaned string, not the raw text, is
            // both checked here and posted by PaymentRequestTask.
            String totalDebt = dialogHelper.cleanAmount(amountInput.getText().toString());
            String errorMessage = "";

            // An empty amount means, for an online service, that no debt was tapped; otherwise
            // that nothing was typed. The message asks for the matching action.
            if(totalDebt.isEmpty()){
                errorMessage = FragmentHelper.hasType(service, "online") ?
                        "Debes seleccionar uno de los recibos a pagar." :
                        "Debes ingresar el monto a pagar.";
            }else if(service.isPartialPayment() && service.getType().equals("online") && debts.size() > 0){
                // Online partial payment with at least one debt: the range is 1.00 up to the first
                // debt's total, both ends inclusive. Example: a first total of "150.00" with input
                // 200 gives the range message, while 100 passes.
                DebtItem totalDebtItem = debts.get(0);
                Float intentedAmount = Float.parseFloat(totalDebt);
                Float minAmountPayment = Float.parseFloat("1.00");
                Float maxAmountPayment = Float.parseFloat(totalDebtItem.getTotalAmount());
                if(intentedAmount < minAmountPayment || intentedAmount > maxAmountPayment) {
                    errorMessage = FragmentUtils.concatValues("El monto ingresado debe estar entre S/ ", minAmountPayment, " - S/ ", maxAmountPayment);
                }
            }else if(service.isPartialPayment() || service.getType().equals("offline")){
                // Any other partial payment, or an "offline" service, uses the service's own
                // minimum and maximum. A service that is neither partial nor of "offline" type
                // gets no range check here, because its amount comes from a tapped debt.
                Float intentedAmount = Float.parseFloat(totalDebt);
                Float minAmountPayment = Float.parseFloat(service.getMinAmount());
                Float maxAmountPayment = Float.parseFloat(service.getMaxAmount());
                if(intentedAmount < minAmountPayment || intentedAmount > maxAmountPayment) {
                    errorMessage = FragmentUtils.concatValues("El monto ingresado debe estar entre S/ ", minAmountPayment, " - S/ ", maxAmountPayment);
                }
            }
            if(errorMessage.isEmpty()) {
                // The progress dialog is shown before the thread starts. PaymentRequestTask hides
                // it when its result or error reaches the UI thread.
                dialogHelper.showProgress(getContext(), "Procesando");
                // The network call runs off the main thread, with the cleaned amount string.
                new Thread(new PaymentRequestTask(this, totalDebt)).start();

            }else{
                dialogHelper.showMessage(getContext(), errorMessage);
            }
        }
    }

    /**
     * Used by the system when it re-creates the fragment; the fields come back in onCreate.
     */
    public FinancialPaymentStep2Fragment() {
    }

    /**
     * Shorter form: identifierLabel, paramValue, extraData and debts stay null.
     */
    public FinancialPaymentStep2Fragment(String sourceTitle, String source, ServiceDetail service,
                                         String nroServicio, String typeParam) {
        this.sourceKey = source;
        this.title = sourceTitle;
        this.service = service;
        this.sourceName = nroServicio;
        this.paramOrdinal = typeParam;
    }
    
    /**
     * Sets every data field that onSaveInstanceState stores. The debts list is kept by reference,
     * so the adapter and listener work on the caller's list object.
     */
    public FinancialPaymentStep2Fragment(String sourceTitle, String source, ServiceDetail service,
                                         String nroServicio, String identifierLabel, String typeParam,
                                         String paramValue, String extraData, List<DebtItem> debts){
        this.sourceKey = source;
        this.title = sourceTitle;
        this.service = service;
        this.sourceName = nroServicio;
        this.identifierLabel = identifierLabel;
        this.paramOrdinal = typeParam;
        this.paramValue = paramValue;
        this.extraData = extraData;
        this.debts = debts;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            this.sourceKey = savedInstanceState.getString("sourceKey");
            this.title = savedInstanceState.getString("title");
            this.service = (ServiceDetail) savedInstanceState.getSerializable("service");
            this.sourceName = savedInstanceState.getString("sourceName");
            this.identifierLabel = savedInstanceState.getString("identifierLabel");
            this.paramOrdinal = savedInstanceState.getString("paramOrdinal");
            this.paramValue = savedInstanceState.getString("paramValue");
            this.extraData = savedInstanceState.getString("extraData");
            // Unchecked cast of the list stored under "debts" by onSaveInstanceState.
            this.debts = (List<DebtItem>) savedInstanceState.getSerializable("debts");
        }

        // Back always replaces this screen with PaymentServiceFragment for the same sourceKey
        // instead of popping the back stack. The callback is enabled from the start and runs
        // before the activity's default back handling while this fragment is started.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction =
                        supportFragmentManager.beginTransaction();
                fragmentTransaction.replace(
                        R.id.content_frame, new PaymentServiceFragment(sourceKey));
                fragmentTransaction.commit();
            }
        };

        // Passing this fragment as lifecycle owner removes the callback when the fragment is
        // destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }
}
