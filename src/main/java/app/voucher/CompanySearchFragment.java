/*
 * Shows the companies of one catalog category page by page and lets the user open a company either
 * from the list or by typing its name. onCreateView binds the views, shows the category name in
 * the title, sets autocomplete to start after three characters, and calls loadCompanies.
 * loadCompanies shows a loading dialog and starts a RequestStepTask on a new thread, passing this
 * fragment, whose public fields (currentPage, searchNames, category, loadingDialog) hold the state
 * shared with that work. The paging buttons change currentPage and reload, and the search button
 * matches the typed text against searchNames and category.categories. category, categoryId and
 * categoryName come from the three-argument constructor and are kept across re-creation through
 * onSaveInstanceState and onCreate.
 */
package app.voucher;

import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.task.RequestStepTask;
import androidx.activity.OnBackPressedCallback;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import analytics.AnalyticsTracker;
import app.core.DialogHelper;
import app.core.util.FragmentHelper;
import app.favorites.OperatorListAdapter;
import navigation.FragmentNavigator;
import com.zentelix.bim.R;
import com.zentelix.bim.inicio.InicioFragment;
import payment.CatalogResponse;
import payment.PdpCategory;
import payment.PagedCompanyResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CompanySearchFragment extends Fragment implements View.OnClickListener {

    public ImageView homeButton, menuButton;
    public LinearLayout backButton, previousPageButton, nextPageButton;
    public TextView categoryTitle;
    public RecyclerView categoriesList;
    /**
     * One dialog helper is used for both the loading indicator and messages, so LoadErrorTask can
     * close the indicator that loadCompanies opened.
     */
    public DialogHelper loadingDialog= new DialogHelper();

    public AutoCompleteTextView searchInput;
    public ImageView searchButton;

    public CatalogResponse category;
    public PagedCompanyResponse repository;
    public String categoryId;
    /**
     * Starts at 1 and is changed by one by the paging buttons before each reload; it is not saved
     * in the bundle, so a re-created fragment starts again at page 1.
     */
    public int currentPage= 1;
    public String categoryName;
    public OperatorListAdapter companyAdapter;
    /**
     * The search button only goes on to look for a company when one of these names contains the
     * typed text.
     */
    public List<String> searchNames= new ArrayList<>();
    public AnalyticsTracker analytics;

    public static final int DEFAULT_STATE= 0;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.fragment_paga_servicio_empresas, container, false);
        this.analytics= new AnalyticsTracker(getActivity());

        // Mapping
        this.homeButton= root.findViewById(R.id.btnHome);
        this.menuButton= root.findViewById(R.id.btnMenu);
        ScrollView contentScroll= root.findViewById(R.id.ContainerBody);
        this.backButton= root.findViewById(R.id.back);
        this.previousPageButton= root.findViewById(R.id.contentPaginacionAnterior);
        this.nextPageButton= root.findViewById(R.id.contentPaginacionSiguiente);
        this.categoriesList= root.findViewById(R.id.rvCategories);
        this.searchInput= root.findViewById(R.id.etSearchText);
        this.categoryTitle= root.findViewById(R.id.tvCategoryName);
        this.searchButton= root.findViewById(R.id.ivSearch);

        // Property
        this.categoryTitle.setText(Html.fromHtml(FragmentHelper.newBuilder("Categoría: <font color=\"#554AA0\">")
                .append(this.categoryName)
                .append("</font>")
                .toString()));

        // Configure SearchInput
        this.searchInput.setThreshold(3);

        // Listeners
        this.homeButton.setOnClickListener(this);
        // The menu button is disabled and gets no listener, so the menu branch in onClick is not
        // reached from it.
        this.menuButton.setEnabled(false);
        this.backButton.setOnClickListener(this);
        this.previousPageButton.setOnClickListener(this);
        this.nextPageButton.setOnClickListener(this);
        this.searchButton.setOnClickListener(this);

        // Runs each time the view is created, so coming back to this fragment reloads the current
        // page.
        loadCompanies();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.analytics.trackScreen("PagaServicio Paso2 Empresas");
    }

    @Override
    public void onClick(View view) {
        // Each branch compares the clicked view by identity with the views stored in onCreateView.
        if(view== this.homeButton) {
            InicioFragment fragment= new InicioFragment();
            FragmentManager fragmentManager= getActivity().getSupportFragmentManager();
            FragmentTransaction ft= fragmentManager.beginTransaction();
            ft.replace(R.id.content_frame, fragment);
            ft.commit();
        } else if(view== this.menuButton) {
            DrawerLayout drawer= getActivity().findViewById(R.id.drawer_layout);
            drawer.openDrawer(Gravity.LEFT);
        } else if(view== this.backButton) {
            FragmentManager fragmentManager= getActivity().getSupportFragmentManager();
            FragmentTransaction ft= fragmentManager.beginTransaction();
            ft.setCustomAnimations(R.anim.from_left, R.anim.to_right, R.anim.from_right, R.anim.to_left);
            ft.replace(R.id.content_frame, new CategoryListFragment());
            ft.commit();
        } else if(view== this.searchButton) {
            // Becomes true only when an exact company match opens the next screen; otherwise the
            // error message is shown.
            boolean exist= false;
            for(String oneName: this.searchNames) {
                // Both sides are lowercased with Locale.ROOT, so the result does not depend on the
                // device language. For example, typing "luz" matches a name "Luz Sur" here, but
                // the inner loop then needs a company equal to "luz", so no screen opens and the
                // error is shown.
                if(oneName.toLowerCase(Locale.ROOT).contains(this.searchInput.getText().toString().toLowerCase(Locale.ROOT))) {
                    for (final PdpCategory oneCategory : this.category.categories) {
                        if (oneCategory.getCompany().toLowerCase(Locale.ROOT).equals(this.searchInput.getText().toString().toLowerCase(Locale.ROOT))) {
                            String companyName = oneCategory.getCompany();
                            String companyId = oneCategory.getCategoryId();
                            String selectedServiceName = oneCategory.getService();
                            // Passing true marks the search path, which makes the next screen load
                            // its own data on a worker thread.
                            PayServiceCompanyFragment fragment = new PayServiceCompanyFragment(companyId, companyName, selectedServiceName, true);
                            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                            FragmentTransaction ft = fragmentManager.beginTransaction();
                            ft.setCustomAnimations(R.anim.from_right, R.anim.to_left, R.anim.from_left, R.anim.to_right);
                            ft.replace(R.id.content_frame, fragment);
                            // Added to the back stack so that the system back action returns to
                            // this list.
                            ft.addToBackStack(null);
                            ft.commit();
                            // Clears the typed text so that the field is empty when the user comes
                            // back.
                            this.searchInput.setText("");
                            exist= true;
                            break;
                        }
                    }
                    // Stops after the first name that contains the text, whether or not a company
                    // matched, so later names are never tried.
                    break;
                }
            }
            if(!exist)
                this.loadingDialog.showMessage(getContext(),  getResources().getString(R.string.pago_servicio_search_error_message));
        } else if(view== this.previousPageButton) {
            // Stepping below page 1 is not checked here.
            this.currentPage--;
            loadCompanies();
        } else if(view== this.nextPageButton) {
            this.currentPage++;
            loadCompanies();
        }
    }

    /**
     * Used by the system when it re-creates the fragment; the fields come back in onCreate.
     */
    public CompanySearchFragment() {
    }

    /**
     * Normal entry point: stores the category data that the title, the search and
     * onSaveInstanceState use.
     */
    public CompanySearchFragment(CatalogResponse category, String categoryId, String categoryName) {
        super();
        this.categoryId= categoryId;
        this.categoryName= categoryName;
        this.category= category;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle holds a value only after onSaveInstanceState has run; on a first creation the
        // constructor's fields stay as they are.
        if (savedInstanceState != null) {
            this.category = (CatalogResponse) savedInstanceState.getSerializable("category");
            this.categoryId = savedInstanceState.getString("categoryId");
            this.categoryName = savedInstanceState.getString("categoryName");
        }

        // The callback is registered with this fragment as its lifecycle owner, so it handles back
        // only while the fragment is started and is dropped when it is destroyed.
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

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the same three keys that onCreate reads back.
        outState.putSerializable("category", category);
        outState.putString("categoryId", categoryId);
        outState.putString("categoryName", categoryName);
    }

    public final void loadCompanies() {
        // The dialog stays open until the background work or LoadErrorTask hides it.
        this.loadingDialog.showLoading(getContext(), "Cargando Datos");
        // The request runs on a plain new thread so that the main thread is not blocked.
        new Thread(new RequestStepTask(this, 24)).start();
    }
}
