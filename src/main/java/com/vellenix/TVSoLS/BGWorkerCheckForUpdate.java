/*
 * Checks in the background for a newer app version. startWork launches an AsyncTask that downloads
 * an update page with Jsoup and reads version, description and event text from its div#update
 * block into this worker's fields. onPostExecute then writes each value to its own private file,
 * posts a notification when the fetched version is non-empty and differs from the version_code
 * string resource, and completes the shared workResult future. WorkManager treats the work as
 * running until that future is set. A failed page load and a failure to start the task both set it
 * to success, so neither is reported as a failure or retried.
 */
package com.vellenix.TVSoLS;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class BGWorkerCheckForUpdate extends ListenableWorker {
    /**
     * Fetched on every run; the parser expects a div#update block holding div#ver, div#description
     * and div#event children.
     */
    String updateUrl = "http://www.updates.example/TVSoLS_CheckForUpdate.html";
    /**
     * These start empty, so a page without a matching block leaves all three files empty and the
     * empty-version test in onPostExecute suppresses the notification.
     */
    String updateVersion = "", updateDescription = "", updateEvent = "";
    /**
     * Stays null when the download throws; onPostExecute treats null as a failed check.
     */
    Document updatePage;
    Elements updateElements;

    /**
     * Set when UpdateCheckTask has saved what it found, so the work is not finished before that.
     */
    SettableFuture<ListenableWorker.Result> workResult = SettableFuture.create();

    public BGWorkerCheckForUpdate(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    private void runUpdateCheck() {
        // ListenableWorker calls startWork on the main thread, which AsyncTask.execute needs; if
        // starting the task throws, the catch completes the future so the work does not stay
        // pending.
        try {
            new UpdateCheckTask().execute();
        } catch (Exception e) {
            e.printStackTrace();
            workResult.set(ListenableWorker.Result.success());
        }
    }

    /**
     * Success is set when the task has handled the download, so the worker waits for the file
     * writes and notification.
     */
    @Override
    public ListenableFuture<ListenableWorker.Result> startWork() {
        runUpdateCheck();
        return workResult;
    }

    /**
     * Builds notification id 4, which opens MainActivity and cancels itself when tapped. Both
     * branches use lights of rgb(54,123,210), on for 750 ms and off for 750 ms. The vibration
     * pattern {150,150,150} means wait 150 ms, vibrate 150 ms, then pause 150 ms.
     */
    public void showUpdateNotification() {
        CharSequence name = getApplicationContext().getString(R.string.TVSoLS_Channel_Name_For_Update);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Re-creating a channel that already exists under this id leaves its importance,
            // lights and vibration as first created, so later changes here do not reach existing
            // installs.
            int importance = NotificationManager.IMPORTANCE_LOW;

            NotificationChannel notificationChannel = new NotificationChannel("TVSoLS_CH_ID_Update", name, importance);
            notificationChannel.setShowBadge(true);
            notificationChannel.enableLights(true);
            notificationChannel.enableVibration(true);
            notificationChannel.setLightColor(Color.rgb(54, 123, 210));
            notificationChannel.setVibrationPattern(new long[]{150, 150, 150});

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), "TVSoLS_CH_ID_Update");
            mBuilder.setChannelId("TVSoLS_CH_ID_Update");
            mBuilder.setShowWhen(true);
            mBuilder.setSmallIcon(R.drawable.notification_ball_icon);
            mBuilder.setVibrate(new long[]{150, 150, 150});
            mBuilder.setLights(Color.rgb(54, 123, 210), 750, 750);
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.logo));
            mBuilder.setContentTitle("Update is available");
            mBuilder.setContentText("نسخه جدید برنامه منتشر شده است...");
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText("نسخه جدید برنامه منتشر شده است. جهت بهبود عملکرد بروزرسانی فرمایید!");
            mBuilder.setStyle(bigTextStyle);

            Intent notifyIntent = new Intent(getApplicationContext(), MainActivity.class);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching PendingIntent for this
            // MainActivity intent and replaces its extras.
            PendingIntent notifyPendingIntent = PendingIntent.getActivity(getApplicationContext(),
                    0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            mBuilder.setContentIntent(notifyPendingIntent);
            mBuilder.setAutoCancel(true);

            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
            // A fixed id makes a later check replace the earlier notification instead of adding a
            // second one.
            notificationManager.notify(4, mBuilder.build());
        } else {
            // Channels do not exist below Android O, so the platform ignores this id there; sound,
            // lights and vibration come only from the builder.
            String NOTIFICATION_CHANNEL_ID = "TVSoLS_CH_ID_Update";
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), NOTIFICATION_CHANNEL_ID);

            notificationBuilder.setSmallIcon(R.drawable.notification_ball_icon);
            notificationBuilder.setVibrate(new long[]{150, 150, 150});
            notificationBuilder.setLights(Color.rgb(54, 123, 210), 750, 750);
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.logo));

            notificationBuilder.setContentTitle("Update is available");
            notificationBuilder.setContentText("نسخه جدید برنامه منتشر شده است...");
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText("نسخه جدید برنامه منتشر شده است. جهت بهبود عملکرد بروزرسانی فرمایید!");
            notificationBuilder.setStyle(bigTextStyle);

            Intent notifyIntent = new Intent(getApplicationContext(), MainActivity.class);
            PendingIntent notifyPendingIntent = PendingIntent.getActivity(getApplicationContext(),
                    0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            notificationBuilder.setContentIntent(notifyPendingIntent);
            notificationBuilder.setAutoCancel(true);

            //Get an instance of NotificationManager
            NotificationManager mNotificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.notify(4, notificationBuilder.build());
        }
    }

    /**
     * As an inner class it shares the worker's fields. doInBackground fills them on a background
     * thread, and onPostExecute reads them on the main thread after doInBackground returns.
     */
    public class UpdateCheckTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                //Connect to the website. Using JSOUP library with URL provided!
                updatePage = Jsoup.connect(updateUrl).get();
                //Then get elements inside a div with id=update!
                updateElements = updatePage.select("div#update");

                //Loop through elements! and get version, description and event...
                for (Element element : updateElements) {
                    updateVersion = element.select("div#ver").text();
                    updateDescription = element.select("div#description").text();
                    updateEvent = element.select("div#event").text();

                }
            } catch (IOException e) {
                // Only IOException is caught here; updatePage then stays null and onPostExecute
                // skips the writes.
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Runs on the main thread. MODE_PRIVATE overwrites each file, so each file holds only the
         * latest check; a check that could not load the page keeps the files as they are.
         */
        @Override
        protected void onPostExecute(Void result) {
            if (updatePage == null) {
                workResult.set(ListenableWorker.Result.success());
                return;
            }
            //UPDATE INFORMATION HERE TO FILE!
            //Write to file
            try {
                // Each file has its own try block, so a failure writing one still lets the other
                // two be written.
                FileOutputStream fos = getApplicationContext().openFileOutput("UpdateVersion.txt", Context.MODE_PRIVATE);
                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fos);
                outputStreamWriter.write(updateVersion);
                outputStreamWriter.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                FileOutputStream fos = getApplicationContext().openFileOutput("UpdateDescription.txt", Context.MODE_PRIVATE);
                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fos);
                outputStreamWriter.write(updateDescription);
                outputStreamWriter.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                FileOutputStream fos = getApplicationContext().openFileOutput("UpdateEvent.txt", Context.MODE_PRIVATE);
                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fos);
                outputStreamWriter.write(updateEvent);
                outputStreamWriter.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            //Show notification here!!
            if (!updateVersion.equals(getApplicationContext().getResources().getString(R.string.version_code))
                    && !updateVersion.equals("")) {
                showUpdateNotification();
            }
            // Set only after the writes and the notification, so WorkManager does not end the work
            // before they finish.
            workResult.set(ListenableWorker.Result.success());
        }
    }
}
