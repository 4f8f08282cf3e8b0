/*
 * Refreshes the broadcast page on click. With a network it starts MainActivity's DownloadTask and
 * calls showUpdateMessages. Without one it shows a snackbar and reads the cached files TVSoLS.txt
 * and SyncTimeDate.txt from app-private storage. It then wraps them in HTML whose stylesheets
 * depend on the static MainActivity.themeId, and loads the result into broadcastWebView with an
 * offline client.
 */
package com.vellenix.TVSoLS;

import android.graphics.Color;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;

import java.io.FileInputStream;
import java.io.InputStreamReader;

class ConnectivityClickListener implements View.OnClickListener {
    final MainActivity activity;

    ConnectivityClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Both accumulators start empty, so a missing or unreadable cache file adds an empty
        // string to the page instead of null.
        String TVSoLS = "";
        String syncTimeDate = "";

        if (activity.isNetworkAvailable()) {
            // DownloadTask is an inner class of MainActivity, so it has to be created through the
            // activity.new qualifier.
            activity.new DownloadTask().execute();

            activity.showUpdateMessages();

        } else if (!activity.isNetworkAvailable()) {
            // The message is Persian for "no internet connection", and the snackbar is anchored to
            // mainArea.
            Snackbar snack = Snackbar.make(activity.mainArea, "ارتباط اینترنت برقرار نیست!",
                            Snackbar.LENGTH_LONG);
            // Restyles the snackbar's built-in text view: white text, the activity's vazirFont,
            // and size 12, which setTextSize reads as scaled pixels.
            TextView tv = (TextView) snack.getView().findViewById(R.id.snackbar_text);
            tv.setTextColor(Color.WHITE);
            tv.setTypeface(activity.vazirFont);
            tv.setTextSize(12);
            snack.show();

            try {
                //read in text from a file
                FileInputStream fileInputStream = activity.openFileInput("TVSoLS.txt");
                // Reads the file in 64-char chunks and appends each one until read returns -1 at
                // the end of the stream; a 150-char file, for example, takes three passes of 64,
                // 64 and 22.
                InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream);
                char[] buffer = new char[64];
                int len;
                while ((len = inputStreamReader.read(buffer)) > 0) {
                    String readString1 = String.copyValueOf(buffer, 0, len);
                    TVSoLS = TVSoLS + readString1;
                }
                inputStreamReader.close();
            } catch (Exception e) {
                // A missing file makes openFileInput throw; the exception lands here and leaves
                // TVSoLS empty.
                e.printStackTrace();
            }

