/*
 * Second step of the credit history form. It shows every type in experianData.items, unfiltered,
 * with a document number field. On continue it validates the pair, opens a progress dialog and
 * starts ApiTask on a new thread with the type code, the number and the selected document. The
 * type, number and email received from step 1 are kept in fields and saved and restored with the
 * rest of the state. updateButtonState enables continue only when a number is filled and a type is
 * selected. Back, by button or by system press, rebuilds step 1 from the flags, agentInfo and
 * experianData.
 */
package credit.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentelix.bim.utils.FormEditText;
import com.zentelix.bim.utils.components.ButtonCustomizer;

import adapter.DocumentAdapter;
import analytics.AnalyticsTracker;
import app.core.DialogHelper;
import app.core.util.FragmentHelper;
import app.device.change.ApiTask;
import app.dispatch.CallbackDispatcher;
import app.dispatch2.TaggedCallback;
import helpers.IntentFactory;
import models.ChoiceItem;
import model.DocumentInfo;
import models.HistoryResult;

public class CreditHistoryStep2Fragment extends Fragment implements View.OnClickListener {

    public static final int DEFAULT_VALUE = 0;

    public AnalyticsTracker tracker;

    public boolean isFromHistory;

    public boolean keepAllDocuments;

    public LinearLayout backButton;
    public RecyclerView documentListView;
    public ButtonCustomizer continueButton;
    public ImageView logoImage;
    public FormEditText documentNumberInput;
    public ProgressBar progressBar;

    public DocumentAdapter adapter;
    /**
     * Nothing in this class assigns it, so it stays null until code outside the class sets it, and
     * until then continue does nothing.
     */
    public DocumentInfo selectedDocument;

    public HistoryResult experianData;
    public ChoiceItem agentInfo;
    /**
     * Values carried over from step 1. onClick declares locals with the same names for this
     * screen's input, and those locals are what the request receives.
     */
    public String documentType;
    public String documentNumber;
    public String email;

    /**
     * Used by the system when it re-creates the fragment; the fields come back in onCreate.
     */
    public CreditHistoryStep2Fragment() {
    }

    /**
     * Only the no-argument constructor is used on re-creation, so these values are kept through
     * onSaveInstanceState.
     */
    public CreditHistoryStep2Fragment(boolean isFromHistory, boolean keepAllDocuments, HistoryResult experianData, ChoiceItem agentInfo, String docType, String docNumber, String email) {
        this.isFromHistory = isFromHistory;
        this.keepAllDocuments = keepAllDocuments;
        this.experianData = experianData;
        this.agentInfo = agentInfo;
        this.documentType = docType;
        this.documentNumber = docNumber;
        this.email = email;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(
                com.zentelix.bim.R.layout.fragment_experian_history_credit2,
                container,
                false);

        tracker = new AnalyticsTracker(getActivity());

        logoImage = (ImageView) view.findViewById(com.zentelix.bim.R.id.logo);
        backButton = (LinearLayout) view.findViewById(com.zentelix.bim.R.id.back);
        progressBar = (ProgressBar) view.findViewById(com.zentelix.bim.R.id.progressBar);
        documentListView = (RecyclerView) view.findViewById(com.zentelix.bim.R.id.recyclerListDocument);
        documentNumberInput = (FormEditText) view.findViewById(com.zentelix.bim.R.id.inputNumeroDocumento);
        continueButton = (ButtonCustomizer) view.findViewById(com.zentelix.bim.R.id.continuar);

        // Set the progress on the progress bar.
        progressBar.setProgress(33);

        // Starts disabled until updateButtonState finds a number and a selected type.
        continueButton.setEnabled(false);

        // Create a grid layout manager with 4 columns to display document items.
        documentListView.setLayoutManager(new GridLayoutManager(getContext(), 4));

        // Initialize the adapter with the context and a list of document items.
        adapter = new DocumentAdapter(getContext(), this.experianData.items);
        documentListView.setAdapter(adapter);

        DialogHelper.INSTANCE.init();

        // Set the listener for the adapter to handle user interactions.
        adapter.listener = new TaggedCallback(this, 18);

        CallbackDispatcher dispatcher = new CallbackDispatcher(this, 23);
        // NumberWatcher gets the dispatcher built with this fragment and 23. It is the only text
        // listener added to the number field here.
        documentNumberInput.addTextChangedListener(new NumberWatcher(this, dispatcher));

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys must match the ones read back in onCreate.
        outState.putBoolean("isFromHistory", isFromHistory);
        outState.putBoolean("keepAllDocuments", keepAllDocuments);
        outState.putSerializable("experianData", experianData);
        outState.putSerializable("agentInfo", agentInfo);
        outState.putString("documentType", documentType);
        outState.putString("documentNumber", documentNumber);
        outState.putString("email", email);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this step logs it again.
        tracker.logScreen("Historial Credito Experian - Paso2");
    }

