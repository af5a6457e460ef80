/*
 * Handles a date chosen in a date-picker dialog for one of four fragment types, picked by the kind
 * code: 0 for ChangePhoneIdentityFragment, 1 for RegistrationStepTwoFragment, 2 for
 * DocumentFormFragment, and any other value for PersonalDataFragment. Each branch first writes the
 * chosen date into this listener's calendar and compares it with the current time. A future date
 * clears the date button and shows a message. Otherwise the date is copied into the fragment's own
 * calendar and shown on the button as yyyy/MM/dd. The target is cast on each call, so a kind that
 * does not match the fragment passed in throws ClassCastException when the user sets a date.
 */
package app.changephone;

import android.app.DatePickerDialog;
import android.widget.Button;
import android.widget.DatePicker;

import androidx.fragment.app.Fragment;

import app.ids.ViewIds;

import app.core.DialogHelper;

import app.migration.RegistrationStepTwoFragment;

import app.passwordreset.DocumentFormFragment;

import app.activation.PersonalDataFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class DateSetListener implements DatePickerDialog.OnDateSetListener {
    // Selects which fragment type the target is
    public final int kind;
    /**
     * Held as Object and cast per branch in onDateSet, although both constructors accept only a
     * Fragment.
     */
    public final Object target;
    /**
     * Used for the future-date check; the accepted date is written to the fragment's calendar
     * field, which is the same object only if the caller passed that one in.
     */
    public final Calendar calendar;

    public DateSetListener(Fragment target, Calendar calendar, int kind) {
        this.kind = kind;
        this.target = target;
        this.calendar = calendar;
    }

    /**
     * arg2 is the year, arg3 the zero-based month as DatePicker reports it, and arg4 the day of
     * month. For example, 15 March 2020 arrives as (2020, 2, 15) and, if not in the future, is
     * shown as 2020/03/15.
     */
    @Override
    public final void onDateSet(DatePicker arg1, int arg2, int arg3, int arg4) {
        int defaultInt;
        switch (this.kind) {
            case 0: {
                Calendar calendar = this.calendar;

                ChangePhoneIdentityFragment fragment = (ChangePhoneIdentityFragment) this.target;
                int status = ChangePhoneIdentityFragment.DEFAULT_STATE;
                // Only year, month and day change; hour, minute and second keep their previous
                // values, so whether today's date passes depends on that time being no later than
                // now.
                calendar.set(arg2, arg3, arg4);
                // A result above zero means strictly after the current instant, so a future date
                // is rejected and the button is left empty.
                if (calendar.compareTo(Calendar.getInstance()) > 0) {
                    ((Button) fragment.findViewCached(ViewIds.inputIssueDate)).setText("");
                    DialogHelper.INSTANCE.showMessage(fragment.getContext(), "Verifique la fecha de emisión de su DNI");
                } else {
                    fragment.calendar.set(Calendar.DAY_OF_MONTH, arg4);
                    fragment.calendar.set(Calendar.MONTH, arg3);
                    fragment.calendar.set(Calendar.YEAR, arg2);
                    // Created on each call with the device locale; MM and dd pad with zeros, which
                    // gives 2020/03/15 for the example above.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd",
                            Locale.getDefault());
                    ((Button) fragment.findViewCached(ViewIds.inputIssueDate)).setText(simpleDateFormat.format(fragment.calendar.getTime()));
                }
                // Each case returns, so no branch falls through into the next.
                return;
            }
            // Same flow as case 0, but the button comes from the fragment's issueDateButton field
            // rather than from a cached view lookup.
            case 1: {
                RegistrationStepTwoFragment fragment = (RegistrationStepTwoFragment) this.target;
                Calendar calendar = this.calendar;
                defaultInt = RegistrationStepTwoFragment.DEFAULT_MODE;
                calendar.set(arg2, arg3, arg4);
                if (calendar.compareTo(Calendar.getInstance()) > 0) {
                    fragment.issueDateButton.setText("");
                    DialogHelper.INSTANCE.showMessage(fragment.getContext(), "Verifique la fecha de emisión de su DNI");
                } else {
                    fragment.calendar.set(Calendar.DAY_OF_MONTH, arg4);
                    fragment.calendar.set(Calendar.MONTH, arg3);
                    fragment.calendar.set(Calendar.YEAR, arg2);
                    SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy/MM/dd",
                            Locale.getDefault());
                    fragment.issueDateButton.setText(simpleDateFormat2.format(fragment.calendar.getTime()));
                }
                return;
            }
            // Same flow, but the button is the inputEmissionDate view from the fragment's cached
            // lookup.
            case 2: {
                Calendar calendar2 = this.calendar;

                DocumentFormFragment fragment3 = (DocumentFormFragment) this.target;
                defaultInt = DocumentFormFragment.DEFAULT_INT;
                calendar2.set(arg2, arg3, arg4);
                if (calendar2.compareTo(Calendar.getInstance()) > 0) {
                    Button v2 = (Button) fragment3.findViewByIdCached(ViewIds.inputEmissionDate);
                    v2.setText("");
                    DialogHelper.INSTANCE.showMessage(fragment3.getContext(), "Verifique la fecha de emisión de su DNI");
                } else {
                    fragment3.calendar.set(Calendar.DAY_OF_MONTH, arg4);
                    fragment3.calendar.set(Calendar.MONTH, arg3);
                    fragment3.calendar.set(Calendar.YEAR, arg2);
                    SimpleDateFormat simpleDateFormat3 = new SimpleDateFormat("yyyy/MM/dd",
                            Locale.getDefault());
                    Button v5 = (Button) fragment3.findViewByIdCached(ViewIds.inputEmissionDate);
                    v5.setText(simpleDateFormat3.format(fragment3.calendar.getTime()));
                }
                return;
            }
            // Any kind other than 0, 1 or 2 lands here and is cast to PersonalDataFragment.
            default: {
                PersonalDataFragment fragment = (PersonalDataFragment) this.target;
                Calendar calendar = this.calendar;
                defaultInt = android.app.Activity.RESULT_OK;
                calendar.set(arg2, arg3, arg4);
                if (calendar.compareTo(Calendar.getInstance()) > 0) {
                    fragment.issueDateButton.setText("");
                    DialogHelper.INSTANCE.showMessage(fragment.getContext(), "Verifique la fecha de emisión de su DNI");
                } else {
                    fragment.calendar.set(Calendar.DAY_OF_MONTH, arg4);
                    fragment.calendar.set(Calendar.MONTH, arg3);
                    fragment.calendar.set(Calendar.YEAR, arg2);
                    SimpleDateFormat simpleDateFormat4 = new SimpleDateFormat("yyyy/MM/dd",
                            Locale.getDefault());
                    fragment.issueDateButton.setText(simpleDateFormat4.format(fragment.calendar.getTime()));
                }
            }
        }
    }

    /**
     * Sets the same three fields as the first constructor with calendar and target swapped in the
     * argument list; behaviour is identical.
     */
    public DateSetListener(Calendar calendar, Fragment target, int kind) {
        this.kind = kind;
        this.calendar = calendar;
        this.target = target;
    }
}
