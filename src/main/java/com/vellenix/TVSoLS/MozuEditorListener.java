/*
 * Saves the manual message text to NotificationSettingManualMozu.txt when the keyboard's Done
 * action is pressed in the message field.
 */
package com.vellenix.TVSoLS;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import java.io.OutputStreamWriter;

class MozuEditorListener implements TextView.OnEditorActionListener {

    final MainActivity activity;

    MozuEditorListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the Done action saves. Returning false leaves the event unconsumed, so the system's
        // default handling for that action still runs.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            try {
                OutputStreamWriter os = new OutputStreamWriter(activity.openFileOutput("NotificationSettingManualMozu.txt", Context.MODE_PRIVATE));
                String edmm = String.valueOf(activity.manualMessageEditText.getEditableText());
                os.write(edmm);
                os.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
