/*
 * Shows the debt step of a service payment: the service and client name, the total owed, a receipt
 * list and an amount field, then checks the amount before handing it to a background
 * ServiceCallTask. The constructors fill the model fields when the fragment is first created, and
 * onCreate restores the same fields from the bundle that onSaveInstanceState writes, so
 * onCreateView reads service, totalAmount and receipts whichever path ran. Which views show
 * depends on whether the service is "online" and allows partial payment, and onClick applies the
 * matching amount rules. Back handling depends on sourceMode: "FAVORITOS" pops the back stack,
 * while other modes leave this screen for another one.
 */
package app.voucher;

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

import com.zentelix.bim.R;
import com.zentelix.bim.inicio.InicioFragment;
import com.zentelix.bim.utils.FormEditText;

import app.async.ServiceCallTask;
import app.core.DialogHelper;
import app.core.InputTypes;
import app.core.util.FragmentHelper;
import app.dispatch.CallbackDispatcher;
import app.favorites.DebtCardCompactAdapter;
import app.navigation.DispatchCallable;
import app.navigation.FragmentUtils;
import navigation.FragmentNavigator;
import payment.CompanyOrder;
import payment.DebtItem;
import payment.ServiceDetail;
import analytics.AnalyticsTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * One onClick serves the logo, menu, continue and back views, telling them apart by comparing the
 * clicked view by identity with the fields set in onCreateView.
 */
