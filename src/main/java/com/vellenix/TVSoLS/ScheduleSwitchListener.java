/*
 * When the switch is turned on, fills the manual-notification spinners with today's day, month and
 * year, the next hour and minute zero. It then turns the switch off again after 1500 ms, so the
 * switch acts as a momentary button.
 */
package com.vellenix.TVSoLS;

import android.os.Handler;
import android.widget.CompoundButton;
import android.widget.Switch;

import java.text.SimpleDateFormat;
import java.util.Date;

class ScheduleSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final MainActivity activity;
    final Switch toggle;

    ScheduleSwitchListener(MainActivity mainActivity, Switch switchView) {
        activity = mainActivity;
        toggle = switchView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the checked event does any work; the later uncheck from DelayedUncheckTask passes
        // through.
        if (isChecked) {
            String Dates = activity.dateProvider.getCurrentDate();
            // getCurrentDate must return the day, the month name and the year separated by single
            // spaces. Fewer than three parts throw ArrayIndexOutOfBoundsException, and a
            // non-numeric day throws NumberFormatException at the day spinner.
            String DaysMonthsYears[] = Dates.split(" ");
            activity.todayDay = DaysMonthsYears[0];
            activity.todayMonth = DaysMonthsYears[1];
            activity.todayYear = DaysMonthsYears[2];

            SimpleDateFormat sdf = new SimpleDateFormat("HH");
            activity.currentHour = sdf.format(new Date());

            // Day 1 maps to index 0, so a day of "5" selects index 4.
            activity.daySpinner.setSelection(Integer.parseInt(activity.todayDay) - 1);

            // The twelve month names map to indices 0 to 11 in the order tested; an unmatched name
            // leaves the month spinner where it was.
            if (activity.todayMonth.equals("فروردین")) {
                activity.monthSpinner.setSelection(0);
            } else if (activity.todayMonth.equals("اردیبهشت")) {
                activity.monthSpinner.setSelection(1);
            } else if (activity.todayMonth.equals("خرداد")) {
                activity.monthSpinner.setSelection(2);
            } else if (activity.todayMonth.equals("تیر")) {
                activity.monthSpinner.setSelection(3);
            } else if (activity.todayMonth.equals("مرداد")) {
                activity.monthSpinner.setSelection(4);
            } else if (activity.todayMonth.equals("شهریور")) {
                activity.monthSpinner.setSelection(5);
            } else if (activity.todayMonth.equals("مهر")) {
                activity.monthSpinner.setSelection(6);
            } else if (activity.todayMonth.equals("آبان")) {
                activity.monthSpinner.setSelection(7);
            } else if (activity.todayMonth.equals("آذر")) {
                activity.monthSpinner.setSelection(8);
            } else if (activity.todayMonth.equals("دی")) {
                activity.monthSpinner.setSelection(9);
            } else if (activity.todayMonth.equals("بهمن")) {
                activity.monthSpinner.setSelection(10);
            } else if (activity.todayMonth.equals("اسفند")) {
                activity.monthSpinner.setSelection(11);
            }
            // Year "1402" selects index 0, and every other year selects index 1.
            if (activity.todayYear.equals("1402")) {
                activity.yearSpinner.setSelection(0);
            } else {
                activity.yearSpinner.setSelection(1);
            }


            // Selects the next hour: "09" parses to 9 and selects index 10. Hour "23" selects 23
            // rather than 24.
            if (activity.currentHour.equals("23")) {
                activity.hourSpinner.setSelection(Integer.parseInt(activity.currentHour));
            } else {
                activity.hourSpinner.setSelection(Integer.parseInt(activity.currentHour) + 1);
            }

            // Minutes always reset to the first entry.
            activity.minuteSpinner.setSelection(0);

            // new Handler() binds to the looper of the calling thread, here the UI thread that
            // delivers the change event, so the uncheck runs on that thread.
            new Handler().postDelayed(new DelayedUncheckTask(this), 1500);

        }
    }
}
