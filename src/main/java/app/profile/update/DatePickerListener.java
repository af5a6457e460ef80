/*
 * Checks the dates picked in the profile form's date dialogs, copies valid ones into the
 * fragment's calendar and shows them as dd/MM/yyyy. Mode 0 handles the document issue date and
 * accepts any day up to now. Every other mode handles the birth date, which must lie before now
 * and be at least 18 years back. A rejected date clears its button and shows a message. The
 * default branch is written first, but Java still sends mode 0 to case 0.
 */
package app.profile.update;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DatePickerListener implements DatePickerDialog.OnDateSetListener {
    public final int mode;
    public final UpdateProfileFragment owner;
    public final Calendar calendar;

    public DatePickerListener(UpdateProfileFragment owner, Calendar calendar, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.calendar = calendar;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        switch (this.mode) {
            default: {
                final UpdateProfileFragment fragment = this.owner;
                final Calendar selectedCal = this.calendar;
                int year2 = year;
                int month = monthOfYear;
                int day = dayOfMonth;
                // Only year, month and day are set, so the time of day keeps whatever this
                // calendar already held, and that decides whether today's date compares as before
                // or after now. Month is zero-based, so March arrives as 2.
                selectedCal.set(year2, month, day);
                Calendar now = Calendar.getInstance();
                int diff = selectedCal.compareTo(now);
                if (diff < 0) {
                    // The numbers are Calendar field codes: 5 is DAY_OF_MONTH, 2 is MONTH and 1 is
                    // YEAR.
                    fragment.calendar.set(5, day);
                    fragment.calendar.set(2, month);
                    fragment.calendar.set(1, year2);
                    SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                    String formatted = sdf1.format(fragment.calendar.getTime());
                    try {
                        // Formatting to yyyy-MM-dd and parsing it back drops the time of day, so
                        // date1 is midnight of the chosen day in the default time zone.
                        Date date1 = new SimpleDateFormat("yyyy-MM-dd").parse(formatted);
                        long diffInMs = (new Date()).getTime() - date1.getTime();
                        // The elapsed time is split into units. For example, 90061000 ms gives 1
                        // day, and the remainder 3661000 gives 1 hour, then 1 minute, then 1
                        // second.
                        int diffInDays = (int)Math.abs(diffInMs / 86400000L);
                        long diffInMs2 = diffInMs % 86400000L;
                        int diffInHours = (int)Math.abs(diffInMs2 / 3600000L);
                        diffInMs2 %= 3600000L;
                        int diffInMinutes = (int)Math.abs(diffInMs2 / 60000L);
                        diffInMs2 %= 60000L;
                        int diffInSec = (int)Math.abs(diffInMs2 / 1000L);


                        // Debe ser mayor de 18 años
                        Calendar adultCal = Calendar.getInstance();
                        adultCal.setTime(date1);
                        adultCal.add(Calendar.YEAR, 18);
                        boolean flag = !adultCal.after(Calendar.getInstance());
                        // Age is checked on the calendar: the eighteenth birthday, at midnight,
                        // must not be later than now.
                        if (flag) {
                            fragment.birthDateButton.setText(sdf2.format(fragment.calendar.getTime()));
                        } else {
                            fragment.loadingHelper.showMessage(fragment.getContext(), "Verifique la fecha de nacimiento");
                            fragment.birthDateButton.setText("");
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A date equal to or after now is rejected here. The issue-date branch below
                    // lets equality through.
                    fragment.birthDateButton.setText("");
                    fragment.loadingHelper.showMessage(fragment.getContext(), "Verifique la fecha de nacimiento");
                }
                break;
            }

            case 0: {
                final UpdateProfileFragment fragment = this.owner;
                final Calendar selectedCal = this.calendar;
                int year2 = year;
                int month = monthOfYear;
                int day = dayOfMonth;
                selectedCal.set(year2, month, day);
                Calendar now = Calendar.getInstance();
                int diff = selectedCal.compareTo(now);
                // Uses <= so a date that compares equal to now counts as valid, unlike the strict
                // < in the birth-date branch.
                if (diff <= 0) {
                    fragment.calendar.set(5, day);
                    fragment.calendar.set(2, month);
                    fragment.calendar.set(1, year2);
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                    fragment.issueDateButton.setText(sdf.format(fragment.calendar.getTime()));
                } else {
                    fragment.issueDateButton.setText("");
                    fragment.loadingHelper.showMessage(fragment.getContext(), "Verifique la fecha de emisión de su DNI");
                }
            }
        }
    }
}
