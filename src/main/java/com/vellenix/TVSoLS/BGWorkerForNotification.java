/*
 * Posts one reminder notification when the work runs, then resets a setting file. startWork does
 * everything synchronously and returns an already-completed success future. showNotification first
 * reads the message body from NotificationSettingManualMozu.txt and the sound choice from
 * SoundSwitchSettingForManualNotify.txt. It then builds the notification with a channel on Android
 * 8+, or through the builder alone on older versions, and posts it under ID 1. Whichever branch
 * ran, it finally writes "0" into CheckBoxForNotificationSettingManual.txt.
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
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class BGWorkerForNotification extends ListenableWorker {

    /**
     * 0 selects the quiet setup and anything else the one with sound; it stays 0 when the setting
     * file can't be read.
     */
    int soundMode;
    /**
     * Body text for the expanded notification; it stays null when its file can't be read.
     */
    String message;

    public BGWorkerForNotification(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * WorkManager calls this on the main thread, so the file reads and the notification run there
     * before returning. The result is success even if those steps only logged an error.
     */
    @Override
    public ListenableFuture<ListenableWorker.Result> startWork(){
        showNotification();
        return Futures.immediateFuture(ListenableWorker.Result.success());
    }

    /**
     * Order matters: message and soundMode are loaded before any branch uses them, and
     * resetManualFlag runs after notify on every path.
     */
    private void showNotification(){
        NotificationCompat.Builder notificationBuilderManualNotifyService;
        NotificationManager notificationManagerManualNotifyService;
        loadMessage();
        loadSoundSetting();
        String kanalName = getApplicationContext().getString(R.string.TVSoLS_Channel_Name_For_NotifyService);
        // On Android 8+ the quiet and sound setups each register their own channel, with
        // IMPORTANCE_LOW and IMPORTANCE_HIGH respectively.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (soundMode == 0) {
                NotificationChannel channelManualNotifyService;
                // Once a channel is created on Android 8+, its importance and sound stay as first
                // set, so the branch with sound uses a channel ID of its own.
                channelManualNotifyService = new NotificationChannel("TVSoLS_CH_ID_NotifyService",
                        kanalName, NotificationManager.IMPORTANCE_LOW);
                // Configure the notification channel.
                channelManualNotifyService.setShowBadge(true);
                channelManualNotifyService.enableLights(true);
                channelManualNotifyService.enableVibration(true);
                channelManualNotifyService.setLightColor(Color.rgb(54, 123, 210));
                // Vibration waits 150 ms, then alternates 150 ms on and 150 ms off, ending after
                // the second buzz.
                channelManualNotifyService.setVibrationPattern(new long[]{150, 150, 150, 150, 150});
                notificationBuilderManualNotifyService = new NotificationCompat.Builder(getApplicationContext(),
                        "TVSoLS_CH_ID_NotifyService");
                notificationBuilderManualNotifyService.setChannelId("TVSoLS_CH_ID_NotifyService");
                notificationBuilderManualNotifyService.setShowWhen(true);
                notificationBuilderManualNotifyService.setSmallIcon(R.drawable.notification_ball_icon);
                notificationBuilderManualNotifyService.setVibrate(new long[]{150, 150, 150, 150, 150});
                // Light blinks 2000 ms on and 2000 ms off.
                notificationBuilderManualNotifyService.setLights(Color.rgb(54, 123, 210), 2000, 2000);
                notificationBuilderManualNotifyService.setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.logo));
                // Title and short text are fixed; only the expanded text depends on the saved
                // message.
                notificationBuilderManualNotifyService.setContentTitle("TV Schedule of Live Sports");
                notificationBuilderManualNotifyService.setContentText("یادآوری زمان پخش مسابقه ...");
                NotificationCompat.BigTextStyle bigTextStyleManual = new NotificationCompat.BigTextStyle();
                // The leading newline puts an empty line before the message in the expanded view.
                bigTextStyleManual.bigText("\n" + message);
                notificationBuilderManualNotifyService.setStyle(bigTextStyleManual);
                //creating a pending intent for go back to the main activity if notification selected
                notificationBuilderManualNotifyService.setContentIntent(PendingIntent.getActivity(getApplicationContext(), 0,
                        new Intent(getApplicationContext(), MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT));
                notificationBuilderManualNotifyService.setAutoCancel(true);

                // The channel is created right before notify, and ID 1 means a newer reminder
                // replaces one still shown.
                notificationManagerManualNotifyService = (NotificationManager) getApplicationContext().
                        getSystemService(Context.NOTIFICATION_SERVICE);

                // Create channel
                notificationManagerManualNotifyService.createNotificationChannel(channelManualNotifyService);

                // Issue the notification.
                notificationManagerManualNotifyService.notify(1, notificationBuilderManualNotifyService.build());
            } else {
                // Alarm usage for the channel's sound.
                AudioAttributes audioAttributesManualNotification = new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_ALARM)
                        .build();
                NotificationChannel channelManualNotifyService;
                // IMPORTANCE_HIGH lets this channel play its sound and show the notification as
                // heads-up.
                channelManualNotifyService = new NotificationChannel("TVSoLS_CH_ID_NotifyService_Sound",
                        kanalName, NotificationManager.IMPORTANCE_HIGH);
                channelManualNotifyService.setShowBadge(true);
                channelManualNotifyService.enableLights(true);
                channelManualNotifyService.enableVibration(true);
                channelManualNotifyService.setLightColor(Color.rgb(54, 123, 210));
                channelManualNotifyService.setVibrationPattern(new long[]{150, 150, 150, 150, 150});
                // The reminder sound is addressed by its numeric raw resource ID and set on both
                // the channel and the builder.
                channelManualNotifyService.setSound(Uri.parse("android.resource://"
                        + getApplicationContext().getPackageName() + "/" + R.raw.reminder_sound), audioAttributesManualNotification);
                notificationBuilderManualNotifyService = new NotificationCompat.Builder(getApplicationContext(),
                        "TVSoLS_CH_ID_NotifyService_Sound");
                notificationBuilderManualNotifyService.setChannelId("TVSoLS_CH_ID_NotifyService_Sound");
                notificationBuilderManualNotifyService.setShowWhen(true);
                notificationBuilderManualNotifyService.setSmallIcon(R.drawable.notification_ball_icon);
                notificationBuilderManualNotifyService.setVibrate(new long[]{150, 150, 150, 150, 150});
                notificationBuilderManualNotifyService.setLights(Color.rgb(54, 123, 210), 2000, 2000);
                notificationBuilderManualNotifyService.setSound(Uri.parse("android.resource://"
                        + getApplicationContext().getPackageName() + "/" + R.raw.reminder_sound));
                notificationBuilderManualNotifyService.setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.logo));
                notificationBuilderManualNotifyService.setContentTitle("TV Schedule of Live Sports");
                notificationBuilderManualNotifyService.setContentText("یادآوری زمان پخش مسابقه ...");
                NotificationCompat.BigTextStyle bigTextStyleManual = new NotificationCompat.BigTextStyle();
                bigTextStyleManual.bigText("\n" + message);
                notificationBuilderManualNotifyService.setStyle(bigTextStyleManual);
                //creating a pending intent for go back to the main activity if notification selected
                notificationBuilderManualNotifyService.setContentIntent(PendingIntent.getActivity(getApplicationContext()
                        , 0,
                        new Intent(getApplicationContext(), MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT));
                notificationBuilderManualNotifyService.setAutoCancel(true);

                notificationManagerManualNotifyService = (NotificationManager) getApplicationContext().
                        getSystemService(Context.NOTIFICATION_SERVICE);

                // Create channel
                notificationManagerManualNotifyService.createNotificationChannel(channelManualNotifyService);

                // Issue the notification.
                notificationManagerManualNotifyService.notify(1, notificationBuilderManualNotifyService.build());
            }
        } else {
            // Before Android 8 the builder's channel ID is ignored; the two branches differ only
            // by setSound with the reminder sound.
            if(soundMode == 0){
                notificationBuilderManualNotifyService = new NotificationCompat.Builder(getApplicationContext(),
                        "TVSoLS_CH_ID_NotifyService");
                notificationBuilderManualNotifyService.setSmallIcon(R.drawable.notification_ball_icon);
                notificationBuilderManualNotifyService.setVibrate(new long[]{150, 150, 150, 150, 150});
                // ARGB 0xFF367BD2, the same blue as Color.rgb(54, 123, 210)
                notificationBuilderManualNotifyService.setLights(-13206574, 2000, 2000);
                notificationBuilderManualNotifyService.setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.logo));
                notificationBuilderManualNotifyService.setContentTitle("TV Schedule of Live Sports");
                notificationBuilderManualNotifyService.setContentText("یادآوری زمان پخش مسابقه ...");
                NotificationCompat.BigTextStyle bigTextStyleManual = new NotificationCompat.BigTextStyle();
                bigTextStyleManual.bigText("\n" + message);
                notificationBuilderManualNotifyService.setStyle(bigTextStyleManual);
                //creating a pending intent for go back to the main activity if notification selected
                notificationBuilderManualNotifyService.setContentIntent(PendingIntent.getActivity(getApplicationContext(), 0,
                        new Intent(getApplicationContext(), MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT));
                notificationBuilderManualNotifyService.setAutoCancel(true);
                notificationManagerManualNotifyService = (NotificationManager) getApplicationContext()
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                // Issue the notification.
                notificationManagerManualNotifyService.notify(1, notificationBuilderManualNotifyService.build());
            } else{
                notificationBuilderManualNotifyService = new NotificationCompat.Builder(getApplicationContext(),
                        "TVSoLS_CH_ID_NotifyService");
                notificationBuilderManualNotifyService.setSmallIcon(R.drawable.notification_ball_icon);
                notificationBuilderManualNotifyService.setVibrate(new long[]{150, 150, 150, 150, 150});
                // ARGB 0xFF367BD2, the same blue as Color.rgb(54, 123, 210)
                notificationBuilderManualNotifyService.setLights(-13206574, 2000, 2000);
                notificationBuilderManualNotifyService.setSound(Uri.parse("android.resource://"
                        + getApplicationContext().getPackageName() + "/" + R.raw.reminder_sound));
                notificationBuilderManualNotifyService.setLargeIcon(BitmapFactory.decodeResource(getApplicationContext()
                        .getResources(), R.drawable.logo));
                notificationBuilderManualNotifyService.setContentTitle("TV Schedule of Live Sports");
                notificationBuilderManualNotifyService.setContentText("یادآوری زمان پخش مسابقه ...");
                NotificationCompat.BigTextStyle bigTextStyleManual = new NotificationCompat.BigTextStyle();
                bigTextStyleManual.bigText("\n" + message);
                notificationBuilderManualNotifyService.setStyle(bigTextStyleManual);
                //creating a pending intent for go back to the main activity if notification selected
                notificationBuilderManualNotifyService.setContentIntent(PendingIntent.getActivity(getApplicationContext(),
                        0, new Intent(getApplicationContext(), MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT));
                notificationBuilderManualNotifyService.setAutoCancel(true);
                notificationManagerManualNotifyService = (NotificationManager) getApplicationContext()
                        .getSystemService(Context.NOTIFICATION_SERVICE);

                // Issue the notification.
                notificationManagerManualNotifyService.notify(1, notificationBuilderManualNotifyService.build());
            }
        }
        //restore notification settings manual to default
        resetManualFlag();
    }

    /**
     * MODE_PRIVATE without append replaces the file's contents, so afterwards it holds just "0"; a
     * failure is only logged.
     */
    private void resetManualFlag(){
        try {
            FileOutputStream fos1 = getApplicationContext().openFileOutput("CheckBoxForNotificationSettingManual.txt",
                    Context.MODE_PRIVATE);
            OutputStreamWriter osw1 = new OutputStreamWriter(fos1);
            osw1.write("0");
            osw1.close();

        } catch (Exception c) {
            c.printStackTrace();
        }
    }

    /**
     * Reads the whole file in 64-char chunks; on a missing file or read error, message keeps its
     * earlier value.
     */
    private void loadMessage(){
        try{
            FileInputStream fis = getApplicationContext().openFileInput("NotificationSettingManualMozu.txt");
            InputStreamReader isr = new InputStreamReader(fis);
            char[] input = new char[64];
            String mozuString = "";
            int numRead;
            while((numRead = isr.read(input)) > 0){
                String readString = String.copyValueOf(input, 0, numRead);
                mozuString += readString;
            }
            isr.close();

            message = mozuString;
        }catch(Exception c){
            c.printStackTrace();
        }
    }

    /**
     * Only an exact "0" gives 0; "1", an empty file or any other text gives 1. A missing file
     * throws before any assignment, so soundMode keeps 0.
     */
    private void loadSoundSetting(){
        try{
            FileInputStream fis = getApplicationContext().openFileInput("SoundSwitchSettingForManualNotify.txt");
            InputStreamReader isr = new InputStreamReader(fis);
            char[] input = new char[64];
            String cString = "";
            int numRead;
            while((numRead = isr.read(input)) > 0){
                String readString = String.copyValueOf(input, 0, numRead);
                cString += readString;
            }
            isr.close();
            if(cString.equals("0")){
                soundMode = 0;
            } else{
                soundMode = 1;
            }
        }catch(Exception c){
            c.printStackTrace();
        }
    }
}
