/*
 * Stores the manual-notification checkbox state as "1" or "0" in
 * CheckBoxForNotificationSettingManual.txt and enables or disables the date, time and message
 * inputs to match.
 */
package com.vellenix.TVSoLS;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import java.io.OutputStreamWriter;

class NotifyCheckBoxListener implements View.OnClickListener {

    final MainActivity activity;

    NotifyCheckBoxListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        boolean checked = ((CheckBox) v).isChecked();
        try {
            // Checked writes "1", queues NotificationJobServiceManual and enables the five
            // spinners and the message field. Unchecked writes "0" and disables them.
            if (checked) {
                OutputStreamWriter os = new OutputStreamWriter(activity.openFileOutput("CheckBoxForNotificationSettingManual.txt", Context.MODE_PRIVATE));
                os.write("1");
                os.close();
                NotificationJobServiceManual.enqueueJob(activity.getApplicationContext(), new Intent(activity.getApplicationContext(), NotificationJobServiceManual.class));
                activity.daySpinner.setEnabled(true);
                activity.monthSpinner.setEnabled(true);
                activity.yearSpinner.setEnabled(true);
                activity.hourSpinner.setEnabled(true);
                activity.minuteSpinner.setEnabled(true);
                activity.manualMessageEditText.setEnabled(true);

            } else {
                OutputStreamWriter os = new OutputStreamWriter(activity.openFileOutput("CheckBoxForNotificationSettingManual.txt", Context.MODE_PRIVATE));
                os.write("0");
                os.close();
                activity.daySpinner.setEnabled(false);
                activity.monthSpinner.setEnabled(false);
                activity.yearSpinner.setEnabled(false);
                activity.hourSpinner.setEnabled(false);
                activity.minuteSpinner.setEnabled(false);
                activity.manualMessageEditText.setEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
