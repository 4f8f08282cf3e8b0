/*
 * Saves the minute spinner's position to NotificationSettingManualDaghighe.txt each time an item
 * is selected, overwriting the previous value.
 */
package com.vellenix.TVSoLS;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import java.io.OutputStreamWriter;

class DaghigheSpinnerListener implements AdapterView.OnItemSelectedListener {

    final MainActivity activity;

    DaghigheSpinnerListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        try {
            OutputStreamWriter os = new OutputStreamWriter(activity.openFileOutput("NotificationSettingManualDaghighe.txt", Context.MODE_PRIVATE));
            String smm = String.valueOf(activity.minuteSpinner.getSelectedItemPosition());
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
