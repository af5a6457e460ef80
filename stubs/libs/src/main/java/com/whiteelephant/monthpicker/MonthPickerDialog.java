/*
 * Stand-in for the month-picker library (com.whiteelephant.monthpicker), which can't be had here:
 * no registry reachable from this build serves it. Only what the movements screen calls, under
 * the names it calls them by: Builder's c/d (selected month/year), f/g (min/max year), h (title)
 * and a() (build).
 */
package com.whiteelephant.monthpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/** A dialog with a month and a year wheel; OK hands both to the listener. */
public final class MonthPickerDialog {

    public interface OnDateSetListener {
        void onDateSet(int selectedMonth, int selectedYear);
    }

    private MonthPickerDialog() {
    }

    public static final class Builder {
        private final Context context;
        private final OnDateSetListener listener;
        public int c;
        public int d;
        public int f;
        public int g;
        public String h;

        public Builder(Context context, OnDateSetListener listener, int year, int month) {
            this.context = context;
            this.listener = listener;
            this.c = month;
            this.d = year;
            this.f = year - 10;
            this.g = year;
        }

        public AlertDialog a() {
            NumberPicker months = new NumberPicker(context);
            months.setMinValue(0);
            months.setMaxValue(11);
            months.setValue(c);
            NumberPicker years = new NumberPicker(context);
            years.setMinValue(f);
            years.setMaxValue(g);
            years.setValue(Math.max(f, Math.min(g, d)));
            LinearLayout wheels = new LinearLayout(context);
            wheels.addView(months);
            wheels.addView(years);
            return new AlertDialog.Builder(context)
                    .setTitle(h)
                    .setView(wheels)
                    .setPositiveButton(android.R.string.ok,
                            (dialog, which) -> listener.onDateSet(months.getValue(), years.getValue()))
                    .setNegativeButton(android.R.string.cancel, null)
                    .create();
        }
    }
}
