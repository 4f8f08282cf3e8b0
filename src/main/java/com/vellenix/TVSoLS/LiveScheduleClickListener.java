/*
 * Switches the main screen to the live schedule. It sets the title, shows the web view and its
 * swipe container, and hides the settings, advertisement and notification-settings panels. It then
 * points the floating button at the activity's refresh listener with a refresh icon that matches
 * the theme.
 */
package com.vellenix.TVSoLS;

import android.annotation.SuppressLint;
import android.view.View;

class LiveScheduleClickListener implements View.OnClickListener {
    final MainActivity activity;

    LiveScheduleClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onClick(View v) {
        // The title is Persian for "live broadcast schedule".
        activity.setStyledTitle("جدول پخش زنده");
        //make visible
        activity.findViewById(R.id.setting).setVisibility(View.GONE);
        activity.findViewById(R.id.webView).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.swipeContainer).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.advertisement).setVisibility(View.GONE);
        activity.findViewById(R.id.setting_notification).setVisibility(View.GONE);
        //Refresh Button Initialization
        activity.fab.setOnClickListener(activity.refreshListener);
        activity.fab.setVisibility(View.VISIBLE);
        //Refresh Button Image By Theme
        if (MainActivity.themeId == 1) {
            // Perspolis
            activity.fab.setImageResource(R.drawable.refresh_p);
        } else if (MainActivity.themeId == 2) {
            // Esteghlal
            activity.fab.setImageResource(R.drawable.refresh_e);
        } else if (MainActivity.themeId == 3) {
            // Dark
            activity.fab.setImageResource(R.drawable.refresh_d);
        } else {
            // Auto Theme
            activity.fab.setImageResource(R.drawable.refresh);
        }
    }
}
