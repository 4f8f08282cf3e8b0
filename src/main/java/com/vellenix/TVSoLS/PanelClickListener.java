/*
 * Each navigation item gets its own instance, bound to a panel id and a title. onClick compares
 * every panel's id with its own, so exactly one panel is shown, or none if the id matches no
 * panel.
 */
package com.vellenix.TVSoLS;

import android.view.View;

/**
 * Opens one of the settings, notification and advertisement panels: the title changes, the
 * schedule and the other panels hide, and so does the refresh button.
 */
class PanelClickListener implements View.OnClickListener {
    final MainActivity activity;
    final int panelId;
    final String title;

    PanelClickListener(MainActivity activity, int panelId, String title) {
        this.activity = activity;
        this.panelId = panelId;
        this.title = title;
    }

    @Override
    public void onClick(View v) {
        activity.setStyledTitle(title);
        // The views are looked up on every click rather than cached.
        activity.findViewById(R.id.setting).setVisibility(panelId == R.id.setting ? View.VISIBLE : View.GONE);
        activity.findViewById(R.id.setting_notification).setVisibility(panelId == R.id.setting_notification ? View.VISIBLE : View.GONE);
        activity.findViewById(R.id.advertisement).setVisibility(panelId == R.id.advertisement ? View.VISIBLE : View.GONE);
        activity.findViewById(R.id.webView).setVisibility(View.GONE);
        activity.findViewById(R.id.swipeContainer).setVisibility(View.GONE);
        // Nothing here shows the refresh button again; MainActivityTest expects the schedule
        // listeners to bring it back.
        activity.fab.setVisibility(View.GONE);
    }
}
