package app.docpicker;

import adapter.DocumentAdapter;

/**
 * Holder of the listener of the document-type bottom sheet, the sheet form of
 * DocumentTypeDialog; TaggedCallback implements both (onDocumentSelected receives the chosen
 * DocumentInfo).
 */
public final class DocumentTypeSheet {
    private DocumentTypeSheet() {
    }

    public interface Listener extends DocumentAdapter.Listener {
    }
}
