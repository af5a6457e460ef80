/*
 * Shows one company's services and lets the user pick a service, an identifier type and an
 * identifier value before going on to payment. Services go into serviceSpinner after a
 * "Selecciona" placeholder at position 0, so spinner position p maps to services.get(p - 1).
 * Choosing an available service fills identifierSpinner the same way, and choosing an identifier
 * type reveals the input. The continue button checks all three, then either starts BackgroundTask
 * on a thread for online services or opens LoanDebtPaymentFragment directly. Constructor values
 * are saved in onSaveInstanceState and read back in onCreate, since the system re-creates the
 * fragment through the empty constructor.
 */
package app.async;

import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentTransaction;

import com.zentelix.bim.R;
import com.zentelix.bim.inicio.InicioFragment;
import com.zentelix.bim.utils.FormEditText;

import app.core.DialogHelper;
import app.core.util.FragmentHelper;
import app.navigation.FragmentUtils;
import navigation.FragmentNavigator;
import helpers.IntentFactory;
import payment.CatalogResponse;
import payment.CompanyOrder;
import payment.ServiceDetail;
import analytics.AnalyticsTracker;
import app.ui.ClickGuard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

public class PayLoanCompanyFragment extends Fragment implements View.OnClickListener {
    public static final int DEFAULT_STATE = 0;
    /**
     * Position of the "Selecciona" placeholder in both spinners; a selection at this position
     * means nothing is chosen yet.
     */
    public static final int NO_SELECTION = 0;
    /**
     * Same order as serviceSpinner's entries without the placeholder, so entry p is index p - 1;
     * loadServices replaces it with the company's list.
     */
    public List<ServiceDetail> services = new ArrayList<>();
    public CompanyOrder company;
    public Spinner serviceSpinner;
    public Spinner identifierSpinner;
    public ConstraintLayout serviceSection;
    public ConstraintLayout identifierSection;
    public TextView identifierTitle;
    public FormEditText identifierInput;
    public ImageView companyLogo;
    public TextView companyNameLabel;
    public TextView categoryLabel;
    public TextView continueButton;
    public LinearLayout backButton;
    public ImageView menuButton;
    public ImageView homeButton;
    /**
     * Service currently chosen; it is null before a choice and after an unavailable service is
     * cleared. Continue reads its minimum length.
     */
    public ServiceDetail selectedService;
    public AnalyticsTracker analytics;
    /**
     * Built when the fragment is constructed, so it exists before onCreateView runs.
     */
    public DialogHelper dialogs = new DialogHelper();
    /**
     * Prefill for the identifier spinner and input, applied in setupIdentifierSpinner when
     * identifierLabel is not null.
     */
    public String identifierLabel = "";
    public String identifierValue = "";
    /**
     * Set by the search constructor. fromSearch makes onCreateView load in the background, and
     * serviceName picks the service that loadServices preselects.
     */
    public boolean fromSearch = false;
    public String serviceCode = "";
    public String companyName = "";
    public String serviceName = "";
    public CatalogResponse pendingState;

    /**
     * Used by the system when it re-creates the fragment; the fields come back in onCreate.
     */
    public PayLoanCompanyFragment() {
    }

    /**
     * Used for a search result, where only names are known, so company stays null. With fromSearch
     * true, onCreateView hands loading to a background ScreenStepTask instead of calling
     * loadServices.
     */
    public PayLoanCompanyFragment(String serviceCode, String companyName, String serviceName, boolean fromSearch) {
        this.serviceCode = serviceCode;
        this.companyName = companyName;
        this.serviceName = serviceName;
        this.fromSearch = fromSearch;
    }

    /**
     * Used when a company is picked from the list. fromSearch false makes onCreateView call
     * loadServices at once with this company. serviceName stays empty, so the name match finds no
     * service with a non-empty name. A company with a single service is still preselected by
     * position.
     */
    public PayLoanCompanyFragment(CompanyOrder company) {
        this.company = company;
        this.pendingState = this.pendingState;
        this.serviceCode = "";
        this.fromSearch = false;
    }

