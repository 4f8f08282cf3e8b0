/*
 * Handles pull-to-refresh for MainActivity. With a network, it starts the activity's RefreshTask
 * and shows update messages. Without one, it stops the spinner, shows a styled snackbar and
 * rebuilds the broadcast view from earlier saved files: broadcast markup from TVSoLS.txt and sync
 * text from SyncTimeDate.txt. The markup is filtered through Jsoup.clean and wrapped in an HTML
 * head chosen by MainActivity.themeId. The page is loaded into broadcastWebView with an
 * OfflineWebViewClient. The listener reads and changes the activity's fields directly, so those
 * views must exist before a refresh can fire.
 */
package com.vellenix.TVSoLS;

import android.graphics.Color;
import android.webkit.WebSettings;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;

import java.io.FileInputStream;
import java.io.InputStreamReader;

import org.jsoup.Jsoup;
import org.jsoup.safety.Whitelist;

class PullRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * The activity whose views, font and network check every branch uses.
     */
    final MainActivity activity;

    PullRefreshListener(MainActivity a) {
        activity = a;
    }

    @Override
    public void onRefresh() {
        if (activity.isNetworkAvailable()) {
            // RefreshTask is an inner class of MainActivity, hence the activity.new form. execute
            // returns at once, so showUpdateMessages runs while the task is still working, not
            // after it.
            activity.new RefreshTask().execute();
            activity.showUpdateMessages();
        } else if (!activity.isNetworkAvailable()) {
            // No RefreshTask starts on this path, so the spinner is stopped here directly.
            activity.swipeContainer.setRefreshing(false);
            Snackbar snackbar =
                    Snackbar.make(activity.mainArea, "ارتباط اینترنت برقرار نیست!", Snackbar.LENGTH_LONG);
            // snackbar_text is the Material Snackbar's message view; it is restyled white, in the
            // activity's vazirFont, at 12 sp.
            TextView tv = snackbar.getView().findViewById(R.id.snackbar_text);
            tv.setTextColor(Color.WHITE);
            tv.setTypeface(activity.vazirFont);
            tv.setTextSize(12);
            snackbar.show();


            //You are offline
            //Read from file
            String lastBroadcast = "";
            try {
                FileInputStream fis = activity.openFileInput("TVSoLS.txt");
                InputStreamReader inputStreamReader = new InputStreamReader(fis);
                char[] inputBuffer = new char[64];
                int charRead;

                // Reads in 64-char chunks until read returns -1. For example, a 150-char file
                // arrives as 64, 64 and 22 characters.
                while ((charRead = inputStreamReader.read(inputBuffer)) > 0) {
                    // char to string conversion
                    String readstring = String.copyValueOf(inputBuffer, 0, charRead);
                    lastBroadcast += readstring;
                }
                inputStreamReader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Read the same way; an absent file leaves the banner's sync line blank.
            String syncTimeDate = "";
            try {
                FileInputStream fis = activity.openFileInput("SyncTimeDate.txt");
                InputStreamReader inputStreamReader = new InputStreamReader(fis);
                char[] inputBuffer = new char[64];
                int charRead;

                while ((charRead = inputStreamReader.read(inputBuffer)) > 0) {
                    // char to string conversion
                    String readstring = String.copyValueOf(inputBuffer, 0, charRead);
                    syncTimeDate += readstring;
                }
                inputStreamReader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            //Load HTML data into WebView!
            String htmlHead;

            if (MainActivity.themeId == 1) {
                htmlHead = "<html>" +
                        "<head>" +
                        " <link rel=\"stylesheet\" href=\"file:///android_asset/CSS/global.vendor.css\">" +
                        "<link rel=\"stylesheet\" href=\"file:///android_asset/CSS/sharedLayout.css\">" +
                        "<link rel=\"stylesheet\" href=\"file:///android_asset/CSS/home.perspolis.css\">" +
                        "<LINK href=\"file:///android_asset/CSS/varzesh3.min.perspolis.css\" type=\"text/css\" rel=\"stylesheet\"/>" +
                        " <style type=\"text/css\">" +
                        "@font-face {" +
                        "font-family: BYekan;" +
                        "src: url(\"file:///android_asset/fonts/BYekan.ttf\")" +
                        "}" +
                        "" +
                        "body {" +
                        "font-family: BYekan;" +
                        "font-size: medium;" +
                        "}" +
                        "" +
                        "</style>" +
                        " </head>";
            } else if (MainActivity.themeId == 2) {
                htmlHead = "<html>"
                        + "<head>"
                        + " <link rel=\"stylesheet\" href=\"file:///android_asset/CSS/global.vendor.css\">"
                        + "<link rel=\"stylesheet\" href=\"file:///android_asset/CSS/sharedLayout.css\">"
                        + "<link rel=\"stylesheet\" href=\"file:///android_asset/CSS/home.esteghlal.css\">"
                        + "<LINK href=\"file:///android_asset/CSS/varzesh3.min.esteghlal.css\" type=\"text/css\" rel=\"stylesheet\"/>"
                        + " <style type=\"text/css\">"
                        + "@font-face {"
                        + "font-family: BYekan;"
                        + "src: url(\"file:///android_asset/fonts/BYekan.ttf\")"
                        + "}"
                        + ""
                        + "body {"
                        + "font-family: BYekan;"
                        + "font-size: medium;"
                        + "}"
                        + ""
                        + "</style>"
                        + " </head>";
            } else if (MainActivity.themeId == 3) {
                htmlHead = "<html>"
                        + "<head>"
                        + " <link rel=\"stylesheet\" href=\"file:///android_asset/CSS/global.vendor.css\">"
                        + "<link rel=\"stylesheet\" href=\"file:///android_asset/CSS/sharedLayout.css\">"
                        + "<link rel=\"stylesheet\" href=\"file:///android_asset/CSS/home.dark.css\">"
                        + "<LINK href=\"file:///android_asset/CSS/varzesh3.min.dark.css\" type=\"text/css\" rel=\"stylesheet\"/>"
                        + " <style type=\"text/css\">"
                        + "@font-face {"
                        + "font-family: BYekan;"
                        + "src: url(\"file:///android_asset/fonts/BYekan.ttf\")"
                        + "}"
                        + ""
                        + "body {"
                        + "background-color: #26292b; font-family: BYekan;"
                        + "font-size: medium;"
                        + "}"
                        + ""
                        + "</style>"
                        + " </head>";
            } else {
                htmlHead = "<html>"
                        + "<head>"
                        + " <link rel=\"stylesheet\" href=\"file:///android_asset/CSS/global.vendor.css\">"
                        + "<link rel=\"stylesheet\" href=\"file:///android_asset/CSS/sharedLayout.css\">"
                        + "<link rel=\"stylesheet\" href=\"file:///android_asset/CSS/home.css\">"
                        + "<LINK href=\"file:///android_asset/CSS/varzesh3.min.css\" type=\"text/css\" rel=\"stylesheet\"/>"
                        + " <style type=\"text/css\">"
                        + "@font-face {"
                        + "font-family: BYekan;"
                        + "src: url(\"file:///android_asset/fonts/BYekan.ttf\")"
                        + "}"
                        + ""
                        + "body {"
                        + "font-family: BYekan;"
                        + "font-size: medium;"
                        + "}"
                        + ""
                        + "</style>"
                        + " </head>";
            }

            // Jsoup.clean removes tags and attributes outside Whitelist.relaxed, such as script
            // elements, while keeping class on every tag. That lets the linked stylesheets still
            // match the saved markup. The trailing line breaks leave blank space below the
            // content.
            String htmlBodyBroadcast = "<body>"
                    + "<center>"
                    + "<div class=\"text-center alert-message warning warning yekan\">:: نسخه آفلاین ::<br><font size=2>"
                    + syncTimeDate
                    + "</font></div>"
                    + " <section class=\"mainbody\">"
                    + "<main role=\"main\">"
                    + "<div class=\"widget-holder\">"
                    + "<div class=\"widget broadcast\">"
                    + "<div class=\"widget-body\">"
                    + Jsoup.clean(lastBroadcast, Whitelist.relaxed().addAttributes(":all", "class"))
                    + "</div>"
                    + "</div></div></main></section>"
                    + "</center>"
                    + "<br><br><br><br><br><br></body></html>";
            // The client gets this listener, so it can call back into the same activity.
            activity.broadcastWebView.setWebViewClient(new OfflineWebViewClient(this));
            // The base URL is the CSS asset folder, so relative references inside the saved markup
            // resolve against it.
            activity.broadcastWebView.loadDataWithBaseURL("file:///android_asset/CSS/", htmlHead + htmlBodyBroadcast, "text/html", "UTF-8", null);
            activity.broadcastWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //Lay out the content in a single column

            // A short toast confirms that the cached offline copy is being shown.
            Toast.makeText(activity.getBaseContext(), "Offline Mode", Toast.LENGTH_SHORT).show();
        }
    }
}
