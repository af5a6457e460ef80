package credit.history;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the document number of credit-history step 2 and reports every change to the callback
 * (which re-checks whether Continue can be enabled).
 */
public final class NumberWatcher implements TextWatcher {
    public final CreditHistoryStep2Fragment fragment;
    public final CreditHistoryStep2Fragment.HistoryCallback callback;

    public NumberWatcher(CreditHistoryStep2Fragment fragment, CreditHistoryStep2Fragment.HistoryCallback callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        callback.onOptionSelected(s.toString());
    }
}
