/*
 * Walks the user through picking a loan payment target in cascading levels: a financial company,
 * then one of its services, then an identifier type, then the identifier value, before handing off
 * to the next step. The service list comes from a background PaymentRequestTask, which stores it
 * in paymentInfo and later calls populateCompanies on the UI thread. A selection in each spinner
 * fills and reveals the next level. Choosing the placeholder at index 0 hides and clears every
 * level below it. A search box offers a shortcut: picking a match sets selectedEntity and replays
 * the cascade. An identifier name and value passed to the constructor are filled in once the
 * matching service is chosen.
 */
package app.async;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zentelix.bim.R;
import com.zentelix.bim.inicio.InicioFragment;
import com.zentelix.bim.utils.FormEditText;

import app.model.ServicesResponse;
import app.core.DialogHelper;
import app.core.util.FragmentHelper;
import app.navigation.DispatchCallable;
import app.navigation.FragmentUtils;
import app.task.BackgroundTask;
import helpers.IntentFactory;
import analytics.AnalyticsTracker;
import navigation.FragmentNavigator;
import payment.ServiceDetail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class PayLoanFragment extends Fragment implements View.OnClickListener, TextWatcher, View.OnFocusChangeListener {
    public static final int DEFAULT_MODE = 0;
    public static final int CLASS_INIT;
    /**
     * Identifier name and value to fill in once the matching service is selected. Both are reset
     * to empty after use, so choosing a service again later does not refill them.
     */
    public String preselectedOption = "";
    public String preselectedValue = "";
    public TextView cancelSearchButton;
    public TextView continueButton;
    public Spinner identifierSpinner;
    /**
     * The service in play. It is set by the constructor, a search pick or the service spinner. The
     * company listener reads it to drive preselection, and continue reads it for the length rules.
     */
    public ServiceDetail selectedEntity;
    public FormEditText identifierInput;
    public ConstraintLayout companyLayout;
    public Spinner companySpinner;
    public EditText searchInput;
    public ImageView logoView;
    public ConstraintLayout identifierLayout;
    /**
     * Stays null until the background load finishes, so the search watcher ignores typing before
     * then.
     */
    public ServicesResponse paymentInfo;
    public ConstraintLayout serviceIdentifierLayout;
    public DialogHelper loader = new DialogHelper();
    public ImageView menuButton;
    public ListView servicesList;
    public AnalyticsTracker tracker;
    public ConstraintLayout serviceLayout;
    /**
     * Services of the chosen company in spinner order. Spinner positions are one higher than these
     * indexes because of the placeholder.
     */
    public List<ServiceDetail> filteredServices = new ArrayList<>();
    /**
     * Kept parallel to the rows of servicesList: row n shows entry n.
     */
    public ArrayList<ServiceDetail> searchResults = new ArrayList<>();
    public Spinner serviceSpinner;
    public TextView identifierLabel;
    public ScrollView contentScroll;

    static {
        CLASS_INIT = 0;
    }

    /**
     * Used by the system when it re-creates the fragment; the fields come back in onCreate.
     */
    public PayLoanFragment() {
    }

    /**
     * Every colon is removed from the option, for example "Label:" becomes "Label", before it is
     * looked up with indexOf in the identifier list.
     */
    public PayLoanFragment(ServiceDetail serviceDetail, String str, String str2) {
        this.selectedEntity = serviceDetail;
        this.preselectedOption = str.replace(":", "");
        this.preselectedValue = str2;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same keys that onCreate reads back. ServiceDetail must be Serializable
        // for putSerializable to accept it.
        outState.putSerializable("selectedEntity", selectedEntity);
        outState.putString("preselectedOption", preselectedOption);
        outState.putString("preselectedValue", preselectedValue);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_paga_prestamo1, container, false);
        this.tracker = new AnalyticsTracker(getActivity());
        this.logoView = (ImageView) inflate.findViewById(R.id.logo);
        this.menuButton = (ImageView) inflate.findViewById(R.id.burger);
        this.searchInput = (EditText) inflate.findViewById(R.id.inputSearch);
        this.cancelSearchButton = (TextView) inflate.findViewById(R.id.btnCancelSearch);
        this.contentScroll = (ScrollView) inflate.findViewById(R.id.viewContent);
        this.servicesList = (ListView) inflate.findViewById(R.id.listViewServices);
        this.companyLayout = (ConstraintLayout) inflate.findViewById(R.id.viewEmpresa);
        this.companySpinner = (Spinner) inflate.findViewById(R.id.spn2);
        this.serviceLayout = (ConstraintLayout) inflate.findViewById(R.id.viewServicio);
        this.serviceSpinner = (Spinner) inflate.findViewById(R.id.spn3);
        this.serviceIdentifierLayout = (ConstraintLayout) inflate.findViewById(R.id.viewServicioIden);
        this.identifierSpinner = (Spinner) inflate.findViewById(R.id.identificador);
        this.identifierLayout = (ConstraintLayout) inflate.findViewById(R.id.viewIdentificador);
        this.identifierLabel = (TextView) inflate.findViewById(R.id.labelIdentifierTitle);
        this.identifierInput = (FormEditText) inflate.findViewById(R.id.labelIdentifierCode);
        this.continueButton = (TextView) inflate.findViewById(R.id.continuar);
        // Levels appear only as earlier choices are made.
        this.companyLayout.setVisibility(View.GONE);
        this.serviceLayout.setVisibility(View.GONE);
        this.serviceIdentifierLayout.setVisibility(View.GONE);
        this.identifierLayout.setVisibility(View.GONE);
        this.logoView.setOnClickListener(this);
        this.menuButton.setOnClickListener(this);
        this.searchInput.addTextChangedListener(this);
        this.searchInput.setOnFocusChangeListener(this);
        this.cancelSearchButton.setOnClickListener(this);
        this.continueButton.setOnClickListener(this);
        this.companySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                // Position 0 is the "Selecciona" placeholder. Any real company rebuilds the
                // service spinner from paymentInfo.
                if (PayLoanFragment.this.companySpinner.getSelectedItemPosition() != 0) {
                    PayLoanFragment payLoanFragment = PayLoanFragment.this;
                    String company = payLoanFragment.companySpinner.getSelectedItem().toString();
                    ArrayList<ServiceDetail> companyServices = new ArrayList<>();
                    // Filters by exact company name. For example, services (A,x), (A,y) and (B,z)
                    // with company A give filteredServices [x,y] and spinner items
                    // ["Selecciona","x","y"].
                    for (ServiceDetail serviceDetail : payLoanFragment.paymentInfo.services) {
                        if (serviceDetail.getCompany().equals(company)) {
                            companyServices.add(serviceDetail);
                        }
                    }
                    payLoanFragment.filteredServices = companyServices;
                    ArrayList arrayList = new ArrayList();
                    arrayList.add(0, "Selecciona");
                    for (ServiceDetail serviceDetail : payLoanFragment.filteredServices) {
                        arrayList.add(serviceDetail.getService());
                    }
                    ArrayAdapter arrayAdapter = new ArrayAdapter<>(payLoanFragment.getContext(), android.R.layout.simple_spinner_dropdown_item, arrayList);
                    payLoanFragment.serviceSpinner.setAdapter(arrayAdapter);
                    payLoanFragment.serviceLayout.setVisibility(View.VISIBLE);
                    // When a service was preselected by the constructor or a search pick, the
                    // cascade continues on its own instead of waiting for the user.
                    ServiceDetail serviceDetail = payLoanFragment.selectedEntity;
                    if (serviceDetail != null) {
                        // An unavailable service shows its status description. The dialog action,
                        // ClearSelectionTask kind 0, then drops selectedEntity.
                        if (serviceDetail.getStatus().equals("NO_DISPONIBLE")) {
                            payLoanFragment.loader.showMessageWithAction(payLoanFragment.getContext(), payLoanFragment.selectedEntity.getStatusDescription(), new ClearSelectionTask(payLoanFragment, 0));
                            return;
                        } else {
                            // indexOf gives -1 for a service name not in the list, and Math.max
                            // turns that into the placeholder 0. The false argument skips the
                            // animation, and the new position is handled by the service listener.
                            payLoanFragment.serviceSpinner.setSelection(Math.max(arrayList.indexOf(payLoanFragment.selectedEntity.getService()), 0), false);
                            return;
                        }
                    }
                    return;
                }
                // Placeholder chosen: every lower level is hidden and the typed identifier is
                // cleared, so stale input cannot be submitted.
                PayLoanFragment.this.serviceLayout.setVisibility(View.GONE);
                PayLoanFragment.this.identifierLayout.setVisibility(View.GONE);
                PayLoanFragment.this.serviceIdentifierLayout.setVisibility(View.GONE);
                PayLoanFragment.this.identifierInput.setText("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        this.serviceSpinner.setOnItemSelectedListener(new SpinnerListener(this) {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                if (PayLoanFragment.this.serviceSpinner.getSelectedItemPosition() != 0) {
                    PayLoanFragment payLoanFragment = PayLoanFragment.this;
                    // Spinner position i maps to filteredServices index i-1 because of the
                    // placeholder. For example, position 2 picks the company's second service.
                    payLoanFragment.selectedEntity = (ServiceDetail) payLoanFragment.filteredServices.get(i - 1);
                    if (payLoanFragment.selectedEntity.getStatus().equals("NO_DISPONIBLE")) {
                        payLoanFragment.loader.showMessageWithAction(payLoanFragment.getContext(), payLoanFragment.selectedEntity.getStatusDescription(), new DispatchCallable(this, 9));
                        return;
                    }
                    // Identifier choices come from the selected service, again behind a
                    // "Selecciona" placeholder at index 0.
                    ArrayList arrayList = new ArrayList(Arrays.asList(payLoanFragment.selectedEntity.getIdentifiers()));
                    arrayList.add(0, "Selecciona");
                    ArrayAdapter arrayAdapter = new ArrayAdapter<>(payLoanFragment.getContext(), android.R.layout.simple_spinner_dropdown_item, arrayList);
                    payLoanFragment.identifierSpinner.setAdapter(arrayAdapter);
                    payLoanFragment.serviceIdentifierLayout.setVisibility(View.VISIBLE);
                    // Applies the service's id format and maximum length to the input. The minimum
                    // length is checked only when continue is pressed.
                    payLoanFragment.identifierInput.setProperties(payLoanFragment.selectedEntity.getIdFormat(), payLoanFragment.selectedEntity.getMaxLength());
                    String str = payLoanFragment.preselectedOption;
                    // The restore in onCreate can leave the option null, which this check covers.
                    // The preselection applies once and is then cleared.
                    if (str != null && !str.isEmpty()) {
                        payLoanFragment.identifierSpinner.setSelection(Math.max(arrayList.indexOf(str), 0), false);
                        payLoanFragment.identifierInput.setText(payLoanFragment.preselectedValue);
                        payLoanFragment.preselectedOption = "";
                        payLoanFragment.preselectedValue = "";
                        return;
                    }
                    return;
                }
                // Placeholder chosen: the identifier levels are hidden and the typed value is
                // cleared.
                PayLoanFragment.this.serviceIdentifierLayout.setVisibility(View.GONE);
                PayLoanFragment.this.identifierLayout.setVisibility(View.GONE);
                PayLoanFragment.this.identifierInput.setText("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        this.identifierSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                if (PayLoanFragment.this.identifierSpinner.getSelectedItemPosition() != 0) {
                    // The chosen identifier name becomes the value row's title. Continue reuses
                    // that title in its messages and passes it to the next step.
                    PayLoanFragment.this.identifierLabel.setText(PayLoanFragment.this.identifierSpinner.getSelectedItem().toString());
                    PayLoanFragment.this.identifierLayout.setVisibility(View.VISIBLE);
                    return;
                }
                PayLoanFragment.this.identifierLayout.setVisibility(View.GONE);
                PayLoanFragment.this.identifierInput.setText("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Row clicks go to ServiceItemClickListener, which relies on searchResults matching the
        // rows.
        this.servicesList.setOnItemClickListener(new ServiceItemClickListener(this));
        // The loading dialog stays until PaymentRequestTask kind 0 hides it. The load runs on its
        // own thread because it makes a blocking network call.
        this.loader.showLoading(getContext(), "Cargando Datos");
        new Thread(new PaymentRequestTask(this, 0)).start();
        return inflate;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.tracker.logScreen("PagarPrestamo Paso1");
    }

    public final void populateCompanies() {
        final ServicesResponse servicesResponse = this.paymentInfo;
        // Must run after paymentInfo is set; otherwise this fails at once.
        Objects.requireNonNull(servicesResponse);
        final ArrayList arrayList = new ArrayList();
        // Collects each company once, in first-seen order. For example, services from A, B and A
        // give ["Selecciona","A","B"].
        for (ServiceDetail serviceDetail : servicesResponse.services) {
            if (!arrayList.contains(serviceDetail.getCompany())) {
                arrayList.add(serviceDetail.getCompany());
            }
        }
        arrayList.add(0, "Selecciona");
        ArrayAdapter arrayAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, arrayList);
        this.companySpinner.setAdapter(arrayAdapter);
        this.companyLayout.setVisibility(View.VISIBLE);
        // With a preselected service, selecting its company starts the cascade through the company
        // listener.
        if (this.selectedEntity != null) {
            this.companySpinner.setSelection(Math.max(arrayList.indexOf(this.selectedEntity.getCompany()), 0), false);
        }
    }

    @Override
    public void onClick(final View view) {
        // The logo goes to the home fragment without adding to the back stack.
        if (view == this.logoView) {
            InicioFragment inicioFragment = new InicioFragment();
            FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction backStackRecord = supportFragmentManager.beginTransaction();
            int i = R.id.content_frame;
            backStackRecord.replace(i, inicioFragment);
            backStackRecord.commit();
            return;
        }
        if (view == this.menuButton) {
            ((DrawerLayout) getActivity().findViewById(R.id.drawer_layout)).openDrawer(Gravity.LEFT);
            return;
        }
        // Leaves search mode and resets the company spinner to the placeholder, which hides the
        // lower levels through the company listener.
        if (view == this.cancelSearchButton) {
            this.loader.hideKeyboard(getActivity());
            this.searchInput.setText("");
            this.companySpinner.setSelection(0);
            this.cancelSearchButton.setVisibility(View.GONE);
            this.contentScroll.setVisibility(View.VISIBLE);
            this.servicesList.setVisibility(View.GONE);
            return;
        }
        if (view == this.continueButton) {
            this.loader.hideKeyboard(getActivity());
            // The checks run in order and only the first failure is shown. An empty str means
            // every check passed.
            String str = "";
            if (this.companySpinner.getSelectedItemPosition() == 0) {
                str = "Debes seleccionar una entidad financiera.";
            } else if (this.serviceSpinner.getSelectedItemPosition() == 0) {
                str = "Debes seleccionar un servicio.";
            } else if (this.identifierSpinner.getSelectedItemPosition() == 0) {
                str = "Debes seleccionar un identificador del servicio a pagar.";
            } else if (IntentFactory.isEmpty(this.identifierInput)) {
                str = FragmentHelper.newBuilder("Debes ingresar el ").append(this.identifierLabel.getText().toString()).append(".").toString();
            } else if (this.identifierInput.getText().toString().length() < this.selectedEntity.getMinLength()) {
                str = FragmentHelper.newBuilder("El ").append(this.identifierLabel.getText().toString()).append(" debe tener un m\u00ednimo de ").append(this.selectedEntity.getMinLength()).append(" caracteres.").toString();
            }
            if (!str.isEmpty()) {
                this.loader.showMessage(getContext(), str);
                return;
            }
            // Services matched as "online" go with the typed identifier to BackgroundTask kind 26
            // on a new thread. All others go straight to step two.
            if (FragmentNavigator.matches(this.selectedEntity, "online")) {
                this.loader.showLoading(getContext(), "Procesando");
                final String obj = this.identifierInput.getText().toString();
                new Thread(new BackgroundTask(this, obj, 26)).start();
                return;
            }
            this.loader.showLoading(getContext(), "Procesando");
            final StringBuilder sb = new StringBuilder();
            // The identifier label, passed through appendViewText with ":", and the typed value
            // are handed to LoanPaymentStep2Fragment.
            final String appendViewText = FragmentUtils.appendViewText(this.identifierLabel, sb, ":");
            final String obj2 = this.identifierInput.getText().toString();
            this.loader.hideLoading();
            LoanPaymentStep2Fragment entityFragment = new LoanPaymentStep2Fragment(this.selectedEntity, appendViewText, obj2);
            FragmentManager supportFragmentManager2 = getActivity().getSupportFragmentManager();
            FragmentTransaction backStackRecord2 = supportFragmentManager2.beginTransaction();
            backStackRecord2.replace(R.id.content_frame, entityFragment);
            // Added to the back stack, so pressing back in step two returns here.
            backStackRecord2.addToBackStack(null);
            backStackRecord2.commit();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // On re-creation the fields saved in onSaveInstanceState are restored. The views are
        // rebuilt later in onCreateView, which loads the services again.
        if (bundle != null) {
            selectedEntity = (ServiceDetail) bundle.getSerializable("selectedEntity");
            preselectedOption = bundle.getString("preselectedOption");
            preselectedValue = bundle.getString("preselectedValue");
        }
        // The callback is tied to this fragment's lifecycle and enabled from the start. While the
        // fragment is active, back presses build a transaction for
        // FragmentNavigator.replaceContent with the content frame instead of using the default
        // back handling.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public final void handleOnBackPressed() {
                FragmentManager supportFragmentManager = PayLoanFragment.this.getActivity().getSupportFragmentManager();
                FragmentTransaction backStackRecord = supportFragmentManager.beginTransaction();
                FragmentNavigator.replaceContent(backStackRecord, R.id.content_frame);
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Typing before the service load finishes is ignored.
        if (this.paymentInfo != null) {
            // The query is lowercased and compared with lowercased company and service names. A
            // blank query leaves the list empty; for example, "ban" matches a company named "Banco
            // X".
            String lowerCase = this.searchInput.getText().toString().toLowerCase();
            this.searchResults.clear();
            ArrayList arrayList = new ArrayList();
            if (!lowerCase.trim().isEmpty()) {
                for (ServiceDetail serviceDetail : this.paymentInfo.services) {
                    if (serviceDetail.getCompany().toLowerCase().contains(lowerCase) || serviceDetail.getService().toLowerCase().contains(lowerCase)) {
                        this.searchResults.add(serviceDetail);
                        arrayList.add(serviceDetail.getCompany() + " - " + serviceDetail.getService());
                    }
                }
            }
            // A new adapter is set each time, so the rows always match the searchResults just
            // rebuilt.
            this.servicesList.setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_list_item_1, arrayList));
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus switches to search mode. Losing focus changes nothing; only cancel or a
        // result tap switches back.
        if (v == this.searchInput && hasFocus) {
            this.cancelSearchButton.setVisibility(View.VISIBLE);
            this.contentScroll.setVisibility(View.GONE);
            this.servicesList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Listener of the service spinner. An unavailable service's notice runs DispatchCallable kind 9
     * with this listener, which reaches the fragment through outer to clear the selection.
     */
    public abstract static class SpinnerListener implements AdapterView.OnItemSelectedListener {
        public final PayLoanFragment outer;

        public SpinnerListener(PayLoanFragment outer) {
            this.outer = outer;
        }
    }
}
