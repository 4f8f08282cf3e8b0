/*
 * Runs as a WorkManager worker that, when a stored setting file holds "1", downloads a sports
 * site's main page with Jsoup on an AsyncTask, saves the HTML of the broadcast widget to
 * TVSoLS_BG.txt and writes a sync-time line. After the download, onPostExecute runs on the main
 * thread and compares that file with the saved schedule in TVSoLS.txt. It replaces the saved copy
 * when the two differ and posts a notification when the new text is longer. startWork returns the
 * shared workResult future: startIfEnabled completes it at once when no fetch starts, and
 * onPostExecute completes it otherwise, so every path ends in success. The fields document,
 * broadcasts and broadcastHtml are written in the background step and read back by onPostExecute.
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

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class BGWorkerIfNetworkIsAvail extends ListenableWorker {

    /**
     * Page that doInBackground downloads; the broadcast blocks are taken from its div.broadcast
     * elements.
     */
    String siteUrl = "https://www.varzesh3.com/";
    Document document;
    Elements broadcasts;
    /**
     * Stays null unless the downloaded page has at least one div.broadcast block; onPostExecute
     * uses null to skip the comparison.
     */
    String broadcastHtml;

    /**
     * Set when FetchScheduleTask has compared the schedules, so the work is not finished before
     * that.
     */
    SettableFuture<ListenableWorker.Result> workResult = SettableFuture.create();

    /**
     * Supplies the date text for the sync-time line.
     */
    private PersianDate statusHelper = new PersianDate();
    /**
     * Formatted once, when the worker is constructed, so the saved time is the worker's creation
     * time and not the end of the download. A worker built at 14:05 writes 14:05 even if the fetch
     * ends later. Locale.ENGLISH keeps the digits Latin whatever the device locale.
     */
    private String syncTime = new SimpleDateFormat("HH:mm", Locale.ENGLISH).format(new Date());

    /**
     * Overwrites SyncTimeDate.txt with one line built from the date text and syncTime. Any failure
     * is printed and otherwise ignored.
     */
    private void saveSyncTime() {
        String bbb = "آخرین همگام سازی: " + statusHelper.getCurrentDate() + " در ساعت " + syncTime;
        try {
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(getApplicationContext().openFileOutput("SyncTimeDate.txt", Context.MODE_PRIVATE));
            outputStreamWriter.write(bbb);
            outputStreamWriter.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public BGWorkerIfNetworkIsAvail(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Reads CheckBoxForBGService.txt in 64-char chunks and starts FetchScheduleTask only when the
     * whole content is exactly "1". The early return leaves workResult for onPostExecute to set.
     */
    private void startIfEnabled() {
        String ccc = "";
        // A missing file means the setting was never saved, which counts as disabled.
        File bgService = new File(getApplicationContext().getFilesDir(), "CheckBoxForBGService.txt");
        if (bgService.exists()) {
            try {
                FileInputStream cc = getApplicationContext().openFileInput("CheckBoxForBGService.txt");
                InputStreamReader iS = new InputStreamReader(cc);
                char[] ch = new char[64];
                int rd;
                while ((rd = iS.read(ch)) > 0) {
                    String rds = String.copyValueOf(ch, 0, rd);
                    ccc += rds;
                }
                iS.close();

                // Content such as "0", "" or "1\n" does not match, so the work ends without
                // fetching.
                if (ccc.equals("1")) {
                    new FetchScheduleTask().execute();
                    return;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached when the file is missing, holds anything but "1", or cannot be read, so the
        // future is completed on each of these paths.
        workResult.set(ListenableWorker.Result.success());
    }


    @Override
    public ListenableFuture<ListenableWorker.Result> startWork() {
        // The fetch runs on an AsyncTask, so the result is set when the comparison has finished,
        // or at once when no fetch starts.
        startIfEnabled();

        return workResult;
    }

    /**
     * Posts with notification id 2, so a newer change notice replaces an earlier one that is still
     * shown. Tapping it opens MainActivity and dismisses it.
     */
    public void showNetworkNotification() {
        int notifyId = 2;
        CharSequence name = getApplicationContext().getString(R.string.TVSoLS_Channel_Name_For_NetworkAvail);
        String NOTIFICATION_CHANNEL_ID = "TVSoLS_CH_ID_NetworkAvail";
        // Channels exist only from API 26, where the channel is registered before notify; older
        // versions use the builder's vibration and light settings directly.
        if (Build.VERSION.SDK_INT >= 26) {

            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, importance);
            notificationChannel.setShowBadge(true);
            notificationChannel.enableLights(true);
            notificationChannel.enableVibration(true);
            notificationChannel.setLightColor(Color.rgb(54, 123, 210));
            notificationChannel.setVibrationPattern(new long[]{150, 150, 150});

            NotificationCompat.Builder notification = new NotificationCompat.Builder(getApplicationContext(), NOTIFICATION_CHANNEL_ID);
            notification.setChannelId(NOTIFICATION_CHANNEL_ID);
            notification.setShowWhen(true);
            notification.setSmallIcon(R.drawable.notification_ball_icon);
            notification.setVibrate(new long[]{150, 150, 150});
            notification.setLights(Color.rgb(54, 123, 210), 2000, 2000);
            notification.setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.logo));
            notification.setContentTitle("TV Schedule of Live Sports");
            notification.setContentText("تغییرات در جدول پخش زنده مسابقات ...");
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText("تغییرات در جدول پخش زنده مسابقات به وجود آمده است. ممکن است اطلاعات پخش زنده جدیدی اضافه شده باشد و یا اطلاعات پخش زنده مسابقات روزهای آینده، در جدول قرار داده شده باشد.");
            notification.setStyle(bigTextStyle);
            Intent openApplication = new Intent(getApplicationContext(), MainActivity.class);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for MainActivity
            // across calls.
            PendingIntent pendingOpenApplication = PendingIntent.getActivity(getApplicationContext(), 0, openApplication, PendingIntent.FLAG_UPDATE_CURRENT);
            notification.setContentIntent(pendingOpenApplication);
            notification.setAutoCancel(true);
            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
            notificationManager.notify(notifyId, notification.build());
        } else {
            NotificationCompat.Builder notification = new NotificationCompat.Builder(getApplicationContext(), NOTIFICATION_CHANNEL_ID);
            notification.setSmallIcon(R.drawable.notification_ball_icon);
            notification.setVibrate(new long[]{150, 150, 150});
            notification.setLights(Color.rgb(54, 123, 210), 2000, 2000);
            notification.setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.logo));
            notification.setContentTitle("TV Schedule of Live Sports");
            notification.setContentText("تغییرات در جدول پخش زنده مسابقات ...");
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText("تغییرات در جدول پخش زنده مسابقات به وجود آمده است. ممکن است اطلاعات پخش زنده جدیدی اضافه شده باشد و یا اطلاعات پخش زنده مسابقات روزهای آینده، در جدول قرار داده شده باشد.");
            notification.setStyle(bigTextStyle);
            Intent openApplication = new Intent(getApplicationContext(), MainActivity.class);
            PendingIntent pendingOpenApplication = PendingIntent.getActivity(getApplicationContext(), 0, openApplication, PendingIntent.FLAG_UPDATE_CURRENT);
            notification.setContentIntent(pendingOpenApplication);
            notification.setAutoCancel(true);
            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(notifyId, notification.build());
        }
    }

    /**
     * Performs the download off the main thread and the comparison back on the main thread.
     * newSchedule and oldSchedule start empty and are filled only in onPostExecute.
     */
    public class FetchScheduleTask extends AsyncTask<Void, Void, Void> {
        String newSchedule = "";
        String oldSchedule = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // On an IOException nothing is written, and onPostExecute leaves TVSoLS.txt as it
                // is.
                document = Jsoup.connect(siteUrl).get();
                broadcasts = document.select("div.broadcast");
            }// try
            catch (IOException ex) {
                ex.printStackTrace();
                return null;
            }

            // Each block overwrites broadcastHtml, so only the last block's .widget-body HTML is
            // kept. A block without .widget-body gives an empty string, not null.
            for (Element block : broadcasts) {
                broadcastHtml = block.select(".widget-body").html();
            }

            // MODE_PRIVATE replaces the previous content instead of appending to it, so the file
            // is opened only when a broadcast block was found.
            if (broadcastHtml != null) {
                try (OutputStreamWriter outputStreamWriter = new OutputStreamWriter(getApplicationContext().openFileOutput("TVSoLS_BG.txt", Context.MODE_PRIVATE))) {
                    outputStreamWriter.write(broadcastHtml.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Reached after any successful download, even when no broadcast block was found, so
            // the sync time changes whenever the page was fetched.
            try {
                saveSyncTime();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Without a broadcast block from this fetch, TVSoLS_BG.txt holds no new schedule, or
            // none at all, so the saved schedule stays as it is.
            if (broadcastHtml == null) {
                workResult.set(ListenableWorker.Result.success());
                return;
            }
            // A missing or unreadable TVSoLS.txt leaves oldSchedule empty. The first non-empty
            // fetch then counts as a change and, being longer, also notifies.
            try {
                FileInputStream oSchedule = getApplicationContext().openFileInput("TVSoLS.txt");
                InputStreamReader isrO = new InputStreamReader(oSchedule);
                char[] oo = new char[64];
                int rdO;
                while ((rdO = isrO.read(oo)) > 0) {
                    String osc = String.copyValueOf(oo, 0, rdO);
                    oldSchedule += osc;
                }
                isrO.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Reads back the text doInBackground just wrote; if that write failed, the file may
            // still hold an earlier fetch.
            try {
                FileInputStream nSchedule = getApplicationContext().openFileInput("TVSoLS_BG.txt");
                InputStreamReader isrN = new InputStreamReader(nSchedule);
                char[] nn = new char[64];
                int rdN;
                while ((rdN = isrN.read(nn)) > 0) {
                    String nsc = String.copyValueOf(nn, 0, rdN);
                    newSchedule += nsc;
                }
                isrN.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Any difference replaces the saved schedule, but only growth triggers the notice. Old
            // 1200 chars and new 1500 notifies, while new 900 is saved without a notice.
            if (!oldSchedule.equals(newSchedule)) {
                try {
                    OutputStreamWriter outputStreamWriter = new OutputStreamWriter(getApplicationContext().openFileOutput("TVSoLS.txt", Context.MODE_PRIVATE));
                    outputStreamWriter.write(newSchedule.toString());
                    outputStreamWriter.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (newSchedule.length() > oldSchedule.length()) {
                    showNetworkNotification();
                }
            }
            // Completes the future only after the comparison, ending the work with success
            // whatever the outcome.
            workResult.set(ListenableWorker.Result.success());
        }
    }
}
