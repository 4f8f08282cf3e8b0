/*
 * Switches MainActivity from its settings panels back to the schedule web view when clicked,
 * without saving anything.
 */
package com.vellenix.TVSoLS;

import android.annotation.SuppressLint;
import android.view.View;

class ScheduleButtonListener implements View.OnClickListener {
    final MainActivity activity;

    ScheduleButtonListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onClick(View v) {
        // Sets the schedule title, hides both settings panels and the advertisement, and shows the
        // web view with its swipe container.
        activity.setStyledTitle("جدول پخش زنده");
        activity.findViewById(R.id.setting_notification).setVisibility(View.GONE);
        activity.findViewById(R.id.setting).setVisibility(View.GONE);
        activity.findViewById(R.id.webView).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.swipeContainer).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.advertisement).setVisibility(View.GONE);
        // The floating button goes back to refreshing the schedule.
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
