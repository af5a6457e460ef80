/*
 * Shows the service-payment category screen. It inflates the layout, opens a progress dialog and
 * starts a RequestStepTask with step code 22 on a new thread, then lets the user search by company
 * name. The search reads categoryNames and serviceCatalog, which must be filled before a search
 * can succeed. On a hit it replaces content_frame with a PayServiceCompanyFragment on the back
 * stack. The home, back and system-back actions also replace the content frame, and messages go
 * through dialogHelper, which LoadCategoriesErrorTask and ServiceItemClickListener also reach.
 */
package app.voucher;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import app.task.RequestStepTask;
import androidx.activity.OnBackPressedCallback;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import analytics.AnalyticsTracker;
import app.core.DialogHelper;
import app.favorites.OperatorAdapter;
import app.navigation.FragmentUtils;
import com.zentelix.bim.R;
import com.zentelix.bim.inicio.InicioFragment;
import navigation.FragmentNavigator;
import payment.CatalogResponse;
import payment.PdpCategory;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CategoryListFragment extends Fragment implements View.OnClickListener {
    public static final int DEFAULT_FLAG = 0;
    /**
     * Per-fragment dialog helper that LoadCategoriesErrorTask and ServiceItemClickListener call
     * through this public field to hide progress and show messages.
     */
    public DialogHelper dialogHelper = new DialogHelper();
    /**
     * Catalog whose categories the search and ServiceItemClickListener scan; it is null until
     * assigned, and a search that finds a containing name needs it set.
     */
    public CatalogResponse serviceCatalog;
    /**
     * Display names that the search button scans with a case-insensitive substring test; an empty
     * list makes every search show the error message.
     */
    public List<String> categoryNames = new ArrayList<String>();
    public ImageView btnHome;
    public ImageView btnMenu;
    public LinearLayout backButton;
    public RecyclerView categoriesView;
    public AutoCompleteTextView searchInput;
    public OperatorAdapter categoryAdapter;
    public ImageView searchButton;
    public AnalyticsTracker analytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The callback is registered with this fragment as lifecycle owner, so it intercepts
        // system back only while the fragment is at least started, and it is removed when the
        // fragment is destroyed.
        OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Inside the anonymous callback, plain this is the callback, so the outer fragment
                // is named explicitly; getActivity must be non-null when back is pressed.
                FragmentManager supportFragmentManager = CategoryListFragment.this.getActivity().getSupportFragmentManager();
                FragmentNavigator.commitTo(supportFragmentManager.beginTransaction(), R.id.content_frame);
            }
        };

        requireActivity().getOnBackPressedDispatcher().addCallback(this, backPressedCallback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_paga_servicio_categorias, container, false);
        ScrollView containerBody;

        analytics = new AnalyticsTracker(getActivity());
        btnHome = (ImageView) view.findViewById(R.id.btnHome);
        btnMenu = (ImageView) view.findViewById(R.id.btnMenu);
        containerBody = (ScrollView) view.findViewById(R.id.ContainerBody);
        backButton = (LinearLayout) view.findViewById(R.id.back);
        categoriesView = (RecyclerView) view.findViewById(R.id.rvCategories);
        searchInput = (AutoCompleteTextView) view.findViewById(R.id.etSearchText);
        searchButton = (ImageView) view.findViewById(R.id.ivSearch);

        // Suggestions in the AutoCompleteTextView start after three typed characters.
        searchInput.setThreshold(3);
        btnHome.setOnClickListener(this);
        // btnMenu is disabled and gets no click listener here, so the btnMenu branch in onClick is
        // not reached through this fragment's own setup.
        btnMenu.setEnabled(false);
        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        // The progress dialog opens before the worker thread starts, so it is visible while
        // RequestStepTask with step code 22 runs off the main thread.
        dialogHelper.showProgress(getContext(), "Cargando Datos");
        new Thread(new RequestStepTask(this, 22)).start();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        analytics.trackScreen("PagaServicio Paso1 Categorias");
    }

    @Override
    public void onClick(View view) {
        Fragment nextFragment;
        FragmentTransaction transaction;

        // The clicked View is compared by reference against the fields set in onCreateView.
        if(view == btnHome)
        {
            // Home replaces the content frame without addToBackStack, so back does not return
            // here.
            nextFragment = new InicioFragment();
            FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
            transaction = supportFragmentManager.beginTransaction();
            transaction.replace(R.id.content_frame, nextFragment);
            transaction.commit();
        }
        else if(view == btnMenu)
        {
            ((DrawerLayout) getActivity().findViewById(R.id.drawer_layout)).openDrawer(Gravity.LEFT);
        }
        else if(view == backButton)
        {
            FragmentManager manager = getActivity().getSupportFragmentManager();
            // Back uses the reverse slide animations (enter from left, exit to right) of the
            // forward search navigation.
            FragmentTransaction animatedTransaction = FragmentUtils.createAnimatedTransaction(manager, R.anim.from_left, R.anim.to_right, R.anim.from_right, R.anim.to_left);
            FragmentNavigator.commitTo(animatedTransaction, R.id.content_frame);
        }
        else if(view == searchButton)
        {
            // Stays false when no name contains the query or when no company name equals it.
            boolean entryMatches = false;

            // Only the first name that contains the query (both lowercased with Locale.ROOT)
            // triggers the inner scan, and the plain break below ends the outer loop after it even
            // on a miss. An empty query is contained in every name.
            l1: for(String categoryName : categoryNames)
            {
                if(categoryName.toLowerCase(Locale.ROOT).contains(this.searchInput.getText().toString().toLowerCase(Locale.ROOT)))
                {
                    for(PdpCategory category : serviceCatalog.categories)
                    {
                        // The inner test is exact equality with the whole query, not with the
                        // matched name. With name Alpha - Water and company Alpha, query alpha
                        // navigates, while query water passes the contains test and then shows the
                        // error.
                        if(category.getCompanyName().toLowerCase(Locale.ROOT).equals(this.searchInput.getText().toString().toLowerCase(Locale.ROOT)))
                        {
                            String companyName = category.getCompanyName();
                            String companyId = category.getCompanyId();
                            String companyService = category.getService();
                            Fragment serviceFragment = new PayServiceCompanyFragment(companyId, companyName, companyService, true);

                            FragmentManager serviceFragmentManager = getActivity().getSupportFragmentManager();
                            FragmentTransaction dbFragmentTransaction = FragmentUtils.createAnimatedTransaction(serviceFragmentManager, R.anim.from_right, R.anim.to_left, R.anim.from_left, R.anim.to_right);
                            dbFragmentTransaction.replace(R.id.content_frame, serviceFragment);
                            // The transaction goes on the back stack so back returns to the
                            // category list; the search text is cleared afterwards.
                            dbFragmentTransaction.addToBackStack(null);
                            dbFragmentTransaction.commit();
                            this.searchInput.setText("");
                            entryMatches = true;
                            // The labelled break leaves both loops after the first navigation.
                            break l1;
                        }
                    }
                    break;
                }
            }

            // Reached with entryMatches false for an empty categoryNames, for no containing name,
            // or for no equal company name.
            if(!entryMatches)
            {
                dialogHelper.showMessage(getContext(), getResources().getString(R.string.pago_servicio_search_error_message));
            }
        }
    }
}
