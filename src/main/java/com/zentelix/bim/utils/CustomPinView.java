package com.zentelix.bim.utils;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Text field for a PIN or an SMS token. Screens that watch it with PinTextWatcher set activity
 * first (init does both): once the code is complete (PIN_LENGTH characters) the keyboard of that
 * activity is closed, so the screen's continue button is in view. The code itself is checked by
 * the screen on continue.
 */
public class CustomPinView extends AppCompatEditText {
    /**
     * Length of a complete token, as the token screens require on continue.
     */
    public static final int PIN_LENGTH = 6;

    /**
     * The screen showing this view; set by the screen before it adds PinTextWatcher.
     */
    public Activity activity;

    public CustomPinView(Context context) {
        super(context);
    }

    public CustomPinView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomPinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private PinTextWatcher watcher;

    /**
     * Binds the view to its screen: sets activity and, the first time, adds a PinTextWatcher.
     */
    public void init(Activity activity) {
        this.activity = activity;
        if (watcher == null) {
            watcher = new PinTextWatcher(this);
            addTextChangedListener(watcher);
        }
    }

    public void attachActivity(Activity activity) {
        init(activity);
    }

    public void setActivity(Activity activity) {
        init(activity);
    }

    /**
     * Closes the activity's keyboard when the pin view's text reaches PIN_LENGTH characters. With
     * no activity set it does nothing.
     */
    public static class PinTextWatcher implements TextWatcher {
        public final CustomPinView pinView;

        public PinTextWatcher(CustomPinView pinView) {
            this.pinView = pinView;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            Activity activity = pinView.activity;
            if (activity == null || editable.length() < PIN_LENGTH) {
                return;
            }
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null) {
                manager.hideSoftInputFromWindow(pinView.getWindowToken(), 0);
            }
        }
    }
}
