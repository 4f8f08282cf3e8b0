/*
 * Checks a web page for a new promotional block and posts a notification when it changes.
 * startWork launches FetchAdvTask and hands WorkManager the workResult future, which stays pending
 * until the task settles it. On a background thread the task downloads the page and copies the
 * show flag, title, text, passage and HTML of the Advertisement container into fields. It also
 * writes that HTML to Adv_Inbox_BG.txt. Back on the main thread it compares that file with the
 * stored Adv_Inbox.txt and overwrites the stored copy; when the flag is "1" and the lengths differ
 * it calls showNotification, which reads the sound setting and posts notification 3 from the same
 * fields.
 */
package com.vellenix.TVSoLS;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class BGWorkerForAdv extends ListenableWorker {

    /**
     * Page fetched on every run; its div#Advertisement containers supply all the values below.
     */
    String advUrl = "https://www.sports-schedule.example/TVSoLS_Adv.html";
    /**
     * Set and read only inside doInBackground.
     */
    Document advPage;
    Elements advElements;
    /**
     * Notification title, short text and expanded passage, copied from the last container in
     * doInBackground and read by showNotification; they stay null if the page had no container.
     */
    String notifyTitle;
    String notifyText;
    String notifyPassage;

    /**
     * Starts as the empty string, so a failed download or a page with no container sends
     * onPostExecute into the "0"/"" branch instead of notifying.
     */
    String showFlag = "";
    /**
     * Inner HTML of div#Adv in the last container. With no container it stays null, so toString
     * throws in the write below after the file has been opened for overwrite, which leaves
     * Adv_Inbox_BG.txt empty.
     */
    String advHtml;

    /**
     * Set by loadSoundSetting; 0 picks the quiet setup in showNotification, and any other value
     * picks the setup with sound.
     */
    int soundMode;

    /**
     * Set when FetchAdvTask has handled the page, so the work is not finished before that.
     */
    SettableFuture<ListenableWorker.Result> workResult = SettableFuture.create();

    public BGWorkerForAdv(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Each branch of fetchAdv and FetchAdvTask ends with Result.success(), so this worker never
     * reports failure or asks for a retry, even when the download fails.
     */
    @Override
    public ListenableFuture<ListenableWorker.Result> startWork(){
        // The download runs on an AsyncTask and execute returns at once, so the result is set
        // when the page is handled.
        fetchAdv();
        return workResult;
    }

    /**
     * Reads CheckBoxForAdvSound.txt whole and matches it exactly: "1" gives 1, "0" gives 0 and a
     * missing file gives 1. Any other content, such as "1\n", or a read error leaves soundMode
     * unchanged, which is 0 on a new worker.
     */
    private void loadSoundSetting(){
        File c_old = new File(getApplicationContext()
                .getFilesDir(), "CheckBoxForAdvSound.txt");
        if(c_old.exists()){
            try{
                FileInputStream fis = getApplicationContext().openFileInput("CheckBoxForAdvSound.txt");
                InputStreamReader isr = new InputStreamReader(fis);
                char[] input = new char[64];
                String cParam="";
                int numRead;
                // read returns -1 at end of stream, which stops the loop; chunks are appended, so
                // a file longer than 64 chars is read whole.
                while((numRead = isr.read(input))>0){
                    String readString = String.copyValueOf(input,0,numRead);
                    cParam += readString;
                }
                isr.close();
                if(cParam.equals("1")){
                    soundMode = 1;
                } else if(cParam.equals("0")){
                    soundMode = 0;
                }
            }catch(Exception c){
                c.printStackTrace();
            }
        } else {
            soundMode = 1;
        }

    }

    /**
     * AsyncTask.execute belongs on the main thread, where WorkManager calls startWork. If execute
     * throws, the catch settles workResult so the future does not stay pending.
     */
    private void fetchAdv(){
        try{
            new FetchAdvTask().execute();
        } catch(Exception c){
            c.printStackTrace();
            workResult.set(ListenableWorker.Result.success());
        }
    }

    //background advertisement fetch task
    public class FetchAdvTask extends AsyncTask<Void, Void, Void> {
        /**
         * Accumulators for the two files' contents; starting at "" means a missing file compares
         * as empty text.
         */
        String bgInbox = "";
        String inbox = "";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs off the main thread, where the blocking Jsoup download is allowed.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            try{
                // An IOException returns early, so neither the fields nor Adv_Inbox_BG.txt are
                // touched and onPostExecute compares the files as they already were.
                advPage = Jsoup.connect(advUrl).get();
                advElements = advPage.select("div#Advertisement");
            }catch (IOException e){
                e.printStackTrace();
                return null;
            }
            // Each pass overwrites the fields, so with several containers only the last one's
            // values remain; with none the body never runs.
            for(Element advContainer : advElements){
                showFlag = advContainer.select("div#AdvShow").text();
                notifyTitle = advContainer.select("div#AdvNotifyTitle").text();
                notifyText = advContainer.select("div#AdvNotifyText").text();
                notifyPassage = advContainer.select("div#AdvNotifyPsg").text();
                advHtml = advContainer.select("div#Adv").html();
            }

            //save adv content in text file
            try {
                // onPostExecute reads the HTML back from this file rather than from advHtml, so
                // the comparison uses what is on disk.
                FileOutputStream fos = getApplicationContext().openFileOutput("Adv_Inbox_BG.txt",
                        Context.MODE_PRIVATE);
                try (OutputStreamWriter osw = new OutputStreamWriter(fos)) {
                    osw.write(advHtml.toString());
                }

            } catch (Exception c) {
                c.printStackTrace();
            }
            return null;
        }

        /**
         * Runs on the main thread after doInBackground returns, including after its early return.
         */
        @Override
        protected void onPostExecute(Void unused) {
            File f = new File(getApplicationContext()
                    .getFilesDir(), "Adv_Inbox.txt");
            // Stored copy from the previous run; if the file is missing, inbox stays "" and any
            // non-empty new content counts as changed.
            if(f.exists()){
                try{
                    FileInputStream fis = getApplicationContext()
                            .openFileInput("Adv_Inbox.txt");
                    InputStreamReader isr = new InputStreamReader(fis);
                    char[] input = new char[64];
                    int numRead;
                    while((numRead = isr.read(input))>0){
                        String readString = String.copyValueOf(input,0,numRead);
                        inbox += readString;
                    }
                    isr.close();
                }catch(Exception c){
                    c.printStackTrace();
                }
            }

            File f2 = new File(getApplicationContext()
                    .getFilesDir(), "Adv_Inbox_BG.txt");
            // Reads back what doInBackground just wrote, or the previous run's content if that
            // write did not happen.
            if(f2.exists()) {
                try {
                    FileInputStream fis = getApplicationContext()
                            .openFileInput("Adv_Inbox_BG.txt");
                    InputStreamReader isr = new InputStreamReader(fis);
                    char[] input = new char[64];
                    int numRead;
                    while ((numRead = isr.read(input)) > 0) {
                        String readString = String.copyValueOf(input, 0, numRead);
                        bgInbox += readString;
                    }
                    isr.close();
                } catch (Exception c) {
                    c.printStackTrace();
                }
            }

            if (showFlag.equals("1")) {
                // Identical text means nothing new, so there is no write and no notification.
                if (inbox.equals(bgInbox)) {
                    workResult.set(ListenableWorker.Result.success());
                    return;
                } else {
                    //save adv content in text file
                    try {
                        // The new content is stored before the length check, so the next run
                        // compares against it even when no notification is shown.
                        FileOutputStream fos = getApplicationContext().openFileOutput("Adv_Inbox.txt",
                                Context.MODE_PRIVATE);
                        OutputStreamWriter osw = new OutputStreamWriter(fos);
                        osw.write(bgInbox.toString());
                        osw.close();

                    } catch (Exception c) {
                        c.printStackTrace();
                    }
                    // Only a change in length notifies. A stored 120 chars against a new 135 chars
                    // posts the notification, while "abc" replaced by "abd" only updates the file.
                    if (bgInbox.length() > inbox.length() || bgInbox.length() < inbox.length()) {
                        //show the custom adv notification
                        showNotification();
                    }
                }

            } else if (showFlag.equals("0") || showFlag.equals("")) {
                // With the flag "0" or empty, the new content is stored without notifying. Once
                // the flag turns "1", only content that differs from this copy raises a
                // notification.
                try {
                    FileOutputStream fos = getApplicationContext().openFileOutput("Adv_Inbox.txt",
                            Context.MODE_PRIVATE);
                    OutputStreamWriter osw = new OutputStreamWriter(fos);
                    osw.write(bgInbox.toString());
                    osw.close();
                } catch (Exception c) {
                    c.printStackTrace();
                }
                workResult.set(ListenableWorker.Result.success());
                return;
            }
            // Reached after the changed-content branch and for any other flag value, such as "2",
            // which neither writes nor notifies.
            workResult.set(ListenableWorker.Result.success());
        }
    }

    //method for creating the custom alerts
    public void showNotification(){
        // soundMode must be loaded before the branch below picks a setup.
        loadSoundSetting();
        NotificationCompat.Builder notificationBuilderAdv;
        NotificationManager notificationManagerAdv;
        // Channel name from string resources, used only on Android 8 and later.
        String kanalName = getApplicationContext().getString(R.string.TVSoLS_Channel_Name_For_Adv);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Both Android 8+ branches register the same channel ID. The quiet one uses
            // IMPORTANCE_LOW, under which the platform plays no sound.
            if (soundMode == 0) {
                NotificationChannel channelAdv;
                channelAdv = new NotificationChannel("TVSoLS_CH_ID_Adv",
                        kanalName, NotificationManager.IMPORTANCE_LOW);
                // Configure the notification channel.
                channelAdv.setShowBadge(true);
                channelAdv.enableLights(true);
                channelAdv.enableVibration(true);
                channelAdv.setLightColor(Color.rgb(54, 123, 210));
                // The pattern starts with a delay and then alternates: wait 200 ms, vibrate 200,
                // pause 200, vibrate 200, pause 200.
                channelAdv.setVibrationPattern(new long[]{200, 200, 200, 200, 200});
                notificationBuilderAdv = new NotificationCompat.Builder(getApplicationContext(),
                        "TVSoLS_CH_ID_Adv");
                notificationBuilderAdv.setChannelId("TVSoLS_CH_ID_Adv");
                notificationBuilderAdv.setShowWhen(true);
                notificationBuilderAdv.setSmallIcon(R.drawable.notification_ball_icon);
                notificationBuilderAdv.setVibrate(new long[]{200, 200, 200, 200, 200});
                // Blinks 1000 ms on and 1000 ms off. On Android 8+ the channel's vibration, light
                // and sound settings take precedence over the builder's.
                notificationBuilderAdv.setLights(Color.rgb(54, 123, 210),
                        1000, 1000);
                notificationBuilderAdv.setLargeIcon(BitmapFactory.decodeResource(getApplicationContext()
                        .getResources(), R.drawable.logo));
                // Title, short text and passage come from the fields filled in doInBackground; the
                // passage shows when the notification is expanded.
                notificationBuilderAdv.setContentTitle(notifyTitle);
                notificationBuilderAdv.setContentText(notifyText);
                NotificationCompat.BigTextStyle bigTextStyleAdv = new NotificationCompat.BigTextStyle();
                bigTextStyleAdv.bigText(notifyPassage);
                notificationBuilderAdv.setStyle(bigTextStyleAdv);
                //creating a pending intent for go back to the main activity if notification selected
                notificationBuilderAdv.setContentIntent(PendingIntent.getActivity(getApplicationContext(), 0,
                        new Intent(getApplicationContext(), MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT));
                // Tapping opens MainActivity through the pending intent above and removes the
                // notification.
                notificationBuilderAdv.setAutoCancel(true);
                // The channel is created right before notify, and ID 3 means a newer promotion
                // replaces one still shown.
                notificationManagerAdv = (NotificationManager) getApplicationContext().
                        getSystemService(Context.NOTIFICATION_SERVICE);
                // Create channel
                notificationManagerAdv.createNotificationChannel(channelAdv);
                // Issue the notification.
                notificationManagerAdv.notify(3, notificationBuilderAdv.build());
            } else {
                // Alarm usage for the channel's sound.
                AudioAttributes audioAttributesAdv = new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_ALARM)
                        .build();
                NotificationChannel channelAdv;
                channelAdv = new NotificationChannel("TVSoLS_CH_ID_Adv",
                        kanalName, NotificationManager.IMPORTANCE_HIGH);
                channelAdv.setShowBadge(true);
                channelAdv.enableLights(true);
                channelAdv.enableVibration(true);
                channelAdv.setLightColor(Color.rgb(54, 123, 210));
                channelAdv.setVibrationPattern(new long[]{200, 200, 200, 200, 200});
                // Points at the raw sound resource by its numeric ID in an android.resource URI.
                channelAdv.setSound(Uri.parse("android.resource://"
                        + getApplicationContext().getPackageName() + "/" + R.raw.adv_sound), audioAttributesAdv);
                notificationBuilderAdv = new NotificationCompat.Builder(getApplicationContext(),
                        "TVSoLS_CH_ID_Adv");
                notificationBuilderAdv.setChannelId("TVSoLS_CH_ID_Adv");
                notificationBuilderAdv.setShowWhen(true);
                notificationBuilderAdv.setSmallIcon(R.drawable.notification_ball_icon);
                notificationBuilderAdv.setVibrate(new long[]{200, 200, 200, 200, 200});
                notificationBuilderAdv.setLights(Color.rgb(54, 123, 210),
                        1000, 1000);
                notificationBuilderAdv.setSound(Uri.parse("android.resource://"
                        + getApplicationContext().getPackageName() + "/" + R.raw.adv_sound));
                notificationBuilderAdv.setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(),
                        R.drawable.logo));
                notificationBuilderAdv.setContentTitle(notifyTitle);
                notificationBuilderAdv.setContentText(notifyText);
                NotificationCompat.BigTextStyle bigTextStyleAdv = new NotificationCompat.BigTextStyle();
                bigTextStyleAdv.bigText(notifyPassage);
                notificationBuilderAdv.setStyle(bigTextStyleAdv);
                //creating a pending intent for go back to the main activity if notification selected
                notificationBuilderAdv.setContentIntent(PendingIntent.getActivity(getApplicationContext(), 0,
                        new Intent(getApplicationContext(), MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT));
                notificationBuilderAdv.setAutoCancel(true);
                notificationManagerAdv = (NotificationManager) getApplicationContext().
                        getSystemService(Context.NOTIFICATION_SERVICE);
                // Create channel
                notificationManagerAdv.createNotificationChannel(channelAdv);
                // Issue the notification.
                notificationManagerAdv.notify(3, notificationBuilderAdv.build());
            }
        } else {
            // Before Android 8 there are no channels, so the channel ID given to the builder is
            // ignored and vibration, lights and sound come from the builder; the two branches
            // differ only by setSound.
            if(soundMode == 0){
                notificationBuilderAdv = new NotificationCompat.Builder(getApplicationContext(),
                        "TVSoLS_CH_ID_Adv");
                notificationBuilderAdv.setSmallIcon(R.drawable.notification_ball_icon);
                notificationBuilderAdv.setVibrate(new long[]{200, 200, 200, 200, 200});
                notificationBuilderAdv.setLights(Color.rgb(54, 123, 210),
                        1000, 1000);
                notificationBuilderAdv.setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(),
                        R.drawable.logo));
                notificationBuilderAdv.setContentTitle(notifyTitle);
                notificationBuilderAdv.setContentText(notifyText);
                NotificationCompat.BigTextStyle bigTextStyleAdv = new NotificationCompat.BigTextStyle();
                bigTextStyleAdv.bigText(notifyPassage);
                notificationBuilderAdv.setStyle(bigTextStyleAdv);
                //creating a pending intent for go back to the main activity if notification selected
                notificationBuilderAdv.setContentIntent(PendingIntent.getActivity(getApplicationContext(), 0,
                        new Intent(getApplicationContext(), MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT));
            } else{
                notificationBuilderAdv = new NotificationCompat.Builder(getApplicationContext(),
                        "TVSoLS_CH_ID_Adv");
                notificationBuilderAdv.setSmallIcon(R.drawable.notification_ball_icon);
                notificationBuilderAdv.setVibrate(new long[]{200, 200, 200, 200, 200});
                notificationBuilderAdv.setLights(Color.rgb(54, 123, 210),
                        1000, 1000);
                notificationBuilderAdv.setSound(Uri.parse("android.resource://"
                        + getApplicationContext().getPackageName() + "/" + R.raw.adv_sound));
                notificationBuilderAdv.setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(),
                        R.drawable.logo));
                notificationBuilderAdv.setContentTitle(notifyTitle);
                notificationBuilderAdv.setContentText(notifyText);
                NotificationCompat.BigTextStyle bigTextStyleAdv = new NotificationCompat.BigTextStyle();
                bigTextStyleAdv.bigText(notifyPassage);
                notificationBuilderAdv.setStyle(bigTextStyleAdv);
                //creating a pending intent for go back to the main activity if notification selected
                notificationBuilderAdv.setContentIntent(PendingIntent.getActivity(getApplicationContext(), 0,
                        new Intent(getApplicationContext(), MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT));
            }
            // Shared by both pre-8 branches, with the same ID 3 as the 8+ path.
            notificationBuilderAdv.setAutoCancel(true);
            notificationManagerAdv = (NotificationManager) getApplicationContext().
                    getSystemService(Context.NOTIFICATION_SERVICE);
            // Issue the notification.
            notificationManagerAdv.notify(3, notificationBuilderAdv.build());
        }
    }
}