public class ServiceDebtFragment extends Fragment implements View.OnClickListener {
    // Componentes
    public ImageView logoImage;
    public ImageView menuButton;
    public TextView clientNameLabel;
    public TextView serviceNameLabel;
    public TextView totalDebtLabel;
    public TextView continueButton;
    public TextView customTextLabel;
    public TextView favoriteLabel;
    public FormEditText amountInput;
    public RecyclerView debtList;
    public LinearLayout backLayout;
    public ConstraintLayout amountContainer;
    public ConstraintLayout totalDebtContainer;
    public ConstraintLayout debtContainer;
    public DebtCardCompactAdapter adapter;
    public ProgressBar progressBar;
    public DialogHelper dialogHelper = new DialogHelper();
    public static final int DEFAULT_ZERO = 0;
    /**
     * The empty default keeps the equals("FAVORITOS") checks in onCreateView, onClick and the back
     * callback false rather than failing for the constructors that don't take a sourceMode.
     */
    public String sourceMode = "";
    public String favoriteAlias ="";
    // Model
    public ServiceDetail service;
    public CompanyOrder paymentInfo;
    public String serviceId;
    public String serviceName;
    public String customerCode;
    public String period;
    public String totalAmount;
    /**
     * Backs the receipt adapter for online services; onClick reads its size only in the online
     * partial-payment branch.
     */
    public List<DebtItem> receipts;
    public DebtItem selectedDebt;
    /**
     * minAmount and maxAmount are parsed with Float.parseFloat in onClick and bound online partial
     * payments that have receipts; other cases use the service's own bounds.
     */
    public String minAmount;
    public String maxAmount;
    public AnalyticsTracker analytics;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_paga_servicio2_deuda, container, false);

        // Inicializar los componentes de la interfaz
        analytics = new AnalyticsTracker(getActivity());
        menuButton = view.findViewById(R.id.burger);
        logoImage = view.findViewById(R.id.logo);
        clientNameLabel = view.findViewById(R.id.labelClientName);
        debtList = view.findViewById(R.id.recyclerView);
        continueButton = view.findViewById(R.id.continuar2);
        backLayout = view.findViewById(R.id.back);
        progressBar = view.findViewById(R.id.progressBar);
        ScrollView scrollView = view.findViewById(R.id.scrollView);
        amountContainer = view.findViewById(R.id.montoContainer);
        totalDebtContainer = view.findViewById(R.id.viewTotalDebt);
        amountInput = view.findViewById(R.id.inputAmountToPay);
        serviceNameLabel = view.findViewById(R.id.labelServiceName);
        totalDebtLabel = view.findViewById(R.id.labelTotalDebt);
        customTextLabel = view.findViewById(R.id.labelCustomTxt);
        debtContainer = view.findViewById(R.id.viewDebt);
        favoriteLabel = view.findViewById(R.id.labelFavorito);

        progressBar.setProgress(35);

        // Agregar listeners
        logoImage.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        // Mostrar el nombre del servicio
        clientNameLabel.setText(service.getService());
        customTextLabel.setText(service.getInputText());
        serviceNameLabel.setText(service.getService());
        // Mostrar la deuda total del recibo
        FragmentNavigator.appendAndSetText(FragmentHelper.newBuilder("S/ "), totalAmount, totalDebtLabel);
        // Si el servicio es online
        if (FragmentNavigator.hasType(service,"online")) {
            // Poner el foco en el monto a pagar si es pago parcial o no
            amountInput.setFocusable(service.isPartialPayment());
            // For online services the amount can be typed only with partial payment; without it
            // the field takes no focus and gets InputTypes.none, so the user can't type in it.
            amountInput.setFocusableInTouchMode(service.isPartialPayment());
            // Aplicar formato de monto a pagar si es pago parcial o no
            amountInput.setProperties(service.isPartialPayment() ? service.getCurrencyType() : InputTypes.none);
            // Mostrar la lista de recibos
            debtList.setLayoutManager(new LinearLayoutManager(getContext()));
            // The adapter gets the same partial-payment flag that decides whether the amount field
            // is editable.
            adapter = new DebtCardCompactAdapter(receipts, getContext(), service.isPartialPayment());
            debtList.setAdapter(adapter);
            // Events from the receipt adapter and from amountInput come back to this fragment
            // through dispatcher objects that hold a reference to it.
            adapter.listener = new CallbackDispatcher(this, 14);
            amountInput.setProperties(new DispatchCallable(this, 16));
            // Si es pago parcial mostrar labels de cantidad y deuda total
            if (service.isPartialPayment()) {
                // With partial payment the total, the amount field and the service's custom input
                // text are shown; without it all three are hidden.
                totalDebtContainer.setVisibility(View.VISIBLE);
                amountContainer.setVisibility(View.VISIBLE);
                customTextLabel.setVisibility(View.VISIBLE);
            } else {
                totalDebtContainer.setVisibility(View.GONE);
                amountContainer.setVisibility(View.GONE);
                customTextLabel.setVisibility(View.GONE);
            }
        } else {

            // Non-online services always take a typed amount in the service's currency format; the
            // receipt list and total are hidden, while amountContainer and customTextLabel keep
            // their layout visibility.
            amountInput.setFocusable(true);
            amountInput.setFocusableInTouchMode(true);
            amountInput.setProperties(service.getCurrencyType());
            // Quitar los labels y lista de recibos
            totalDebtContainer.setVisibility(View.GONE);
            debtContainer.setVisibility(View.GONE);
        }
        // Si el modo es de favoritos
        if(sourceMode.equals("FAVORITOS")){
            // Only favorites mode shows the saved alias; otherwise the label keeps its layout
            // visibility.
            favoriteLabel.setText(favoriteAlias);
            favoriteLabel.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Each key here must match the one read back in onCreate; a renamed key would bring that
        // field back as null after re-creation.
        outState.putString("sourceMode", sourceMode);
        outState.putString("favoriteAlias", favoriteAlias);
        // ServiceDetail and CompanyOrder implement Serializable, since putSerializable requires
        // it.
        outState.putSerializable("service", service);
        outState.putSerializable("paymentInfo", paymentInfo);
        outState.putString("serviceId", serviceId);
        outState.putString("serviceName", serviceName);
        outState.putString("customerCode", customerCode);
        outState.putString("period", period);
        outState.putString("totalAmount", totalAmount);
        // Copying into an ArrayList gives putSerializable a Serializable type whatever List
        // implementation was passed in; a null list is stored as null.
        outState.putSerializable("receipts", receipts == null ? null : new ArrayList<>(receipts));
        outState.putSerializable("selectedDebt", selectedDebt);
        outState.putString("minAmount", minAmount);
        outState.putString("maxAmount", maxAmount);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs the screen on every resume, including a return from the background; analytics is
        // set in onCreateView, which runs before onResume.
        analytics.trackScreen("PagaServicio Paso2");
    }

    @Override
    public void onClick(View v) {
        Fragment fragment;
        //Botón ir a principal
        if (v == logoImage) {
            // Replaces the content frame with the home fragment without adding to the back stack.
            fragment = new InicioFragment();
            FragmentManager fragmentManager;
            fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.content_frame,fragment);
            fragmentTransaction.commit();
        }
        //Botón hamburguesa
        else if (v == menuButton) {
            // Needs the activity layout to contain drawer_layout; the drawer opens from the left
            // edge.
            DrawerLayout drawer = getActivity().findViewById(R.id.drawer_layout);
            drawer.openDrawer(Gravity.LEFT);
        }
        // Continuar
        else if (v == continueButton) {
            // The keyboard is hidden and focus dropped from amountInput before its text is read
            // and a dialog may appear.
            dialogHelper.hideKeyboard(v);
            amountInput.clearFocus();
            // Obtener el monto a pagar
            String amount = dialogHelper.normalizeAmount(amountInput.getText().toString());
            // Crear variable
            String errorMessage = "";
            // Si el campo del monto está vacío
            if (amount.isEmpty()) {
                if (FragmentNavigator.hasType(service,"online")) {
                    errorMessage = "Debes seleccionar uno de los recibos a pagar.";
                } else {
                    errorMessage = "Debes ingresar el monto a pagar.";
                }
            }
            // Si el servicio es online y se pueden hacer pagos parciales y la lista de recibos > 0
            else if (service.isPartialPayment() && service.getType().equals("online") && receipts.size() > 0) {
                DebtItem debt = receipts.get(0);
                Float amountToPay = Float.parseFloat(amount);
                Float min = Float.parseFloat(minAmount);
                Float max = Float.parseFloat(maxAmount);
                if (amountToPay < min || amountToPay > max) {
                    errorMessage = "El monto ingresado debe estar entre S/ " + min + " - S/ " + max;
                }
            }
            // Si se puede hacer pagos parciales o el servicio es offline
            else if (service.isPartialPayment() || service.getType().equals("offline")) {
                Float amountToPay = Float.parseFloat(amount);
                Float min = Float.parseFloat(service.getMinAmount());
                Float max = Float.parseFloat(service.getMaxAmount());
                if (amountToPay < min || amountToPay > max) {
                    errorMessage = "El monto ingresado debe estar entre S/ " + min + " - S/ " + max;
                }
            }
            // Si todos los campos están llenos pasar al siguiente paso
            if (errorMessage.isEmpty()) {
                dialogHelper.showLoading(getContext(), "Procesando");
                new Thread(new ServiceCallTask(this, amount, 4)).start();
            } else {
                dialogHelper.showMessage(getContext(), errorMessage);
            }
        }
        //Botón regresar
        else if (v == backLayout) {
            // paymentInfo is set only by the constructors without sourceMode, or restored from the
            // bundle; those constructors leave sourceMode empty, so they reach the else branch
            // that needs paymentInfo.
            if (sourceMode.equals("FAVORITOS")) {
                getActivity().getSupportFragmentManager().popBackStack();
            } else {
                // Unlike the system back button, which goes home, this button returns to the
                // company screen with the same order, service id and customer code.
                fragment = new PayServiceCompanyFragment(paymentInfo, serviceId,customerCode);
                FragmentManager fragmentManager;
                fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = FragmentUtils.createAnimatedTransaction(fragmentManager,R.anim.from_left,R.anim.to_right,R.anim.from_right,R.anim.to_left);
                fragmentTransaction.replace(R.id.content_frame,fragment);
                fragmentTransaction.commit();
            }
        }
    }

    /**
     * Used by the system when it re-creates the fragment; the fields come back in onCreate.
     */
    public ServiceDebtFragment() {
    }

    /**
     * Leaves totalAmount, receipts, the bounds and serviceName null, and sourceMode empty.
     */
    public ServiceDebtFragment(CompanyOrder paymentInfo,ServiceDetail service, String serviceId, String customerCode) {
        this.service = service;
        this.paymentInfo = paymentInfo;
        this.serviceId = serviceId;
        this.customerCode = customerCode;
    }

    /**
     * Full non-favorites variant carrying the debt data that onCreateView and onClick read.
     */
    public ServiceDebtFragment(CompanyOrder paymentInfo, ServiceDetail service, String serviceId, String serviceName, String customerCode, String period, String totalAmount, List<DebtItem> receipts, String minAmount, String maxAmount) {
        this.service = service;
        this.paymentInfo = paymentInfo;
        this.serviceId = serviceId;
        this.serviceName = serviceName;
        this.customerCode = customerCode;
        this.period = period;
        this.totalAmount = totalAmount;
        this.receipts = receipts;
        this.minAmount = minAmount;
        this.maxAmount = maxAmount;
    }

    /**
     * Favorites variant without paymentInfo or debt data.
     */
    public ServiceDebtFragment(ServiceDetail service, String serviceId, String customerCode, String sourceMode, String favoriteAlias) {
        this.service = service;
        this.serviceId = serviceId;
        this.customerCode = customerCode;
        this.sourceMode = sourceMode;
        this.favoriteAlias = favoriteAlias;
    }

    /**
     * Favorites variant carrying the debt data but no paymentInfo.
     */
    public ServiceDebtFragment(ServiceDetail service, String serviceId, String serviceName, String customerCode, String period, String totalAmount, List<DebtItem> receipts, String minAmount, String maxAmount, String sourceMode,String favoriteAlias) {
        this.service = service;
        this.serviceId = serviceId;
        this.serviceName = serviceName;
        this.customerCode = customerCode;
        this.period = period;
        this.totalAmount = totalAmount;
        this.receipts = receipts;
        this.minAmount = minAmount;
        this.maxAmount = maxAmount;
        this.sourceMode =sourceMode;
        this.favoriteAlias = favoriteAlias;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation the bundle is null and the constructor values stand; after the system
        // re-creates the fragment through the no-argument constructor, every field comes back from
        // the keys written in onSaveInstanceState.
        if (savedInstanceState != null) {
            this.sourceMode = savedInstanceState.getString("sourceMode");
            this.favoriteAlias = savedInstanceState.getString("favoriteAlias");
            this.service = (ServiceDetail) savedInstanceState.getSerializable("service");
            this.paymentInfo = (CompanyOrder) savedInstanceState.getSerializable("paymentInfo");
            this.serviceId = savedInstanceState.getString("serviceId");
            this.serviceName = savedInstanceState.getString("serviceName");
            this.customerCode = savedInstanceState.getString("customerCode");
            this.period = savedInstanceState.getString("period");
            this.totalAmount = savedInstanceState.getString("totalAmount");
            // The stored value is the ArrayList copy made in onSaveInstanceState, so the unchecked
            // cast holds.
            this.receipts = (List<DebtItem>) savedInstanceState.getSerializable("receipts");
            this.selectedDebt = (DebtItem) savedInstanceState.getSerializable("selectedDebt");
            this.minAmount = savedInstanceState.getString("minAmount");
            this.maxAmount = savedInstanceState.getString("maxAmount");
        }
        //Manejo personalizado del botón físico de regreso (back)
        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {

                // Favorites mode pops the back stack; any other mode goes to the home screen
                // through showHome, not to the company screen that the on-screen back button
                // opens.
                if (sourceMode.equals("FAVORITOS")) {
                    getActivity().getSupportFragmentManager().popBackStack();
                } else {
                    FragmentManager fragmentManager;
                    fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    FragmentNavigator.showHome(fragmentTransaction, R.id.content_frame);

                }

            }
        };
        // Registered with this fragment as lifecycle owner, so it handles back presses only while
        // the fragment is started and is removed when it is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }
}// Fin clase
