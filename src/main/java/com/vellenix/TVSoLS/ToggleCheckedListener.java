package com.vellenix.TVSoLS;

import android.widget.CompoundButton;

/**
 * Follows a toggle's checked state: checking it calls MainActivity.showResult and unchecking it
 * calls hideResult, on every change, including setChecked calls that change the state.
 */
class ToggleCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final MainActivity activity;

    ToggleCheckedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.showResult();
        } else {
            activity.hideResult();
        }
    }
}
