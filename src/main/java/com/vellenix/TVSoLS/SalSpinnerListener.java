/*
 * Saves the year spinner's position to NotificationSettingManualSal.txt each time an item is
 * selected, overwriting the previous value.
 */
package com.vellenix.TVSoLS;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import java.io.OutputStreamWriter;

class SalSpinnerListener implements AdapterView.OnItemSelectedListener {

    final MainActivity activity;

    SalSpinnerListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // Stores activity.yearSpinner's zero-based position as text, so position 1 writes "1". A
        // failed write is only printed.
        try {
            OutputStreamWriter os = new OutputStreamWriter(activity.openFileOutput("NotificationSettingManualSal.txt", Context.MODE_PRIVATE));
            String sm = String.valueOf(activity.yearSpinner.getSelectedItemPosition());
            os.write(sm);
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
