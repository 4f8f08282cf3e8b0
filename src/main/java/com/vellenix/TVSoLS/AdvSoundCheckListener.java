/*
 * Saves a checkbox's state to the app-private file CheckBoxForAdvSound.txt as the single character
 * "1" when checked or "0" when unchecked, rewriting the file on every click.
 */
package com.vellenix.TVSoLS;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

class AdvSoundCheckListener implements View.OnClickListener {
    final MainActivity activity;

    AdvSoundCheckListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The cast requires this listener to be attached to a CheckBox; by the time onClick runs,
        // isChecked already reports the new, toggled state.
        boolean checked = ((CheckBox) v).isChecked();
        try {
            if (checked) {
                // MODE_PRIVATE truncates the file, so the new digit replaces the old one instead
                // of being appended.
                FileOutputStream fileOutputStream = activity.openFileOutput("CheckBoxForAdvSound.txt", Context.MODE_PRIVATE);
                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream);
                outputStreamWriter.write("1");
                outputStreamWriter.close();
            } else {
                FileOutputStream fileOutputStream = activity.openFileOutput("CheckBoxForAdvSound.txt", Context.MODE_PRIVATE);
                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream);
                outputStreamWriter.write("0");
                outputStreamWriter.close();
            }
        } catch (Exception e) {
            // Failures are only printed; the checkbox stays toggled even if nothing was written.
            e.printStackTrace();
        }
    }
}
