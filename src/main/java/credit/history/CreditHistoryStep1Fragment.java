/*
 * First step of the credit history form. It shows the document types from experianData.items in a
 * grid, with a document number field and an email field. On continue it validates them and opens
 * CreditHistoryStep2Fragment with the chosen type code, number and email. A tap on a type goes
 * through DocumentPickerListener, which stores selectedDocument, formats the number field and
 * calls updateButtonState. Text watchers on both fields lead to the same refresh. The four
 * constructor values are written in onSaveInstanceState and read back in onCreate, which runs
 * before onCreateView, so experianData is set whenever the view is built.
 */
package credit.history;

import android.os.Bundle;
import android.text.TextWatcher;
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
import app.dispatch.CallbackDispatcher;
import app.tasks.BackgroundTask;
import helpers.IntentFactory;
import models.ChoiceItem;
import model.DocumentInfo;
import models.HistoryResult;

import java.util.ArrayList;
import java.util.Iterator;

public class CreditHistoryStep1Fragment extends Fragment implements View.OnClickListener {

    public static final int DEFAULT_VALUE = 0;

    public LinearLayout backButton;
    public ButtonCustomizer continueButton;
    public ImageView logoImage;
    public RecyclerView documentTypeList; // RecyclerView for displaying document types
    public FormEditText documentNumberInput;
    public FormEditText emailInput;
    public ProgressBar progressBar;
    public AnalyticsTracker tracker;

    public DocumentAdapter adapter; // Adapter for managing document items
    /**
     * Null until a type is tapped. Both updateButtonState and the continue check treat null as not
     * ready, and in onClick the null check comes before any getLabel or getCode call.
     */
    public DocumentInfo selectedDocument; // Stores the currently selected document

    /**
     * Must be non-null by the time onCreateView runs, because that method copies its items. It
     * comes from the constructor or from the saved state.
     */
    public HistoryResult experianData;
    public ChoiceItem agentInfo;

    /**
     * When true, the screen is prefilled from experianData and the number and type are locked. The
     * flag is passed on unchanged to step 2 and to CreditHistoryTypeFragment.
     */
    public boolean isFromHistory;
    /**
     * When false, onCreateView keeps only the types whose label is exactly "DNI" or "Carné de
     * extranjería".
     */
    public boolean keepAllDocuments; // Flag to keep all document options

    /* Callback notified by the input watchers */
    public interface SelectionCallback {
        /**
         * Forwards to onOptionSelected, whose default does nothing, so an implementation can
         * override either name and still receive the event. DocumentPickerListener overrides this
         * one.
         */
        default void onInputChanged(String value) { onOptionSelected(value); }

        /** The name CallbackDispatcher gives the same event. */
        default void onOptionSelected(String value) {
        }
    }

    /** Re-checks the inputs after one of them changed (CallbackDispatcher kind 22). */
    public final void reload() {
        // Works on the views, so it only has an effect after onCreateView has assigned them.
        updateButtonState();
    }

    /**
     * Used by the system when it re-creates the fragment; the fields come back in onCreate.
     */
    public CreditHistoryStep1Fragment() {
    }

