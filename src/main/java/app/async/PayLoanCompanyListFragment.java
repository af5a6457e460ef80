/*
 * Lists loan companies page by page and lets the user open one by exact-name search. loadCompanies
 * shows a loading dialog and starts ScreenStepTask on a new thread. The previous and next buttons
 * step currentPage by one and call it again. The search button and SearchResultClickListener both
 * read companyRepository.companies; a match opens PayLoanCompanyFragment in search mode with a
 * back-stack entry. Device back and the back button both go through
 * FragmentNavigator.navigateBack.
 */
package app.async;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.zentelix.bim.R;
import com.zentelix.bim.inicio.InicioFragment;

import app.core.DialogHelper;
import app.favorites.OperatorListAdapter;
import app.navigation.FragmentUtils;
import payment.PagedCompanyResponse;
import navigation.FragmentNavigator;
import payment.CompanyOrder;
import payment.ServiceDetail;
import analytics.AnalyticsTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PayLoanCompanyListFragment extends Fragment implements View.OnClickListener {
    public static final int NO_SELECTION = 0;
    /**
     * Holds the loaded companies. Both search paths iterate its companies field, so it must be set
     * before any search.
     */
    public PagedCompanyResponse companyRepository;
    public AnalyticsTracker analytics;
    public DialogHelper dialogs = new DialogHelper();
    public ImageView menuButton;
    public ImageView homeButton;
    public AutoCompleteTextView searchInput;
    public LinearLayout nextPageButton;
    public LinearLayout previousPageButton;
    public RecyclerView categoriesList;
    public OperatorListAdapter categoryAdapter;
    public ImageView searchButton;
    /**
     * Strings the search button scans for the first one containing the search text.
     */
    public List<String> suggestions = new ArrayList<>();
    public TextView categoryNameLabel;
    /**
     * Page number, starting at 1.
     */
    public int currentPage = 1;
    public LinearLayout backButton;

    public PayLoanCompanyListFragment() {
        new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Device back builds a fresh transaction and hands it to FragmentNavigator.navigateBack
        // for content_frame, instead of the default back-stack pop.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                FragmentManager fragmentManager = PayLoanCompanyListFragment.this.getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                FragmentNavigator.navigateBack(fragmentTransaction, R.id.content_frame);
            }
        };
        // Registering with this fragment as lifecycle owner ties the callback to its lifecycle, so
        // it is removed when the fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View layout = layoutInflater.inflate(R.layout.fragment_paga_prestamo_empresas, viewGroup, false);
        // Created here because onResume logs through it, and onCreateView always runs before
        // onResume.
        this.analytics = new AnalyticsTracker(getActivity());
        this.homeButton = layout.findViewById(R.id.btnHome);
        this.menuButton = layout.findViewById(R.id.btnMenu);
        ScrollView scrollView = layout.findViewById(R.id.ContainerBody);
        this.backButton = (LinearLayout) layout.findViewById(R.id.back);
        this.previousPageButton = layout.findViewById(R.id.contentPaginacionAnterior);
        this.nextPageButton = layout.findViewById(R.id.contentPaginacionSiguiente);
        this.categoriesList = (RecyclerView) layout.findViewById(R.id.rvCategories);
        this.searchInput = (AutoCompleteTextView) layout.findViewById(R.id.etSearchText);
        this.categoryNameLabel = layout.findViewById(R.id.tvCategoryName);
        this.searchButton = layout.findViewById(R.id.ivSearch);

        this.searchInput.setThreshold(3); // Mostrar sugerencias después de 3 caracteres

        this.homeButton.setOnClickListener(this);
        this.menuButton.setEnabled(false);
        this.backButton.setOnClickListener(this);
        this.previousPageButton.setOnClickListener(this);
        this.nextPageButton.setOnClickListener(this);
        this.searchButton.setOnClickListener(this);
        // Companies start loading as soon as the view is built.
        loadCompanies();
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.analytics.logScreen("PagaPrestamo Paso1 Empresas");
    }

    /**
     * The dialog is shown on the calling thread before the worker starts, so it is already up when
     * the background work begins.
     */
    public final void loadCompanies() {
        this.dialogs.showLoading(getContext(), "Cargando Datos");
        new Thread(new app.task.ScreenStepTask(this, 17)).start();
    }

    @Override
    public void onClick(View view) {
        if (view == this.homeButton) {
            // Home replaces the content with InicioFragment without a back-stack entry.
            InicioFragment inicioFragment = new InicioFragment();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.content_frame, inicioFragment);
            fragmentTransaction.commit();
        } else if (view == this.menuButton) {
            ((DrawerLayout) getActivity().findViewById(R.id.drawer_layout)).openDrawer(Gravity.LEFT);
        } else if (view == this.backButton) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            // Reversed slide animations are set before the transaction goes to
            // FragmentNavigator.navigateBack.
            FragmentTransaction fragmentTransaction = FragmentUtils.beginWithAnimations(fragmentManager, R.anim.from_left, R.anim.to_right, R.anim.from_right, R.anim.to_left);
            FragmentNavigator.navigateBack(fragmentTransaction, R.id.content_frame);
        } else {
            if (view == this.searchButton) {
                // Only the first suggestion containing the search text is checked; a company whose
                // name equals the search text opens the loan payment screen
                boolean found = false;
                for (String item : this.suggestions) {
                    // Both sides are lowercased with Locale.ROOT, so the comparison ignores case
                    // regardless of device locale.
                    if (!item.toLowerCase(Locale.ROOT).contains(this.searchInput.getText().toString().toLowerCase(Locale.ROOT))) {
                        continue;
                    }
                    for (CompanyOrder company : this.companyRepository.companies) {
                        for (ServiceDetail service : company.getServices()) {
                            // Example: the text "alfa" matches a company named "ALFA" but not
                            // "Alfa Dos". The opened fragment gets that service's category id and
                            // name.
                            if (company.getCompany().toLowerCase(Locale.ROOT).equals(this.searchInput.getText().toString().toLowerCase(Locale.ROOT))) {
                                String companyName = company.getCompany();
                                String serviceCode = service.getCategoryId();
                                String serviceName = service.getService();
                                PayLoanCompanyFragment fragment = new PayLoanCompanyFragment(serviceCode, companyName, serviceName, true);
                                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                FragmentTransaction fragmentTransaction = FragmentUtils.beginWithAnimations(fragmentManager, R.anim.from_right, R.anim.to_left, R.anim.from_left, R.anim.to_right);
                                fragmentTransaction.replace(R.id.content_frame, fragment);
                                fragmentTransaction.addToBackStack(null);
                                fragmentTransaction.commit();
                                this.searchInput.setText("");
                                found = true;
                                break;
                            }
                        }
                    }
                    break;
                }

                // With no exact company match, the search error message is shown.
                if (!found) {
                    this.dialogs.showMessage(getContext(), getResources().getString(R.string.pago_servicio_search_error_message));
                }

            } else {
                // Previous and next change currentPage by one and reload.
                if (view == this.previousPageButton) {
                    --this.currentPage;
                    this.loadCompanies();
                } else if (view == this.nextPageButton) {
                    ++this.currentPage;
                    this.loadCompanies();
                }

            }
        }
    }
}