    /**
     * The label loses every ':' so indexOf can find it among identifierSpinner's entries; for
     * example "Referencia:" becomes "Referencia".
     */
    public PayLoanCompanyFragment(CompanyOrder company, String identifierLabel, String identifierValue) {
        this.company = company;
        this.identifierLabel = identifierLabel.replace(":", "");
        this.identifierValue = identifierValue;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_paga_prestamo_empresa, viewGroup, false);
        this.analytics = new AnalyticsTracker(getActivity());
        this.homeButton = inflate.findViewById(R.id.logo);
        this.menuButton = inflate.findViewById(R.id.burger);
        EditText searchInput = inflate.findViewById(R.id.inputSearch);
        ScrollView contentScroll = inflate.findViewById(R.id.viewContent);
        this.serviceSpinner = (Spinner) inflate.findViewById(R.id.spn3);
        this.serviceSection = (ConstraintLayout) inflate.findViewById(R.id.viewServicioIden);
        this.identifierSpinner = (Spinner) inflate.findViewById(R.id.identificador);
        this.identifierSection = (ConstraintLayout) inflate.findViewById(R.id.viewIdentificador);
        this.identifierTitle = (TextView) inflate.findViewById(R.id.labelIdentifierTitle);
        this.identifierInput = (FormEditText) inflate.findViewById(R.id.labelIdentifierCode);
        this.continueButton = (TextView) inflate.findViewById(R.id.continuar);
        this.backButton = (LinearLayout) inflate.findViewById(R.id.back);
        this.companyLogo = (ImageView) inflate.findViewById(R.id.imageCompanyLogo);
        this.companyNameLabel = (TextView) inflate.findViewById(R.id.tvCompanyName);
        this.categoryLabel = (TextView) inflate.findViewById(R.id.tvCategory);
        // The identifier input stays hidden until an identifier type is chosen in
        // identifierSpinner.
        this.identifierSection.setVisibility(View.GONE);
        this.homeButton.setOnClickListener(this);
        this.menuButton.setEnabled(false);
        this.continueButton.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
        // This listener is in place only until loadServices sets its own, which replaces it; this
        // version never fills identifierSpinner. lastPosition starts at -1, so the first event
        // always clears the identifier input.
        this.serviceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public int lastPosition = -1;

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (lastPosition != position) {
                    PayLoanCompanyFragment.this.identifierInput.setText("");
                }
                lastPosition = position;
                // Position 0 is the placeholder; any other position p maps to services.get(p - 1),
                // so p = 2 selects the second service.
                if (PayLoanCompanyFragment.this.serviceSpinner.getSelectedItemPosition() != NO_SELECTION) {
                    PayLoanCompanyFragment.this.selectedService = PayLoanCompanyFragment.this.services.get(position - 1);
                    // An unavailable service is reported with its status description. The callback
                    // given to showAlert clears the choice and resets the spinner to 0, which
                    // re-enters this method and hides the sections.
                    if (PayLoanCompanyFragment.this.selectedService.getStatus().equals("NO_DISPONIBLE")) {
                        PayLoanCompanyFragment.this.dialogs.showAlert(PayLoanCompanyFragment.this.getContext(), PayLoanCompanyFragment.this.selectedService.getStatusDescription(), new Callable<Object>() {
                            @Override
                            public Object call() throws Exception {
                                PayLoanCompanyFragment.this.selectedService = null;
                                PayLoanCompanyFragment.this.serviceSpinner.setSelection(PayLoanCompanyFragment.NO_SELECTION);
                                return null;
                            }
                        });
                        return;
                    }
                    return;
                }
                // Back at the placeholder, both sections are hidden and the input is emptied so no
                // earlier identifier remains.
                PayLoanCompanyFragment.this.identifierSection.setVisibility(View.GONE);
                PayLoanCompanyFragment.this.serviceSection.setVisibility(View.GONE);
                PayLoanCompanyFragment.this.identifierInput.setText("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        this.identifierSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public int lastPosition = -1;

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The -1 start means the first selection event leaves the input alone, so a value
                // prefilled by setupIdentifierSpinner survives. Later moves to a different
                // position clear it.
                if (lastPosition != -1 && lastPosition != position) {
                    PayLoanCompanyFragment.this.identifierInput.setText("");
                }
                lastPosition = position;
                // A real identifier type names the input: its text becomes identifierTitle, which
                // the continue messages also quote.
                if (PayLoanCompanyFragment.this.identifierSpinner.getSelectedItemPosition() != NO_SELECTION) {
                    PayLoanCompanyFragment.this.identifierTitle.setText(PayLoanCompanyFragment.this.identifierSpinner.getSelectedItem().toString());
                    PayLoanCompanyFragment.this.identifierSection.setVisibility(View.VISIBLE);
                    return;
                }
                PayLoanCompanyFragment.this.identifierSection.setVisibility(View.GONE);
                PayLoanCompanyFragment.this.identifierInput.setText("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // A fragment opened from search was built without a company, so loading runs on a
        // background ScreenStepTask behind a loading dialog. Otherwise loadServices runs at once
        // on the main thread, and any exception is shown as the default error.
        if (this.fromSearch) {
            this.dialogs.showLoading(getContext(), "Cargando Datos");
            new Thread(new app.task.ScreenStepTask(this, 16)).start();
        } else {
            try {
                loadServices();
            } catch (Exception e) {
                this.dialogs.showMessage(getContext(), getResources().getString(R.string.default_error));
            }
        }

        return inflate;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keys must match the ones read in onCreate. services, selectedService and the spinner
        // positions are not saved here.
        super.onSaveInstanceState(outState);
        outState.putSerializable("company", this.company);
        outState.putString("identifierLabel", this.identifierLabel);
        outState.putString("identifierValue", this.identifierValue);
        outState.putString("serviceCode", this.serviceCode);
        outState.putString("companyName", this.companyName);
        outState.putString("serviceName", this.serviceName);
        outState.putBoolean("fromSearch", this.fromSearch);
    }

    @Override
    public void onResume() {
        super.onResume();
        // analytics is created in onCreateView, which runs before onResume, so it is set by this
        // point.
        this.analytics.logScreen("PagaPrestamo Paso1");
    }

    /**
     * Callback for the unavailable-service alert in loadServices. Moving the spinner back to the
     * placeholder fires the spinner's listener for position 0. It returns null only because
     * Callable needs a value.
     */
    private Object clearSelectedService() throws Exception {
        this.selectedService = null;
        this.serviceSpinner.setSelection(NO_SELECTION);
        return null;
    }

    /**
     * Requires selectedService to be set. Builds identifierSpinner entries as "Selecciona"
     * followed by the service's identifiers, shows the service section, and passes the service's
     * id format and maximum length to identifierInput.
     */
    public final void setupIdentifierSpinner() {
        ArrayList<String> identifierOptions = new ArrayList<>(Arrays.asList(this.selectedService.getIdentifiers()));
        identifierOptions.add(NO_SELECTION, "Selecciona");
        this.identifierSpinner.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, identifierOptions));
        this.serviceSection.setVisibility(View.VISIBLE);
        this.identifierInput.setProperties(this.selectedService.getIdFormat(), this.selectedService.getMaxLength());
        if (this.identifierLabel != null) {
            // indexOf returns -1 for a label not in the list, so Math.max falls back to the
            // placeholder. With entries ["Selecciona", "Referencia"] and label "Referencia",
            // position 1 is selected. The false skips the selection animation.
            this.identifierSpinner.setSelection(Math.max(identifierOptions.indexOf(this.identifierLabel), 0), false);
            // With a single identifier (two entries counting the placeholder), it is chosen
            // automatically and overrides the label lookup.
            if (identifierOptions.size() == 2) {
                this.identifierSpinner.setSelection(1, true);
            }
            this.identifierSpinner.setOnTouchListener(new DoubleTapTouchListener(identifierOptions, 0));
            // Puts the prefilled value in the input; the identifier listener's -1 start keeps the
            // first selection event from clearing it.
            this.identifierInput.setText(this.identifierValue);
        }
    }

    /**
     * Requires company to be set. Fills serviceSpinner, preselects the service named serviceName,
     * fills the company header, and installs the final service listener.
     */
    public final void loadServices() {
        this.services = this.company.getServices();
        final ArrayList<String> serviceOptions = new ArrayList<>();
        serviceOptions.add(NO_SELECTION, "Selecciona");
        // Entries follow the order of services after the placeholder. The loop does not stop at a
        // match, so with duplicate names the last service named serviceName is chosen.
        for (ServiceDetail service : this.services) {
            serviceOptions.add(service.getService());
            if (service.getService().equals(this.serviceName)) {
                this.selectedService = service;
            }
        }
        this.serviceSpinner.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, serviceOptions));
        // A company with exactly one service gets it preselected, without animation.
        if (serviceOptions.size() == 2) {
            this.serviceSpinner.setSelection(1, false);
        }
        this.serviceSpinner.setOnTouchListener(new ListSizeTouchListener(serviceOptions));
        if (this.company != null) {
            // A preselected service that is unavailable only shows the alert. An available one
            // gets its entry selected, the header filled and the identifier spinner built.
            if (this.selectedService != null) {
                if (this.selectedService.getStatus().equals("NO_DISPONIBLE")) {
                    this.dialogs.showAlert(getContext(), this.selectedService.getStatusDescription(), new Callable<Object>() {
                        @Override
                        public Object call() throws Exception {
                            return clearSelectedService();
                        }
                    });
                } else {
                    // Example: services [A, B] and serviceName "B" give entries ["Selecciona",
                    // "A", "B"], so index 2 is selected.
                    this.serviceSpinner.setSelection(Math.max(serviceOptions.indexOf(this.selectedService.getService()), 0), false);
                    this.companyNameLabel.setText(this.company.getCompany());
                    if (this.company.getImageBitmap() != null) {
                        this.companyLogo.setImageBitmap(this.company.getImageBitmap());
                    } else {
                        this.companyLogo.setImageDrawable(getContext().getResources().getDrawable(R.drawable.default_image_logo));
                    }
                    // The category goes through Html.fromHtml so its value shows in the given
                    // colour after the plain label.
                    this.categoryLabel.setText(Html.fromHtml("Categoría: <font color=\"#554AA0\">" + this.selectedService.getCategory() + "</font>"));
                    setupIdentifierSpinner();
                }
            } else {
                // When no service is preselected, the header shows the company and, if it has
                // services, the first one's category. NO_SELECTION is 0, so get(NO_SELECTION) is
                // the first service.
                this.companyNameLabel.setText(this.company.getCompany());
                if (this.company.getImageBitmap() != null) {
                    this.companyLogo.setImageBitmap(this.company.getImageBitmap());
                } else {
                    this.companyLogo.setImageDrawable(getContext().getResources().getDrawable(R.drawable.default_image_logo));
                }
                TextView textView = this.categoryLabel;
                StringBuilder text = new StringBuilder();
                text.append("Categoría: ");
                if (!this.company.getServices().isEmpty()) {
                    text.append("<font color=\"#554AA0\">")
                        .append(this.company.getServices().get(NO_SELECTION).getCategory())
                        .append("</font>");
                }
                textView.setText(Html.fromHtml(text.toString()));
            }
        }
        // Replaces the listener set in onCreateView. An available service now builds the
        // identifier spinner. Going back to the placeholder hides both sections and clears the
        // input.
        this.serviceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (PayLoanCompanyFragment.this.serviceSpinner.getSelectedItemPosition() != PayLoanCompanyFragment.NO_SELECTION) {
                    PayLoanCompanyFragment.this.selectedService = PayLoanCompanyFragment.this.services.get(position - 1);
                    if (PayLoanCompanyFragment.this.selectedService.getStatus().equals("NO_DISPONIBLE")) {
                        PayLoanCompanyFragment.this.dialogs.showAlert(PayLoanCompanyFragment.this.getContext(), PayLoanCompanyFragment.this.selectedService.getStatusDescription(), new Callable<Object>() {
                            @Override
                            public Object call() throws Exception {
                                return clearSelection();
                            }
                        });
                    } else {
                        PayLoanCompanyFragment.this.setupIdentifierSpinner();
                    }
                } else {
                    PayLoanCompanyFragment.this.serviceSection.setVisibility(View.GONE);
                    PayLoanCompanyFragment.this.identifierSection.setVisibility(View.GONE);
                    PayLoanCompanyFragment.this.identifierInput.setText("");
                }
            }

            // Resetting to position 0 calls onItemSelected again, which then takes the placeholder
            // branch.
            private Object clearSelection() throws Exception {
                PayLoanCompanyFragment.this.selectedService = null;
                PayLoanCompanyFragment.this.serviceSpinner.setSelection(PayLoanCompanyFragment.NO_SELECTION);
                return null;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Home replaces the content with InicioFragment without a back-stack entry.
        if (view == this.homeButton) {
            InicioFragment inicioFragment = new InicioFragment();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.content_frame, inicioFragment);
            fragmentTransaction.commit();
        } else if (view == this.menuButton) {
            ((DrawerLayout) getActivity().findViewById(R.id.drawer_layout)).openDrawer(Gravity.LEFT);
        } else if (view == this.continueButton) {
            // The whole continue action is skipped while ClickGuard reports clicks as blocked.
            if (!ClickGuard.isClickBlocked()) {
                this.dialogs.hideKeyboard(getActivity());
                String message = "";
                // Checks run in order and only the first failure sets message: service chosen,
                // identifier type chosen, value entered, then minimum length. An empty message
                // means every check passed.
                if (this.serviceSpinner.getSelectedItemPosition() == NO_SELECTION) {
                    message = "Debes seleccionar un servicio.";
                } else if (this.identifierSpinner.getSelectedItemPosition() == NO_SELECTION) {
                    message = "Debes seleccionar un identificador del servicio a pagar.";
                } else if (IntentFactory.isEmpty(this.identifierInput)) {
                    message = FragmentHelper.newBuilder("Debes ingresar el ").append(this.identifierTitle.getText().toString()).append(".").toString();
                } else {
                    // Example: a minimum length of 10 and an 8-character value give "El <title>
                    // debe tener un mínimo de 10 caracteres."
                    if (this.identifierInput.getText().toString().length() < this.selectedService.getMinLength()) {
                        int minLength = this.selectedService.getMinLength();
                        message = FragmentHelper.newBuilder("El ").append(this.identifierTitle.getText().toString()).append(" debe tener un mínimo de ").append(minLength).append(" caracteres.").toString();
                    }
                }

                if (message.isEmpty()) {
                    // Services that FragmentNavigator.matchesType reports as "online" go to
                    // BackgroundTask on a new thread, with the loading dialog still showing. All
                    // others open LoanDebtPaymentFragment directly with a back-stack entry.
                    if (FragmentNavigator.matchesType(this.selectedService, "online")) {
                        this.dialogs.showLoading(getContext(), "Procesando");
                        String identifier = this.identifierInput.getText().toString();
                        new Thread(new BackgroundTask(this, identifier, 2)).start();
                    } else {
                        this.dialogs.showLoading(getContext(), "Procesando");
                        StringBuilder identifierLabel = new StringBuilder();
                        // The title and ":" go to FragmentUtils.buildText. Its result is the
                        // identifier label handed to LoanDebtPaymentFragment.
                        String identifierText = FragmentUtils.buildText(this.identifierTitle, identifierLabel, ":");
                        String identifierValue = this.identifierInput.getText().toString();
                        this.dialogs.hideLoading();
                        LoanDebtPaymentFragment fragment = new LoanDebtPaymentFragment(this.company, this.selectedService, identifierText, identifierValue);
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.content_frame, fragment);
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();
                    }
                } else {
                    this.dialogs.showMessage(getContext(), message);
                }
            }
        } else if (view == this.backButton) {
            // The back button rebuilds the company list rather than popping the back stack, using
            // reversed slide animations and no back-stack entry.
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = FragmentUtils.beginWithAnimations(fragmentManager, R.anim.from_left, R.anim.to_right, R.anim.from_right, R.anim.to_left);
            fragmentTransaction.replace(R.id.content_frame, new PayLoanCompanyListFragment());
            fragmentTransaction.commit();
        }

    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Only a re-created fragment gets a bundle, holding the values onSaveInstanceState wrote
        // under the same keys. getString returns null for a missing key, which is why
        // setupIdentifierSpinner checks identifierLabel.
        if (bundle != null) {
            this.company = (CompanyOrder) bundle.getSerializable("company");
            this.identifierLabel = bundle.getString("identifierLabel");
            this.identifierValue = bundle.getString("identifierValue");
            this.serviceCode = bundle.getString("serviceCode");
            this.companyName = bundle.getString("companyName");
            this.serviceName = bundle.getString("serviceName");
            this.fromSearch = bundle.getBoolean("fromSearch");
        }
        // Interceptar botón "Atrás" del dispositivo
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Device back builds a fresh transaction and hands it to
                // FragmentNavigator.navigateBack for content_frame, instead of the default
                // back-stack pop.
                FragmentManager fragmentManager = PayLoanCompanyFragment.this.getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                FragmentNavigator.navigateBack(fragmentTransaction, R.id.content_frame);
            }
        };
        // Registering with this fragment as lifecycle owner keeps the callback active only while
        // the fragment is started, and removes it when the fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }
}
