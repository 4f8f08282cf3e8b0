/*
 * Saves the day spinner's selected index to the app-private file NotificationSettingManualRooz.txt
 * as decimal text whenever a selection is made, overwriting the previous value.
 */
package com.vellenix.TVSoLS;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

class NotificationSpinnerListener implements AdapterView.OnItemSelectedListener {
    final MainActivity activity;

    NotificationSpinnerListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try {
            //write to disk
            FileOutputStream fileOutputStream = activity.openFileOutput("NotificationSettingManualRooz.txt", Context.MODE_PRIVATE);
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream);
            // The index comes from activity.daySpinner, not from the position argument, so the
            // stored value always follows daySpinner; index 3, for example, is written as the text
            // "3".
            outputStreamWriter.write(String.valueOf(activity.daySpinner.getSelectedItemPosition()));
            outputStreamWriter.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clearing the selection leaves the saved file unchanged.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
