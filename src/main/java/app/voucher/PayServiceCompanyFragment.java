/*
 * Lets the user choose one of a company's services and an identifier type, type the identifier
 * code, and continue toward payment. The constructors cover three entry paths: a search path with
 * only ids and names, which makes onCreateView start a LoadCategoriesTask on a worker thread, and
 * two paths that already carry the company, which make onCreateView call loadServices directly.
 * loadServices fills the service spinner, picks selectedService by name, fills the labels and
 * calls loadIdentifiers, which builds the identifier spinner from that service and can restore a
 * saved identifier and code. The continue button checks the inputs and then either starts a
 * BackgroundTask to check the code online or opens ServiceDebtFragment. The constructor fields
 * survive re-creation through onSaveInstanceState and onCreate.
 */
package app.voucher;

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
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import analytics.AnalyticsTracker;
import app.async.BackgroundTask;
import app.async.DoubleTapTouchListener;
import helpers.IntentFactory;
import app.core.DialogHelper;
import app.core.util.FragmentHelper;
import app.navigation.FragmentUtils;
import navigation.FragmentNavigator;
import com.zentelix.bim.R;
import com.zentelix.bim.inicio.InicioFragment;
import com.zentelix.bim.utils.FormEditText;
import payment.CatalogResponse;
import payment.CompanyOrder;
import payment.ServiceDetail;
import payment.ServiceListResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

public class PayServiceCompanyFragment extends Fragment implements View.OnClickListener {

    public ImageView homeButton, menuButton;
    public Spinner serviceSpinner, identifierSpinner;
    public ConstraintLayout serviceIdentifierView, identifierView;
    public ImageView companyLogo;
    public TextView identifierTitle, continueButton, companyNameLabel, categoryLabel;
    public LinearLayout backButton;
    public FormEditText identifierInput;
    public CompanyOrder company;
    public CatalogResponse category;
    /**
     * Kept in spinner order: spinner position p maps to services.get(p - 1), because position 0 is
     * the "Selecciona" entry.
     */
    public List<ServiceDetail> services= new ArrayList<>();
    /**
     * Null until a service is chosen, and set back to null when the user closes the message for a
     * service marked NO_DISPONIBLE.
     */
    public ServiceDetail selectedService;
    public final DialogHelper loadingDialog= new DialogHelper();
    /**
     * Position of the "Selecciona" entry in both spinners.
     */
    public static final int DEFAULT_INDEX= 0;
    public AnalyticsTracker analytics;

    /**
     * Filled only by the constructor that takes an identifier name and code; loadIdentifiers uses
     * both values to preselect the type and refill the input.
     * On re-creation onCreate restores them.
     */
    public String selectedIdentifier= "";
    public String savedIdentifierCode= "";

    /**
     * True only from the search constructor. It makes onCreateView load data on a worker thread
     * and makes back return to CategoryListFragment.
     * On re-creation onCreate restores it.
     */
    public boolean fromSearch = false;
    /**
     * On the list path companyId holds the category id, and the back button passes it to
     * CompanySearchFragment as that category id.
     */
    public String companyId="", companyName="", selectedServiceName="", categoryName= "";
    public ServiceListResponse serviceInfo;
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        View root = inflater.inflate(R.layout.fragment_paga_servicio_empresa, container, false);
        analytics= new AnalyticsTracker(getActivity());

        // Mapping
        homeButton= root.findViewById(R.id.logo);
        menuButton= root.findViewById(R.id.burger);
        EditText searchInput= root.findViewById(R.id.inputSearch);
        ScrollView contentScroll= root.findViewById(R.id.viewContent);
        serviceSpinner= root.findViewById(R.id.spn3);
        serviceIdentifierView= root.findViewById(R.id.viewServicioIden);
        identifierSpinner = root.findViewById(R.id.identificador);
        identifierView= root.findViewById(R.id.viewIdentificador);
        identifierTitle= root.findViewById(R.id.labelIdentifierTitle);
        identifierInput= root.findViewById(R.id.labelIdentifierCode);
        continueButton= root.findViewById(R.id.continuar);
        backButton= root.findViewById(R.id.back);
        companyLogo= root.findViewById(R.id.imageCompanyLogo);
        companyNameLabel= root.findViewById(R.id.tvCompanyName);
        categoryLabel= root.findViewById(R.id.tvCategory);

