/*
 * A date-picker callback shared by two screens, selected by kind. Kind 0 serves
 * ChangeDeviceFirstFragment, where an issue date must not be later than now. Any other kind serves
 * UpdateProfileFragment, where an expiry date must be later than now. An accepted date is copied
 * into the fragment's calendar and shown as dd/MM/yyyy. A rejected one clears the button and shows
 * a message.
 */
package app.device.change;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import androidx.fragment.app.Fragment;

import app.profile.update.UpdateProfileFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class DateSetListener implements DatePickerDialog.OnDateSetListener {
    /**
     * The target must be the fragment type that matches kind; otherwise the cast in onDateSet
     * throws ClassCastException.
     */
    public final int kind;
    public final Object target;
    public final Calendar calendar;

    public DateSetListener(Fragment target, Calendar calendar,int kind){
        this.kind=kind;
        this.target=target;
        this.calendar=calendar;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        switch (kind) {
            case 0: {
                ChangeDeviceFirstFragment changeDeviceFirstFragment = (ChangeDeviceFirstFragment) target;
                Calendar calendar = this.calendar;
                // The month is zero-based as DatePicker delivers it. set() keeps the calendar's
                // existing time-of-day, so the comparison with now also depends on those fields.
                calendar.set(year, month, day);
                // A result of zero or less means not after now, so today or any past date is
                // accepted.
                if (calendar.compareTo(Calendar.getInstance()) <= 0) {
                    changeDeviceFirstFragment.calendar.set(Calendar.DAY_OF_MONTH, day);
                    changeDeviceFirstFragment.calendar.set(Calendar.MONTH, month);
                    changeDeviceFirstFragment.calendar.set(Calendar.YEAR, year );

                    SimpleDateFormat dateFormat = new SimpleDateFormat(
                            "dd/MM/yyyy", Locale.getDefault());
                    changeDeviceFirstFragment.issueDateButton.setText(dateFormat.format(changeDeviceFirstFragment.calendar.getTime()));
                } else {
                    changeDeviceFirstFragment.issueDateButton.setText("");
                    changeDeviceFirstFragment.dialogs.showMessage(changeDeviceFirstFragment.getContext(), "Verifique la fecha de emisión de su DNI");
                }
                return;
            }
            default: {
                UpdateProfileFragment fragment = (UpdateProfileFragment) target;
                Calendar calendar = this.calendar;
                calendar.set(year, month, day);
                // This is the opposite rule to kind 0: a date on or before now is rejected, and
                // only future expiry dates are accepted.
                if (calendar.compareTo(Calendar.getInstance()) <= 0) {
                    fragment.expiryDateButton.setText("");
                    fragment.dialogs.showMessage(fragment.getContext(), "Verifique la fecha de caducidad de su DNI");
                } else {
                    fragment.calendar.set(Calendar.DAY_OF_MONTH, day);
                    fragment.calendar.set(Calendar.MONTH, month);
                    fragment.calendar.set(Calendar.YEAR, year);

                    SimpleDateFormat dateFormat = new SimpleDateFormat(
                            "dd/MM/yyyy", Locale.getDefault());
                    fragment.expiryDateButton.setText(dateFormat.format(fragment.calendar.getTime()));
                }
                return;
            }
        }
    }
}
