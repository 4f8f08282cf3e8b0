/*
 * Writes the theme spinner's selected index to the app-private file SetTheme.txt, then relaunches
 * MainActivity with its current intent so the activity is rebuilt.
 */
package com.vellenix.TVSoLS;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

class ThemeSelectionListener implements AdapterView.OnItemSelectedListener {
    /**
     * The activity is reached through the SpinnerTouchListener that created this listener.
     */
    final SpinnerTouchListener host;

    ThemeSelectionListener(SpinnerTouchListener host) {
        this.host = host;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try {
            //write to disk
            FileOutputStream fileOutputStream = host.activity.openFileOutput("SetTheme.txt", Context.MODE_PRIVATE);
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream);
            outputStreamWriter.write(String.valueOf(host.activity.themeSpinner.getSelectedItemPosition()));
            outputStreamWriter.close();
            //manual recreate
            Intent intent = host.activity.getIntent();
            // The intent is fetched before finish. finish followed by startActivity with that
            // intent replaces the running activity with a new instance.
            host.activity.finish();
            host.activity.startActivity(intent);
        } catch (Exception e) {
            // The write and the restart share one try, so a failed write also skips the restart.
            e.printStackTrace();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
