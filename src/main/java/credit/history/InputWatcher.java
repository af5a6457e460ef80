package credit.history;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches an input of credit-history step 1 and reports every change of its text to the callback
 * (which re-checks whether Continue can be enabled).
 */
public final class InputWatcher implements TextWatcher {
    public final CreditHistoryStep1Fragment fragment;
    public final CreditHistoryStep1Fragment.SelectionCallback callback;

    public InputWatcher(CreditHistoryStep1Fragment fragment, CreditHistoryStep1Fragment.SelectionCallback callback) {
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
        callback.onInputChanged(s.toString());
    }
}