        // UI
        identifierView.setVisibility(View.GONE);

        // Listeners
        homeButton.setOnClickListener(this);
        // The menu button is disabled and gets no listener, so the menu branch in onClick is not
        // reached from it.
        menuButton.setEnabled(false);
        continueButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // loadServices replaces this listener with its own, so this one only applies until
        // loadServices runs.
        serviceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Since -1 differs from every position, the first call always clears the code input.
            private int lastPosition= -1;
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(lastPosition!= position) {
                    identifierInput.setText("");
                }
                lastPosition= position;
                // For example, position 2 selects services.get(1).
                if (serviceSpinner.getSelectedItemPosition() != DEFAULT_INDEX) {
                    selectedService = services.get(position - 1);
                    // Closing the message clears selectedService and moves back to the
                    // placeholder, which calls this listener again and hides the identifier views.
                    if (selectedService.getStatus().equals("NO_DISPONIBLE")) {
                        loadingDialog.showMessageWithCallback(getContext(), selectedService.getStatusDescription(), new Callable<Void>() {
                            @Override
                            public Void call() {
                                selectedService= null;
                                serviceSpinner.setSelection(DEFAULT_INDEX);
                                return null;
                            }
                        });
                    }
                } else {
                    identifierView.setVisibility(View.GONE);
                    serviceIdentifierView.setVisibility(View.GONE);
                    identifierInput.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        identifierSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Same -1 start as the service spinner, but the first call keeps the input so a code
            // restored by loadIdentifiers is not cleared.
            private int lastPosition= -1;
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if(lastPosition!= -1 && lastPosition!= position) {
                    identifierInput.setText("");
                }
                lastPosition= position;
                // A real entry titles the input with the entry text plus ":", and the continue
                // button reuses that title in its messages.
                if (identifierSpinner.getSelectedItemPosition() != DEFAULT_INDEX) {
                    Object value = identifierSpinner.getSelectedItem();
                    identifierTitle.setText(value.toString() + ":");
                    identifierView.setVisibility(View.VISIBLE);
                } else {
                    identifierView.setVisibility(View.GONE);
                    identifierInput.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // On the search path the company is not known yet, so it is loaded on a worker thread
        // under a loading dialog; on the other paths the company comes from the constructor.
        if(this.fromSearch) {
            // Loading dialog
            loadingDialog.showLoading(getContext(), "Cargando Datos");
            Thread thread = new Thread(new LoadCategoriesTask(this, 0));
            thread.start();
        } else {
            // Set fields
            try {
                // A null company makes company.getServices throw inside loadServices, and that
                // case ends in the default error message here.
                loadServices();
            } catch (Exception e) {
                loadingDialog.showMessage(getContext(), getResources().getString(R.string.default_error));
            }
        }

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the screen each time the fragment resumes.
        this.analytics.trackScreen("PagaServicio Paso1");
    }

    @Override
    public void onClick(View view) {
        if(view== this.homeButton) {
            InicioFragment fragment= new InicioFragment();
            FragmentManager fragmentManager= getActivity().getSupportFragmentManager();
            FragmentTransaction ft= fragmentManager.beginTransaction();
            ft.replace(R.id.content_frame, fragment);
            ft.commit();
        } else if(view== this.menuButton) {
            DrawerLayout drawer= getActivity().findViewById(R.id.drawer_layout);
            drawer.openDrawer(Gravity.LEFT);
        } else if(view== this.continueButton) {
            // Hides the keyboard so that the messages and the next screen are not covered.
            loadingDialog.hideKeyboard(getActivity());
            String errorMessage= "";
            // Only the first failing check sets the message, in this order: service, identifier
            // type, empty code, then minimum length.
            if(this.serviceSpinner.getSelectedItemPosition()== DEFAULT_INDEX)
                errorMessage= "Debes seleccionar un servicio.";
            else if(this.identifierSpinner.getSelectedItemPosition()== DEFAULT_INDEX)
                errorMessage= "Debes seleccionar un identificador del servicio a pagar.";
            else if(IntentFactory.isEmpty(identifierInput))
                errorMessage= FragmentHelper.newBuilder("Debes ingresar el ")
                        .append(this.identifierTitle.getText().toString())
                        .append(".")
                        .toString();
            else if(this.identifierInput.getText().toString().length()< this.selectedService.getMinLength()) {
                // For example, with a minimum length of 8, a five-character code stops here with
                // this message.
                errorMessage= FragmentHelper.newBuilder("El ")
                        .append(this.identifierTitle.getText().toString())
                        .append(" debe tener un mínimo de ")
                        .append(this.selectedService.getMinLength())
                        .append(" caracteres.")
                        .toString();
            }
            // An empty message means every check passed, so selectedService is set at this point.
            if(errorMessage.isEmpty()) {
                // Services of type "online", in any letter case, get their code checked on a
                // worker thread; every other type goes straight to the debt screen.
                if(this.selectedService.getType().equalsIgnoreCase("online")) {
                    // Loading dialog
                    loadingDialog.showLoading(getContext(), "Procesando");
                    // Validate code
                    String identifierCode= this.identifierInput.getText().toString();
                    // The loading dialog stays open until the background work closes it.
                    Thread thread= new Thread(new BackgroundTask(this, identifierCode, 8));
                    thread.start();
                } else {
                    // Loading dialog
                    loadingDialog.showLoading(getContext(), "Procesando");
                    // Get page destination
                    String identifierTitle= FragmentUtils.appendViewText(this.identifierTitle, new StringBuilder(), ":");
                    String identifierCode= this.identifierInput.getText().toString();
                    // The indicator is closed at once because the next screen is opened
                    // synchronously on this thread.
                    loadingDialog.hideLoading();
                    ServiceDebtFragment fragment= new ServiceDebtFragment(this.company, this.selectedService, identifierTitle, identifierCode);
                    FragmentManager fragmentManager= getActivity().getSupportFragmentManager();
                    FragmentTransaction ft= fragmentManager.beginTransaction();
                    ft.replace(R.id.content_frame, fragment);
                    // Added to the back stack so that back returns to this form.
                    ft.addToBackStack(null);
                    ft.commit();
                }
            } else {
                loadingDialog.showMessage(getContext(), errorMessage);
            }
        } else if(view== this.backButton) {
            // The search path and a missing category both return to the category list; otherwise
            // the company search is rebuilt from the saved category data. None of these
            // transactions is added to the back stack.
            FragmentTransaction ft;
            Fragment fragment;
            if(this.fromSearch) {
                ft= FragmentUtils.createAnimatedTransaction(getActivity().getSupportFragmentManager(), R.anim.from_left, R.anim.to_right, R.anim.from_right, R.anim.to_left);
                fragment= new CategoryListFragment();
            } else if(this.category== null) {
                ft= FragmentUtils.createAnimatedTransaction(getActivity().getSupportFragmentManager(), R.anim.from_left, R.anim.to_right, R.anim.from_right, R.anim.to_left);
                fragment= new CategoryListFragment();
            } else {
                ft= FragmentUtils.createAnimatedTransaction(getActivity().getSupportFragmentManager(), R.anim.from_left, R.anim.to_right, R.anim.from_right, R.anim.to_left);
                fragment= new CompanySearchFragment(this.category, this.companyId, this.categoryName);
            }
            ft.replace(R.id.content_frame, fragment);
            ft.commit();
        }
    }

    /**
     * Used by the framework when it recreates the fragment.
     * The fields come back in onCreate.
     */
    public PayServiceCompanyFragment() {
        super();
    }

    /**
     * Search path: only ids and names are known, and company stays null until it is loaded on the
     * worker thread.
     */
    public PayServiceCompanyFragment(String companyId, String companyName, String selectedServiceName, boolean fromSearch) {
        super();
        this.companyId= companyId;
        this.companyName= companyName;
        this.selectedServiceName= selectedServiceName;
        this.fromSearch= fromSearch;
    }

    /**
     * Removes every ":" so that the name matches an entry of the identifier spinner; for example
     * "Número:" becomes "Número".
     */
    public PayServiceCompanyFragment(CompanyOrder company, String identifierName, String identifierCode) {
        super();
        this.company= company;
        this.selectedIdentifier= identifierName.replace(":", "");
        this.savedIdentifierCode= identifierCode;
    }

    /**
     * List path: the category data is kept so that the back button can rebuild
     * CompanySearchFragment.
     */
    public PayServiceCompanyFragment(CompanyOrder company, CatalogResponse category, String categoryId, String categoryName) {
        super();
        this.company= company;
        this.category= category;
        this.companyId= categoryId;
        this.categoryName= categoryName;
        this.fromSearch= false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves every constructor-set field under the keys that onCreate reads; the spinner
        // choices are rebuilt by loadServices rather than saved.
        outState.putSerializable("company", company);
        outState.putSerializable("category", category);
        outState.putString("selectedIdentifier", selectedIdentifier);
        outState.putString("savedIdentifierCode", savedIdentifierCode);
        outState.putBoolean("fromSearch", fromSearch);
        outState.putString("companyId", companyId);
        outState.putString("companyName", companyName);
        outState.putString("selectedServiceName", selectedServiceName);
        outState.putString("categoryName", categoryName);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle holds a value only after onSaveInstanceState has run; otherwise the
        // constructor values stay as they are.
        if (savedInstanceState != null) {
            company = (CompanyOrder) savedInstanceState.getSerializable("company");
            category = (CatalogResponse) savedInstanceState.getSerializable("category");
            selectedIdentifier = savedInstanceState.getString("selectedIdentifier");
            savedIdentifierCode = savedInstanceState.getString("savedIdentifierCode");
            fromSearch = savedInstanceState.getBoolean("fromSearch");
            companyId = savedInstanceState.getString("companyId");
            companyName = savedInstanceState.getString("companyName");
            selectedServiceName = savedInstanceState.getString("selectedServiceName");
            categoryName = savedInstanceState.getString("categoryName");
        }

        // Registered with this fragment as its lifecycle owner, so it handles back only while the
        // fragment is started.
        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                // Handle the back button event
                FragmentManager fragmentManager= getActivity().getSupportFragmentManager();
                FragmentNavigator.navigateBack(fragmentManager.beginTransaction(), R.id.content_frame);
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    public final void loadIdentifiers() {
        // Copied into an ArrayList because the list from Arrays.asList has a fixed size and the
        // add below would throw.
        List<String> array= new ArrayList<>(Arrays.asList(this.selectedService.getIdentifiers()));
        // Putting the placeholder at index 0 shifts each identifier by one; for example ["A", "B"]
        // becomes ["Selecciona", "A", "B"].
        array.add(DEFAULT_INDEX, "Selecciona");
        final ArrayAdapter identifierAdapter= new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, array);
        this.identifierSpinner.setAdapter(identifierAdapter);
        this.serviceIdentifierView.setVisibility(View.VISIBLE);
        // Set InputType
        this.identifierInput.setProperties(this.selectedService.getIdFormat(), this.selectedService.getMaxLength());
        // selectedIdentifier starts as "", so this branch runs unless a null was restored from the
        // bundle. With ["Selecciona", "A", "B"] and "B", the position found is 2.
        if (this.selectedIdentifier!= null) {
            // if exists
            final int position = array.indexOf(this.selectedIdentifier);
            this.identifierSpinner.setSelection(position, false);
            // With exactly one real identifier (two entries counting the placeholder), that
            // identifier is selected, replacing the selection above.
            if(array.size() == 2)
                this.identifierSpinner.setSelection(1, true);
            identifierSpinner.setOnTouchListener(new DoubleTapTouchListener(array, 2));
            // Refills the code input; the identifier listener keeps this value on its first call.
            this.identifierInput.setText(this.savedIdentifierCode);
        }
    }

    public final void loadServices() {
        // Takes the company's service list as is, so spinner order follows the company's order.
        this.services = this.company.getServices();
        List<String> servicesToShow = new ArrayList<>();
        servicesToShow.add(DEFAULT_INDEX, "Selecciona");
        for (final ServiceDetail oneService : this.services) {
            servicesToShow.add(oneService.getService());
            // If several services share the name, the last one wins, because the loop keeps
            // overwriting selectedService.
            if (oneService.getService().equals(this.selectedServiceName)) {
                this.selectedService = oneService;
            }
        }
        final ArrayAdapter serviceAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, servicesToShow);
        this.serviceSpinner.setAdapter(serviceAdapter);
        // A company with one service gets it selected without animation.
        if (servicesToShow.size() == 2) {
            this.serviceSpinner.setSelection(1, false);
        }
        serviceSpinner.setOnTouchListener(new DoubleTapTouchListener(servicesToShow, 1));
        if(this.company!= null && this.selectedService!= null) {
            // An unavailable service shows its description and then falls back to the placeholder,
            // so the labels and identifiers are not filled.
            if (this.selectedService.getStatus().equals("NO_DISPONIBLE")) {
                loadingDialog.showMessageWithCallback(getContext(), selectedService.getStatusDescription(), new Callable<Void>() {
                    @Override
                    public Void call() {
                        selectedService= null;
                        serviceSpinner.setSelection(DEFAULT_INDEX);
                        return null;
                    }
                });
            } else {
                // For example, services [S1, S2] with S2 chosen give position 2.
                final int position = servicesToShow.indexOf(this.selectedService.getService());
                this.serviceSpinner.setSelection(position, false);
                // Set company name
                this.companyNameLabel.setText(this.company.getCompany());
                // Set logo
                if (this.company.getImageBitmap() != null)
                    this.companyLogo.setImageBitmap(this.company.getImageBitmap());
                else
                    this.companyLogo.setImageDrawable(this.getContext().getResources().getDrawable(R.drawable.default_image_logo));
                // Set category label
                this.categoryLabel.setText(Html.fromHtml(FragmentHelper.newBuilder("Categoría: <font color=\"#554AA0\">")
                        .append(this.selectedService.getCategory())
                        .append("</font>")
                        .toString()));
                // selectedService is set and available here, which loadIdentifiers depends on.
                loadIdentifiers();
            }
        } else if(this.company!= null) {
            // No service matched the given name, so only the company name, logo and category are
            // shown.
            this.companyNameLabel.setText(this.company.getCompany());
            // Set logo
            if (this.company.getImageBitmap() != null)
                this.companyLogo.setImageBitmap(this.company.getImageBitmap());
            else
                this.companyLogo.setImageDrawable(this.getContext().getResources().getDrawable(R.drawable.default_image_logo));
            // Set category label
            this.categoryLabel.setText(Html.fromHtml(!this.company.getServices().isEmpty() ? FragmentHelper.newBuilder("Categoría: <font color=\"#554AA0\">")
                    .append(this.company.getServices().get(0).getCategory())
                    .append("</font>")
                    .toString() : "Categoría: "));
        }
        // Replaces the listener set in onCreateView. It does not clear the code when the service
        // changes, and it loads the identifiers for each available service chosen.
        this.serviceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (serviceSpinner.getSelectedItemPosition() != DEFAULT_INDEX) {
                    // Maps the spinner position past the placeholder, so position 1 gives
                    // services.get(0).
                    selectedService = services.get(position - 1);
                    if (selectedService.getStatus().equals("NO_DISPONIBLE")) {
                        loadingDialog.showMessageWithCallback(getContext(), selectedService.getStatusDescription(), new Callable<Void>() {
                            @Override
                            public Void call() {
                                selectedService= null;
                                serviceSpinner.setSelection(DEFAULT_INDEX);
                                return null;
                            }
                        });
                    } else {
                        loadIdentifiers();
                    }
                } else {
                    // Going back to the placeholder hides both identifier views and clears the
                    // code.
                    serviceIdentifierView.setVisibility(View.GONE);
                    identifierView.setVisibility(View.GONE);
                    identifierInput.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }
}
