/*
 * An EditText that sets its keyboard type and input filters from one InputTypes mode and an
 * optional length, and reformats currency values as focus changes. applyInputType is the only
 * place that installs filters; every setProperties overload funnels into it and keeps the
 * inputType and maxLength fields in step with the filters in place. For the two currency modes,
 * gaining focus switches the first filter on and rewrites the text for editing, losing focus
 * switches it off and rewrites the text with an "S/" prefix, and settingText lets callers set text
 * with the filter off.
 */
package com.zentelix.bim.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.concurrent.Callable;

import app.core.DecimalInputFilter;
import app.core.DialogHelper;
import app.core.DigitsInputFilter;
import app.core.DigitsLengthFilter;
import app.core.InputTypes;

public class FormEditText extends AppCompatEditText implements View.OnFocusChangeListener {

    public InputTypes inputType = InputTypes.none;
    public int maxLength = -1;
    /**
     * Runs each time a currency field gains focus; it may stay null.
     */
    public Callable<Void> onCompleted;


    public FormEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public FormEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FormEditText(Context context) {
        super(context);
        init();
    }

    public final void init() {
        setOnFocusChangeListener(this);
        // At construction this runs with mode none and maxLength -1, so the filters are cleared
        // and no branch applies: the field accepts any text and keeps the input type it already
        // had.
        setProperties(maxLength);
    }

    public void setProperties(InputTypes onlyNumbers, int maxLength) {
        applyInputType(onlyNumbers, maxLength);
    }

    public void setProperties(InputTypes onlyNumbers) {
        applyInputType(onlyNumbers, maxLength);
    }

    public void setProperties(int maxLength) {
        applyInputType(inputType, maxLength);
    }

    public void setProperties(Callable<Void> onCompleted) {
        this.onCompleted = onCompleted;
    }