            // The same chunked read for the sync text, which is placed in the header warning box
            // above the cached content.
            try {
                //read in text from a file
                FileInputStream fileInputStream = activity.openFileInput("SyncTimeDate.txt");
                InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream);
                char[] buffer = new char[64];
                int len;
                while ((len = inputStreamReader.read(buffer)) > 0) {
                    String readString = String.copyValueOf(buffer, 0, len);
                    syncTimeDate = syncTimeDate + readString;
                }
                inputStreamReader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            //check for theme state
            String html="";
            // Ids 1, 2 and 3 select the matching home and varzesh3 stylesheets, and 3 also sets a
            // dark body background; any other id uses the default sheets. Every prefix ends inside
            // an open font tag.
            if (MainActivity.themeId == 1) {
                // Perspolis
                html = "<html><head> " +
                        "<link rel=\"stylesheet\" href=\"file:///android_asset/CSS/global.vendor.css\">" +
                        "<link rel=\"stylesheet\" href=\"file:///android_asset/CSS/sharedLayout.css\">" +
                        "<link rel=\"stylesheet\" href=\"file:///android_asset/CSS/home.perspolis.css\">" +
                        "<LINK href=\"file:///android_asset/CSS/varzesh3.min.perspolis.css\" type=\"text/css\" rel=\"stylesheet\"/> " +
                        "<style type=\"text/css\">" +
                        "@font-face {font-family: BYekan;" +
                        "src: url(\"file:///android_asset/fonts/BYekan.ttf\")}" +
                        "body {font-family: BYekan;font-size: medium;}</style> " +
                        "</head><body><center><div class=\"text-center alert-message warning warning yekan\">" +
                        ":: نسخه آفلاین ::<br>" +
                        "<font size=2>";
            } else if (MainActivity.themeId == 2) {
                // Esteghlal
                html = "<html><head> " +
                        "<link rel=\"stylesheet\" href=\"file:///android_asset/CSS/global.vendor.css\">" +
                        "<link rel=\"stylesheet\" href=\"file:///android_asset/CSS/sharedLayout.css\">" +
                        "<link rel=\"stylesheet\" href=\"file:///android_asset/CSS/home.esteghlal.css\">" +
                        "<LINK href=\"file:///android_asset/CSS/varzesh3.min.esteghlal.css\" type=\"text/css\" rel=\"stylesheet\"/> " +
                        "<style type=\"text/css\">" +
                        "@font-face {font-family: BYekan;" +
                        "src: url(\"file:///android_asset/fonts/BYekan.ttf\")}" +
                        "body {font-family: BYekan;font-size: medium;}</style> " +
                        "</head><body><center><div class=\"text-center alert-message warning warning yekan\">" +
                        ":: نسخه آفلاین ::<br>" +
                        "<font size=2>";
            } else if (MainActivity.themeId == 3) {
                // Dark
                html = "<html><head> " +
                        "<link rel=\"stylesheet\" href=\"file:///android_asset/CSS/global.vendor.css\">" +
                        "<link rel=\"stylesheet\" href=\"file:///android_asset/CSS/sharedLayout.css\">" +
                        "<link rel=\"stylesheet\" href=\"file:///android_asset/CSS/home.dark.css\">" +
                        "<LINK href=\"file:///android_asset/CSS/varzesh3.min.dark.css\" type=\"text/css\" rel=\"stylesheet\"/> " +
                        "<style type=\"text/css\">" +
                        "@font-face {font-family: BYekan;" +
                        "src: url(\"file:///android_asset/fonts/BYekan.ttf\")}" +
                        "body {background-color: #26292b; font-family: BYekan;font-size: medium;}</style> " +
                        "</head><body><center><div class=\"text-center alert-message warning warning yekan\">" +
                        ":: نسخه آفلاین ::<br>" +
                        "<font size=2>";
            } else {
                //Auto Theme (Default)
                html = "<html><head> " +
                        "<link rel=\"stylesheet\" href=\"file:///android_asset/CSS/global.vendor.css\">" +
                        "<link rel=\"stylesheet\" href=\"file:///android_asset/CSS/sharedLayout.css\">" +
                        "<link rel=\"stylesheet\" href=\"file:///android_asset/CSS/home.css\">" +
                        "<LINK href=\"file:///android_asset/CSS/varzesh3.min.css\" type=\"text/css\" " +
                        "rel=\"stylesheet\"/> " +
                        "<style type=\"text/css\">" +
                        "@font-face {font-family: BYekan;" +
                        "src: url(\"file:///android_asset/fonts/BYekan.ttf\")}" +
                        "body {font-family: BYekan;font-size: medium;}</style> " +
                        "</head><body><center><div class=\"text-center alert-message warning warning yekan\">" +
                        ":: نسخه آفلاین ::<br>" +
                        "<font size=2>";
            }
            // The shared suffix closes the font tag and the alert box, nests the cached TVSoLS
            // markup inside the widget broadcast divs, and ends with six line breaks.
            html+= syncTimeDate +
                    "</font></div> <section class=\"mainbody\"><main role=\"main\"><div class=\"widget-holder\">" +
                    "<div class=\"widget broadcast\"><div class=\"widget-body\">" +
                    TVSoLS +
                    "</div></div></div></main></section>" +
                    "</center><br><br><br><br><br><br></body></html>";

            //Show the saved html content
            activity.broadcastWebView.setWebViewClient(new OfflineWebViewClient2(this));
            // The client is installed before this load so that it governs it. Relative links
            // inside the cached markup resolve against the CSS asset folder given as base URL,
            // while the head links use absolute asset URLs.
            activity.broadcastWebView.loadDataWithBaseURL("file:///android_asset/CSS/",
                    html, "text/html", "UTF-8", null);
            // SINGLE_COLUMN places all content in one column as wide as the view.
            activity.broadcastWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            // The toast tells the user that cached content, not live data, is on screen.
            Toast.makeText(activity.getBaseContext(), "Offline Mode", Toast.LENGTH_SHORT).show();
        }
    }
}
