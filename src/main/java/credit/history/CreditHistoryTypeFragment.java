/*
 * Opens the credit history flow by loading the available history types and passing the chosen one
 * on to step 1. onCreateView shows a loading dialog and starts HistoryLoaderTask kind 0 on a new
 * thread. That task stores operationResult on this fragment and posts ScreenTask kind 18 to the UI
 * thread, or on failure shows an error that leads home. Continue proceeds only once catalogitem is
 * non-null, and isUserType decides whether back goes to the agent screen or home. Only the two
 * flags survive re-creation through the bundle.
 */
package credit.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import adapters.ChoiceHandler;
import analytics.AnalyticsTracker;
import app.core.DialogHelper;
import app.core.util.FragmentHelper;
import com.zentelix.bim.R;
import com.zentelix.bim.inicio.InicioFragment;
import com.zentelix.bim.utils.components.ButtonCustomizer;
import models.ChoiceItem;
import models.HistoryResult;
import navigation.FragmentNavigator;

public class CreditHistoryTypeFragment extends Fragment implements View.OnClickListener  {
    public ButtonCustomizer continueButton;
    public RecyclerView historyList;
    public static final int DEFAULT_STATE = 0;
    public LinearLayout backLayout;
    public ChoiceItem catalogitem;
    public boolean hideDocumentType;
    public ChoiceHandler catalogItemAdapter;
    /**
     * This is written by HistoryLoaderTask on its background thread and stays null until that load
     * succeeds.
     */
    public HistoryResult operationResult;
    public boolean isUserType;
    public ImageView logoView;
    public AnalyticsTracker analytics;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle state) {
        View root = layoutInflater.inflate(R.layout.fragment_experian_type_history, container, false);
            this.analytics = new AnalyticsTracker(getActivity());
            this.historyList = root.findViewById(R.id.recyclerListCredito);
            this.backLayout = root.findViewById(R.id.back);
            this.continueButton = root.findViewById(R.id.continuar);
            this.logoView = root.findViewById(R.id.logo);
            this.continueButton.setEnabled(false);
            // The load runs on every onCreateView, so coming back to this screen fetches the list
            // again. On failure, HistoryLoaderTask hides this dialog.
            DialogHelper.instance.showLoading(getContext(), "Procesando");
            new Thread(new HistoryLoaderTask(this, 0)).start();
            return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.analytics.logScreen("Inicio Experian Historial de Credito");
    }

    @Override
    public void onViewCreated(View view, Bundle state) {
        this.logoView.setOnClickListener(this);
        this.backLayout.setOnClickListener(this);
        this.continueButton.setOnClickListener(this);
    }

    /**
     * Used by the system when it re-creates the fragment; the fields come back in onCreate.
     */
    public CreditHistoryTypeFragment() {
    }

    /**
     * The argument order is hideDocumentType first, then userType. Callers such as step 4's repeat
     * button depend on this order.
     */
    public CreditHistoryTypeFragment(boolean hideDocumentType, boolean userType) {
        this.hideDocumentType = hideDocumentType;
        this.isUserType = userType;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("hideDocumentType", hideDocumentType);
        outState.putBoolean("isUserType", isUserType);
    }

    /**
     * On re-creation only the two flags are restored. The list and operationResult come back
     * through the fresh load started in onCreateView.
     */
    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        if (state != null) {
            hideDocumentType = state.getBoolean("hideDocumentType");
            isUserType = state.getBoolean("isUserType");
        }
        requireActivity().getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                FragmentTransaction transaction;
                Fragment fragment;
                FragmentManager fragmentManager = CreditHistoryTypeFragment.this.getActivity().getSupportFragmentManager();
                // When isUserType is true, back leads to the agent screen with that flag;
                // otherwise it goes to home. onClick's back arrow applies the same rule.
                if (CreditHistoryTypeFragment.this.isUserType) {
                    transaction = FragmentHelper.createTransaction(fragmentManager, R.anim.from_left, R.anim.to_right);
                    fragment = new ExperianAgentFragment(CreditHistoryTypeFragment.this.isUserType);
                } else {
                    transaction = FragmentHelper.createTransaction(fragmentManager, R.anim.from_left, R.anim.to_right);
                    fragment = new InicioFragment();
                }
                transaction.replace(R.id.content_frame, fragment);
                transaction.commit();
            }
        });
    }

    @Override
    public void onClick(View clicked) {
        if (clicked == this.logoView) {
            // There is no return after the logo navigation. The checks below do not match the
            // logo, so the method ends at the continue check.
            FragmentNavigator.navigate(FragmentHelper.createTransaction(getActivity().getSupportFragmentManager(), R.anim.from_left, R.anim.to_right), R.id.content_frame);
        }
        FragmentTransaction transaction;
        Fragment fragment;
        if (clicked == this.backLayout) {
            if (this.isUserType) {
                transaction = FragmentHelper.createTransaction(getActivity().getSupportFragmentManager(), R.anim.from_left, R.anim.to_right);
                fragment = new ExperianAgentFragment(this.isUserType);
            } else {
                transaction = FragmentHelper.createTransaction(getActivity().getSupportFragmentManager(), R.anim.from_left, R.anim.to_right);
                fragment = new InicioFragment();
            }
            transaction.replace(R.id.content_frame, fragment);
            transaction.commit();
        }

        FragmentTransaction transaction2;
        Fragment fragment2;
        if (clicked != this.continueButton) {
            return;
        }
        // The message ends up empty exactly when catalogitem is non-null, and only an empty
        // message allows navigation.
        String message = "Debes seleccionar un tipo de historial.";
        if (this.catalogitem != null) {
            message = "";
        }
        if (message.isEmpty()) {
            // Forward navigation uses from_right/to_left, the mirror of the back animations used
            // elsewhere.
            transaction2 = FragmentHelper.createTransaction(getActivity().getSupportFragmentManager(), R.anim.from_right, R.anim.to_left);
            // If continue is tapped before the loader has stored a result, operationResult is
            // passed as null.
            fragment2 = new CreditHistoryStep1Fragment(this.hideDocumentType, this.isUserType, this.catalogitem, this.operationResult);
        } else {
            DialogHelper.instance.showMessage(getContext(), message, "", "", null, false);
            return;
        }
        transaction2.replace(R.id.content_frame, fragment2);
        transaction2.commit();
    }

}