    /**
     * The system re-creates fragments through the no-argument constructor, so these values survive
     * only because onSaveInstanceState stores them. data must not be null, since onCreateView
     * reads its items.
     */
    public CreditHistoryStep1Fragment(boolean isFromHistory, boolean keepAllDocuments, ChoiceItem agent, HistoryResult data) {
        this.isFromHistory = isFromHistory;
        this.keepAllDocuments = keepAllDocuments;
        this.agentInfo = agent;
        this.experianData = data;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(com.zentelix.bim.R.layout.fragment_experian_history_credit1, container, false);
        tracker = new AnalyticsTracker(getActivity());

        // Initialize UI components
        documentTypeList = (RecyclerView) view.findViewById(com.zentelix.bim.R.id.recyclerTypeDocument);
        backButton = (LinearLayout) view.findViewById(com.zentelix.bim.R.id.back);
        progressBar = (ProgressBar) view.findViewById(com.zentelix.bim.R.id.progressBar);
        documentNumberInput = (FormEditText) view.findViewById(com.zentelix.bim.R.id.inputNumeroDocumento);
        emailInput = (FormEditText) view.findViewById(com.zentelix.bim.R.id.inputCorreo);
        continueButton = (ButtonCustomizer) view.findViewById(com.zentelix.bim.R.id.continuar);
        logoImage = (ImageView) view.findViewById(com.zentelix.bim.R.id.logo);
        documentTypeList = (RecyclerView) view.findViewById(com.zentelix.bim.R.id.recyclerTypeDocument);

        // Configure the view based on provided parameters
        continueButton.setEnabled(false); // Disable button by default
        progressBar.setProgress(5); // Set initial progress

        // Keep only DNI and foreign ID card unless all documents are allowed
        HistoryResult data = experianData;
        // This is a copy, so removing entries below leaves experianData.items whole. Step 2 shows
        // that full list, and the saved state keeps it.
        ArrayList documentList = new ArrayList(data.items);

        if (!keepAllDocuments) {
            // Removal goes through the iterator, because calling documentList.remove inside the
            // loop would throw ConcurrentModificationException. Example: labels [DNI, X, Carné de
            // extranjería] become [DNI, Carné de extranjería]. The match is exact, so a label that
            // differs only in case or accent is dropped, and so is a null label.
            Iterator iterator = documentList.iterator();
            while (iterator.hasNext()) {
                DocumentInfo doc = (DocumentInfo) iterator.next();
                String docName = doc.getLabel();
                if (!"DNI".equals(docName) && !"Carné de extranjería".equals(docName)) {
                    iterator.remove();
                }
            }
        }

        // Set up the RecyclerView to display documents in a grid layout
        documentTypeList.setLayoutManager(new GridLayoutManager(getContext(), 4)); // 4 columns
        adapter = new DocumentAdapter(getContext(), documentList);
        documentTypeList.setAdapter(adapter);

        DialogHelper.INSTANCE.init();
        // Each tap on a type sets selectedDocument, applies the number format for that type's
        // label and refreshes the button.
        adapter.listener = new DocumentPickerListener(this); // Listener for user interaction

        if (isFromHistory) {
            // post queues the task on the main thread, so it runs only after onCreateView has
            // returned and the adapter above is in place.
            documentTypeList.post(new BackgroundTask(this, documentList, data, 14));
            documentNumberInput.setText(data.getDocumentNumber());
            emailInput.setText(data.getEmail());
            documentNumberInput.setEnabled(false); // Disable if from history
            documentTypeList.addOnItemTouchListener(new NoOpTouchListener(this)); // Block changes to the document type
            // The email stays editable only when data has no email, so a missing one can still be
            // typed in.
            emailInput.setEnabled(!data.hasEmail());
        }
        // The watchers are added after the prefill setText calls above, so that initial text does
        // not fire them.
        TextWatcher emailWatcher = new InputWatcher(this, new DocumentPickerListener(this)); // Refresh the button when the email changes

        emailInput.addTextChangedListener(emailWatcher);

        // Edits to the number reach the same refresh, here through CallbackDispatcher.
        TextWatcher docWatcher = new InputWatcher(this, new CallbackDispatcher(this, 22)); // Handle document number input

        documentNumberInput.addTextChangedListener(docWatcher);

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys must match the ones read in onCreate. putSerializable only compiles because
        // ChoiceItem and HistoryResult are Serializable.
        outState.putBoolean("isFromHistory", isFromHistory);
        outState.putBoolean("keepAllDocuments", keepAllDocuments);
        outState.putSerializable("agentInfo", agentInfo);
        outState.putSerializable("experianData", experianData);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen logs it again.
        tracker.logScreen("Historial Credito Experian - Paso1"); // Track screen view event
    }

