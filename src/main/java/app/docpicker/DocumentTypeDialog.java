package app.docpicker;

import adapter.DocumentAdapter;

/**
 * Holder of the document-type selection listener that TaggedCallback implements for the
 * credit-history step 2 (its onDocumentSelected receives the chosen DocumentInfo).
 */
public final class DocumentTypeDialog {
    private DocumentTypeDialog() {
    }

    public interface Listener extends DocumentAdapter.Listener {
    }
}
