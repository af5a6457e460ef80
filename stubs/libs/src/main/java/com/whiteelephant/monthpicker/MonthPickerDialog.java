/*
 * Stand-in for the month-picker library (com.whiteelephant.monthpicker), which can't be had here:
 * no registry reachable from this build serves it. Only what the movements screen calls.
 */
package com.whiteelephant.monthpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/** A dialog with a month and a year wheel; OK hands both to the listener, Cancel cancels it. */
public final class MonthPickerDialog {

    public interface OnDateSetListener {
        void onDateSet(int selectedMonth, int selectedYear);
    }

    private MonthPickerDialog() {
    }

    public static final class Builder {
        private final Context context;
        private final OnDateSetListener listener;
        private int activatedMonth;
        private int activatedYear;
        private int minYear;
        private int maxYear;
        private String title;

        public Builder(Context context, OnDateSetListener listener, int year, int month) {
            this.context = context;
            this.listener = listener;
            this.activatedMonth = month;
            this.activatedYear = year;
            this.minYear = year - 10;
            this.maxYear = year;
        }

        public Builder setActivatedMonth(int month) {
            this.activatedMonth = month;
            return this;
        }

        public Builder setActivatedYear(int year) {
            this.activatedYear = year;
            return this;
        }

        public Builder setMinYear(int year) {
            this.minYear = year;
            return this;
        }

        public Builder setMaxYear(int year) {
            this.maxYear = year;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public AlertDialog build() {
            NumberPicker months = new NumberPicker(context);
            months.setMinValue(0);
            months.setMaxValue(11);
            months.setValue(activatedMonth);
            NumberPicker years = new NumberPicker(context);
            years.setMinValue(minYear);
            years.setMaxValue(maxYear);
            years.setValue(Math.max(minYear, Math.min(maxYear, activatedYear)));
            LinearLayout wheels = new LinearLayout(context);
            wheels.addView(months);
            wheels.addView(years);
            return new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setView(wheels)
                    .setPositiveButton(android.R.string.ok,
                            (dialog, which) -> listener.onDateSet(months.getValue(), years.getValue()))
                    .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.cancel())
                    .create();
        }
    }
}