    @Override
    public void onClick(View view) {
        // Views are matched by identity against the three wired to this listener in onViewCreated.
        if (view == logoImage) {
            FragmentManager fm = getActivity().getSupportFragmentManager(); // Get the FragmentManager
            FragmentTransaction ft = FragmentHelper.createTransaction(fm, com.zentelix.bim.R.anim.from_left, com.zentelix.bim.R.anim.to_right);
            com.zentelix.bim.inicio.InicioFragment fragment = new com.zentelix.bim.inicio.InicioFragment();
            ft.replace(com.zentelix.bim.R.id.content_frame, fragment);
            ft.commit();
        } else if (view == backButton) {
            FragmentManager fm = getActivity().getSupportFragmentManager(); // Get the FragmentManager
            FragmentTransaction ft = FragmentHelper.createTransaction(fm, com.zentelix.bim.R.anim.from_left, com.zentelix.bim.R.anim.to_right);
            // Only the two flags go back; agentInfo and experianData are not passed to the type
            // screen.
            CreditHistoryTypeFragment fragment = new CreditHistoryTypeFragment(this.isFromHistory, this.keepAllDocuments);
            ft.replace(com.zentelix.bim.R.id.content_frame, fragment);
            ft.commit();
        } else if (view == continueButton) {
            DialogHelper.INSTANCE.hideKeyboard(view);
            // Checks run in order, and the first failure sets the message; an empty message means
            // every check passed. Example: with no type selected and an empty email, only the type
            // message appears.
            String errorMessage = "";
            String docNumber = documentNumberInput.getText().toString();
            String email = emailInput.getText().toString();

            if (selectedDocument == null) {
                errorMessage = "Debes seleccionar un tipo de documento"; // No document selected
            } else if (docNumber.isEmpty()) {
                errorMessage = "Debes ingresar el número de documento"; // No document number
            } else if (email.isEmpty()) {
                errorMessage = "Debes ingresar el correo electrónico"; // No email
            } else {
                // Validate email format
                String emailRegex = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$";
                java.util.regex.Matcher matcher = java.util.regex.Pattern.compile(emailRegex).matcher(email);
                if (!matcher.matches()) {
                    errorMessage = "Debes ingresar correctamente el correo electrónico."; // Invalid email
                } else if (!DialogHelper.INSTANCE.isValidDocument(docNumber, selectedDocument.getLabel())) {
                    errorMessage = "Documento inválido. Verifique si el número de documento es correcto"; // Document number invalid
                }
            }

            // On any failure, a message dialog is shown and the screen stays as it is.
            if (!errorMessage.isEmpty()) {
                DialogHelper.INSTANCE.showMessage(getContext(), errorMessage, "", "", null, false);
                return;
            }

            // Create and show the next step - CreditHistoryStep2Fragment
            String documentType = selectedDocument.getCode(); // Document type code
            FragmentManager fm = getActivity().getSupportFragmentManager();
            FragmentTransaction ft = FragmentHelper.createTransaction(fm, com.zentelix.bim.R.anim.from_right, com.zentelix.bim.R.anim.to_left);

            CreditHistoryStep2Fragment nextFragment = new CreditHistoryStep2Fragment(
                    this.isFromHistory, this.keepAllDocuments, this.experianData, this.agentInfo,
                    documentType, docNumber, email);

            ft.replace(com.zentelix.bim.R.id.content_frame, nextFragment);
            ft.commit();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null on first creation. On re-creation, the four values come back here before
        // onCreateView reads them.
        if (savedInstanceState != null) {
            isFromHistory = savedInstanceState.getBoolean("isFromHistory");
            keepAllDocuments = savedInstanceState.getBoolean("keepAllDocuments");
            agentInfo = (ChoiceItem) savedInstanceState.getSerializable("agentInfo");
            experianData = (HistoryResult) savedInstanceState.getSerializable("experianData");
        }

        // The system back press leads to the same CreditHistoryTypeFragment as the on-screen back
        // button, with the same animations.
        OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                FragmentManager fm = getActivity().getSupportFragmentManager(); // Get the FragmentManager
                FragmentTransaction ft = fm.beginTransaction();
                ft.setCustomAnimations(com.zentelix.bim.R.anim.from_left, com.zentelix.bim.R.anim.to_right);

                CreditHistoryStep1Fragment currentFragment = CreditHistoryStep1Fragment.this;

                CreditHistoryTypeFragment fragment = new CreditHistoryTypeFragment(currentFragment.isFromHistory, currentFragment.keepAllDocuments);
                ft.replace(com.zentelix.bim.R.id.content_frame, fragment);
                ft.commit();
            }
        };
        // Registered with this fragment as lifecycle owner, so the callback acts only while the
        // fragment is started and is removed when the fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, backPressedCallback);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Set listeners for user interaction with views
        backButton.setOnClickListener(this);
        // onViewCreated runs after onCreateView returns, so these fields are already assigned.
        continueButton.setOnClickListener(this);
        logoImage.setOnClickListener(this);
    }

    /* Enables the continue button only when both inputs are filled and a document type is selected */
    public final void updateButtonState() {
        // Called after each type selection and text change. The enabled state and the background
        // colour are always set together, so they never disagree.
        if (IntentFactory.isEmpty(emailInput) || (IntentFactory.isEmpty(documentNumberInput)) || (selectedDocument == null)) {
            continueButton.setEnabled(false); // Disable the button
            continueButton.setBackgroundColor((getResources().getColor(com.zentelix.bim.R.color.plomizo))); // Set button color
        } else {
            continueButton.setEnabled(true);
            continueButton.setBackgroundColor(getResources().getColor(com.zentelix.bim.R.color.colorButton));
        }
    }
}