    @Override
    public void onClick(View view) {
        FragmentManager fm;

        // Views are matched by identity against the three wired in onViewCreated.
        if (view == logoImage) {
            fm = getActivity().getSupportFragmentManager();
            FragmentTransaction ft = FragmentHelper.createTransaction(fm, com.zentelix.bim.R.anim.from_left, com.zentelix.bim.R.anim.to_right);
            Fragment fragment = new com.zentelix.bim.inicio.InicioFragment();
            ft.replace(com.zentelix.bim.R.id.content_frame, fragment);
            ft.commit();
        } else if (view == backButton) {
            fm = getActivity().getSupportFragmentManager();
            FragmentTransaction ft = FragmentHelper.createTransaction(fm, com.zentelix.bim.R.anim.from_left, com.zentelix.bim.R.anim.to_right);
            // Step 1 is rebuilt without the number and email entered there, so its fields start
            // empty unless isFromHistory prefills them.
            Fragment fragment = new CreditHistoryStep1Fragment(
                    this.isFromHistory,
                    this.keepAllDocuments,
                    this.agentInfo,
                    this.experianData
            );
            ft.replace(com.zentelix.bim.R.id.content_frame, fragment);
            ft.commit();
        } else if (view == continueButton) {
            DialogHelper.INSTANCE.hideKeyboard(view);
            // With no type selected, the click returns without any message. Step 1, by contrast,
            // shows one.
            if (this.selectedDocument == null) {
                return;
            }

            String message = "";
            String documentType = this.selectedDocument.getCode();
            String documentNumber = documentNumberInput.getText().toString();

            // An empty type code is treated the same as no type selected.
            if (documentType.isEmpty()) {
                message = "Debes seleccionar un tipo de documento";
            } else if (documentNumber.isEmpty()) {
                message = "Debes ingresar el número de documento";
            } else {
                // verified becomes true only when DialogHelper accepts the number for the chosen
                // type's label.
                Boolean verified = false;
                if (DialogHelper.INSTANCE.isValidDocument(documentNumber, this.selectedDocument.getLabel())) {
                    verified = true;
                }
                if (!verified) {
                    message = "Documento inválido. Verifique si el número de documento es correcto";
                }
            }

            // Any message stops here with a dialog, and no request is made.
            if (!message.isEmpty()) {
                DialogHelper.INSTANCE.showMessage(getContext(), message, "", "", null, false);
                return;
            }

            // The progress dialog opens on the main thread before the request thread starts.
            DialogHelper.INSTANCE.showProgress(getContext(), "Procesando");

            DocumentInfo selectedDoc = this.selectedDocument;

            // The request runs on its own thread so the main thread is not blocked. Each valid
            // click starts a new thread. ApiTask gets the fragment, this screen's type code and
            // number, the selected document and 17.
            Thread requestThread = new Thread(new ApiTask(
                    this,
                    documentType,
                    documentNumber,
                    selectedDoc,
                    17));
            requestThread.start();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null on first creation. On re-creation, all seven values are restored here before
        // onCreateView uses experianData.
        if (savedInstanceState != null) {
            isFromHistory = savedInstanceState.getBoolean("isFromHistory");
            keepAllDocuments = savedInstanceState.getBoolean("keepAllDocuments");
            experianData = (HistoryResult) savedInstanceState.getSerializable("experianData");
            agentInfo = (ChoiceItem) savedInstanceState.getSerializable("agentInfo");
            documentType = savedInstanceState.getString("documentType");
            documentNumber = savedInstanceState.getString("documentNumber");
            email = savedInstanceState.getString("email");
        }

        // The system back press rebuilds step 1 exactly as the on-screen back button does.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.setCustomAnimations(com.zentelix.bim.R.anim.from_left, com.zentelix.bim.R.anim.to_right);
                CreditHistoryStep2Fragment currentFragment = CreditHistoryStep2Fragment.this;

                Fragment fragment = new CreditHistoryStep1Fragment(
                        currentFragment.isFromHistory,
                        currentFragment.keepAllDocuments,
                        currentFragment.agentInfo,
                        currentFragment.experianData
                );

                ft.replace(com.zentelix.bim.R.id.content_frame, fragment);
                ft.commit();
            }
        };

        // Tied to this fragment's lifecycle, so the callback is removed when the fragment is
        // destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs after onCreateView, so the three views are already assigned.
        logoImage.setOnClickListener(this);
        backButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);
    }

    /* Enables the continue button only when the number is filled and a document type is selected */
    public final void updateButtonState() {
        // Unlike step 1, no email is required on this step.
        if (IntentFactory.isEmpty(documentNumberInput) || (selectedDocument == null)) {
            continueButton.setEnabled(false);
            continueButton.setBackgroundColor((getResources().getColor(com.zentelix.bim.R.color.plomizo)));
        } else {
            continueButton.setEnabled(true);
            continueButton.setBackgroundColor(getResources().getColor(com.zentelix.bim.R.color.colorButton));
        }
    }

    public interface HistoryCallback {
        /** Called by NumberWatcher with the new text of the document number. */
        void onOptionSelected(String value);
    }

    /** Re-checks the inputs after the number changed (CallbackDispatcher's default kind). */
    public final void reload() {
        updateButtonState();
    }
}
