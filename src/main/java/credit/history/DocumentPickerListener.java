package credit.history;

import adapter.DocumentAdapter;
import app.core.DialogHelper;
import model.DocumentInfo;

/* Listener for handling document selection and input changes */
public final class DocumentPickerListener implements DocumentAdapter.Listener, CreditHistoryStep1Fragment.SelectionCallback {

    /* Reference to the fragment to update UI */
    public final CreditHistoryStep1Fragment fragment;

    /* Constructor initializing with fragment reference */
    public DocumentPickerListener(CreditHistoryStep1Fragment fragment) {
        this.fragment = fragment;
    }

    /* Updates the button state when an input changes */
    @Override
    public void onInputChanged(String value) {
        // Any edit to a watched input re-evaluates whether continue is enabled.
        fragment.updateButtonState();
    }

    /* Handles the selection of a document */
    @Override
    public void onDocumentSelected(DocumentInfo document) {
        // Stored before the button update, because updateButtonState treats a null
        // selectedDocument as incomplete.
        fragment.selectedDocument = document;
        // The number input's format follows the chosen document's label.
        DialogHelper.INSTANCE.applyDocumentFormat(fragment.documentNumberInput, document.getLabel());
        fragment.updateButtonState();
    }
}
