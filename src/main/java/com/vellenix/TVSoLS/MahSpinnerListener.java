/*
 * Saves the month spinner's position to NotificationSettingManualMah.txt each time an item is
 * selected, overwriting the previous value.
 */
package com.vellenix.TVSoLS;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import java.io.OutputStreamWriter;

class MahSpinnerListener implements AdapterView.OnItemSelectedListener {

    final MainActivity activity;

    MahSpinnerListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // Stores activity.monthSpinner's zero-based position as text, so the third month, at index
        // 2, writes "2". A failed write is only printed.
        try {
            OutputStreamWriter os = new OutputStreamWriter(activity.openFileOutput("NotificationSettingManualMah.txt", Context.MODE_PRIVATE));
            String smm = String.valueOf(activity.monthSpinner.getSelectedItemPosition());
            os.write(smm);
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
