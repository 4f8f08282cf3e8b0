/*
 * Opens the activity's date dialog through showDateDialog on every click; the dialog itself is
 * built in MainActivity.
 */
package com.vellenix.TVSoLS;

import android.view.View;

class MainClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDateDialog();
    }
}
