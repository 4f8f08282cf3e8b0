/*
 * Saves the hour spinner's position to NotificationSettingManualSaAt.txt each time an item is
 * selected, overwriting the previous value.
 */
package com.vellenix.TVSoLS;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import java.io.OutputStreamWriter;

class SaAtSpinnerListener implements AdapterView.OnItemSelectedListener {

    final MainActivity activity;

    SaAtSpinnerListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // Stores activity.hourSpinner's zero-based position as text, so position 10 writes "10". A
        // failed write is only printed.
        try {
            OutputStreamWriter os = new OutputStreamWriter(activity.openFileOutput("NotificationSettingManualSaAt.txt", Context.MODE_PRIVATE));
            String ssm = String.valueOf(activity.hourSpinner.getSelectedItemPosition());
            os.write(ssm);
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