    public void applyInputType(InputTypes inputType, int maxLength) {
        // Clearing first means a mode switch never leaves the previous mode's filters behind; a
        // mode not matched below, such as none, ends up with no filters.
        setFilters(new InputFilter[]{});
        this.inputType = inputType;
        this.maxLength = maxLength;
        if (inputType == InputTypes.onlyNumbers) {
            setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_CLASS_NUMBER);
            // The filter gets the mode and the caller's maxLength, which may still be -1.
            DigitsInputFilter digitsInputFilter = new DigitsInputFilter(inputType, maxLength);
            setFilters(new DigitsInputFilter[]{digitsInputFilter});

        } else if (inputType == InputTypes.alphaNumeric) {
            setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_CLASS_TEXT);
            // A negative maxLength, such as the default -1, leaves the length unlimited.
            setFilters(new InputFilter[]{
                    new InputFilter() {
                        @Override
                        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                            // Allowed characters are unaccented ASCII letters in both cases,
                            // digits and the space.
                            String letras = "qwertyuiopasdfghjklzxcvbnm 1234567890 QWERTYUIOPASDFGHJKLZXCVBNM";
                            // Every inserted character is checked, and one outside the set rejects
                            // the whole insertion. Example: pasting "ab-1" returns "" so nothing
                            // is inserted, while "ab 1" returns null and is kept as typed.
                            for (int i = end - 1; i >= start; i--) {
                                if (!letras.contains("" + source.charAt(i))) {
                                    return "";
                                }
                            }
                            return null;
                        }
                    },
                    new InputFilter.LengthFilter(maxLength < 0 ? Integer.MAX_VALUE : maxLength), //filtra la entrada
            });
        } else if (inputType == InputTypes.onlyLetters) {
            setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_CLASS_TEXT);
            setFilters(new InputFilter[]{
                    new InputFilter() {
                        @Override
                        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                            // Same check as the alphanumeric mode but without digits, so "a1"
                            // entered as one insertion is dropped entirely.
                            String letras = "qwertyuiopasdfghjklzxcvbnm QWERTYUIOPASDFGHJKLZXCVBNM";
                            for (int i = end - 1; i >= start; i--) {
                                if (!letras.contains("" + source.charAt(i))) {
                                    return "";
                                }
                            }
                            return null;
                        }
                    },
                    new InputFilter.LengthFilter(maxLength < 0 ? Integer.MAX_VALUE : maxLength), //filtra la entrada
            });
        } else if (inputType == InputTypes.phoneNumber) {
            setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_CLASS_PHONE);
            // Phone mode ignores maxLength and always passes 9 to the filter.
            DigitsInputFilter digitsInputFilter = new DigitsInputFilter(inputType, 9);
            setFilters(new DigitsInputFilter[]{digitsInputFilter});
        } else if (inputType == InputTypes.currency) {
            int inputType_currency = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER;
            setInputType(inputType_currency);
            // Currency mode also ignores maxLength; its filter is built with 8 and 2.
            DecimalInputFilter inputFilter = new DecimalInputFilter(8, 2);
            setFilters(new DecimalInputFilter[]{inputFilter});
        } else if (inputType == InputTypes.currency_int) {
            int inputType_currency = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER;
            setInputType(inputType_currency);
            // Each currency mode installs exactly one filter, which onFocusChange and settingText
            // read at index 0.
            DigitsLengthFilter inputFilter = new DigitsLengthFilter(maxLength);
            setFilters(new DigitsLengthFilter[]{inputFilter});
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        InputTypes currency = InputTypes.currency;
        InputTypes currency_int = InputTypes.currency_int;
        if (hasFocus) {
            // Only the currency modes react to focus; other modes leave their text unchanged.
            if (this.inputType == currency || this.inputType == currency_int) {
                var texto = getText().toString();
                if (!texto.isEmpty()) {
                    var inputFilters = getFilters();
                    var filter = inputFilters[0];
                    // The class is compared exactly, so a subclass of either filter would not be
                    // toggled. The flag is set before setText because setText passes the new text
                    // through the view's filters.
                    if (filter.getClass() == DecimalInputFilter.class) {
                        ((DecimalInputFilter) filter).enabled = true;
                    } else if (filter.getClass() == DigitsLengthFilter.class) {
                        ((DigitsLengthFilter) filter).enabled = true;
                    }
                    // The current text is rewritten through the shared formatter before the user
                    // edits it.
                    texto = DialogHelper.formatter.format(texto);
                    setText(texto);
                }
                try {
                    // Runs even when the field is empty; a null callback or any exception it
                    // throws is swallowed.
                    this.onCompleted.call();
                } catch (Exception e) {
                }
            }
        } else {
            if (this.inputType == currency) {
                var texto = getText().toString();
                if (!texto.isEmpty()) {
                    var inputFilters = getFilters();
                    var filter = inputFilters[0];
                    // The flag is cleared before setText because setText runs the prefixed value
                    // through the filters, which then see it in that state.
                    if (filter.getClass() == DecimalInputFilter.class) {
                        ((DecimalInputFilter) filter).enabled = false;
                    }
                    texto = DialogHelper.formatter.formatCurrency(texto, "S/");
                    setText(texto);
                }
            } else if (this.inputType == currency_int) {
                var texto = getText().toString();
                if (!texto.isEmpty()) {
                    var inputFilters = getFilters();
                    var filter = inputFilters[0];
                    if (filter.getClass() == DigitsLengthFilter.class) {
                        ((DigitsLengthFilter) filter).enabled = false;
                    }
                    try {
                        // If formatting fails, the stack trace is printed and the text stays as
                        // typed, while the filter stays switched off.
                        texto = DialogHelper.formatter.formatCurrencyInt(texto, "S/");
                        setText(texto);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }

    public void settingText(String text) {
        // For currency modes the flag is cleared before the text is set, and it is only turned
        // back on at the next focus gain with non-empty text.
        if (this.inputType == InputTypes.currency || this.inputType == InputTypes.currency_int) {
            var inputFilters = getFilters();
            var filter = inputFilters[0];
            if (filter.getClass() == DecimalInputFilter.class) {
                ((DecimalInputFilter) filter).enabled = false;
            } else if (filter.getClass() == DigitsLengthFilter.class) {
                ((DigitsLengthFilter) filter).enabled = false;
            }
        }
        setText(text);
    }
}
