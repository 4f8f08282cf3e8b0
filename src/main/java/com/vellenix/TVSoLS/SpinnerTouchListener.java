/*
 * On each touch, installs a new ThemeSelectionListener on themeSpinner, replacing the previous
 * one; returning false leaves the touch for the spinner to handle itself.
 */
package com.vellenix.TVSoLS;

import android.view.MotionEvent;
import android.view.View;

class SpinnerTouchListener implements View.OnTouchListener {
    final MainActivity activity;

    SpinnerTouchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.themeSpinner.setOnItemSelectedListener(new ThemeSelectionListener(this));
        return false;
    }
}
