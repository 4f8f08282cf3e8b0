/*
 * Handles the button that saves the manual notification message, queues
 * NotificationJobServiceManual, and then switches the screen from the settings panels back to the
 * schedule web view.
 */
package com.vellenix.TVSoLS;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.io.OutputStreamWriter;

class ManualNotifyButtonListener implements View.OnClickListener {
    final MainActivity activity;

    ManualNotifyButtonListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onClick(View v) {
        try {
            // The text is saved before the job is enqueued. If saving fails, the error is printed
            // and the job is still queued with whatever the file already held.
            OutputStreamWriter os = new OutputStreamWriter(activity.openFileOutput("NotificationSettingManualMozu.txt", Context.MODE_PRIVATE));
            String edmm = String.valueOf(activity.manualMessageEditText.getEditableText());
            os.write(edmm);
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        NotificationJobServiceManual.enqueueJob(activity.getApplicationContext(), new Intent(activity.getApplicationContext(), NotificationJobServiceManual.class));
        // Restores the schedule view: it hides the settings panels and the advertisement, shows
        // the web view and swipe container, and points the floating button back at refreshing.
        activity.setStyledTitle("جدول پخش زنده");
        activity.findViewById(R.id.setting_notification).setVisibility(View.GONE);
        activity.findViewById(R.id.setting).setVisibility(View.GONE);
        activity.findViewById(R.id.webView).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.swipeContainer).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.advertisement).setVisibility(View.GONE);
        activity.fab.setOnClickListener(activity.refreshListener);
        activity.fab.setVisibility(View.VISIBLE);
        // Theme ids 1, 2 and 3 pick themed refresh icons; any other value uses the default icon.
        if (MainActivity.themeId == 1) {
            activity.fab.setImageResource(R.drawable.refresh_p);
        } else if (MainActivity.themeId == 2) {
            activity.fab.setImageResource(R.drawable.refresh_e);
        } else if (MainActivity.themeId == 3) {
            activity.fab.setImageResource(R.drawable.refresh_d);
        } else {
            activity.fab.setImageResource(R.drawable.refresh);
        }
    }
}
