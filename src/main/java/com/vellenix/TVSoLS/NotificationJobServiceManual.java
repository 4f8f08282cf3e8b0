/*
 * Reads a reminder date, time and message from app-private text files and either posts the
 * reminder as a notification or schedules a later run that will post it. onHandleWork goes on only
 * when the flag file holds "1". prepareAlarm then loads the day, month, year, hour, minute and
 * message files, turns the date into Gregorian strings through persianToGregorian, and fills
 * alarmCalendar and nowCalendar. Based on the API level and whether the target is still ahead, the
 * run enqueues a WorkManager request, arms an AlarmManager alarm that restarts this service, or
 * posts at once through showNotification, which then writes "0" to the flag file. The loaded
 * settings, calendars and date strings are instance fields, so prepareAlarm must run before
 * scheduleWork, scheduleAlarm or showNotification reads them.
 */
package com.vellenix.TVSoLS;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * As a JobIntentService, its onHandleWork runs off the main thread and handles one enqueued intent
 * at a time, so the file reads and scheduling below do not block the UI.
 */
public class NotificationJobServiceManual extends JobIntentService {

    /**
     * Set to the current time in prepareAlarm; the delay tested in onHandleWork and used in
     * scheduleWork is alarmCalendar minus this.
     */
    Calendar nowCalendar = new GregorianCalendar();
    /**
     * The target moment; prepareAlarm sets every field that decides its time, so its construction
     * time does not carry into the result.
     */
    Calendar alarmCalendar = new GregorianCalendar();
    private WorkManager workManager;
    /**
     * Passed to persianToGregorian as the year: 1403 when the year file holds "1", otherwise 1402.
     */
    int yearSetting;
    String notificationText;
    /**
     * 0 selects the silent channel in showNotification, 1 the channel with sound.
     */
    int soundSetting;
    /**
     * Two-digit strings such as "07" and "05", so they compare directly with the HH and mm output
     * of updateCurrentDate.
     */
    String alarmHour;
    String alarmMinute;
    public AlarmManager alarmManager;
    /**
     * One-based month: the month file stores a zero-based index and loadMonthValue adds 1.
     */
    int mahValue;
    /**
     * The current* fields are filled by updateCurrentDate in the same shapes as dateParts,
     * alarmHour and alarmMinute for the string test in scheduleAlarm.
     */
    String currentHour;
    String currentMinute;
    String currentYear;
    String currentMonth;
    String currentDay;
    /**
     * Year, month and day split from the result of persianToGregorian, for example {"2024", "3",
     * "20"}.
     */
    String[] dateParts;
    String dateString;
    /**
     * One-based day: the day file stores a zero-based index and loadDayValue adds 1.
     */
    int roozValue;

    /**
     * Truncates toward zero through Double.intValue. Every caller passes an int whose division
     * already happened in integer arithmetic, so the value comes back unchanged, for example
     * toInt(424 / 33) is 12.
     */
    private int toInt(double x){

        Double valueInDouble = Double.valueOf(x);
        return valueInDouble.intValue();

    }

    /**
     * Every enqueue for this class uses job id 500, since JobIntentService wants one id per
     * service class; onHandleWork does not read the intent's contents.
     */
    public static void enqueueJob(Context context, Intent intent){
        enqueueWork(context, NotificationJobServiceManual.class, 500, intent);
    }

    /**
     * Posts at once when the current date, hour and minute all equal the target. Otherwise, from
     * API 26, where this service ignores a plain start, WorkManager posts the reminder at once;
     * below that it arms an alarm that delivers notifyIntent to this service at alarmCalendar's
     * time. The comparison is on strings, so both sides need the same shape: four-digit year,
     * unpadded month, two-digit day, hour and minute.
     */
    private void scheduleAlarm(){

        if (currentYear.equals(dateParts[0]) && currentMonth.equals(dateParts[1]) && currentDay.equals(dateParts[2]) && currentHour.equals(alarmHour) && currentMinute.equals(alarmMinute)){

            // On API 26 and above this is reached only when the delay was not positive; below 26
            // it is also reached when an alarm brings the service back at the target minute.
            showNotification();

        }else {

            // When an alarm fires, this intent starts the service again, so onHandleWork rereads
            // every file and decides anew.
            Intent notifyIntent = new Intent(getApplicationContext(), NotificationJobServiceManual.class);

            // The target has passed here, so the delay left is not positive.
            if(Build.VERSION.SDK_INT >= 26){

                scheduleWork();

            }else if(Build.VERSION.SDK_INT >= 23){

                // Request code 0 and the same intent on every call, so a later call matches this
                // PendingIntent and the new alarm replaces the earlier one.
                PendingIntent alarmIntent = PendingIntent.getService(getApplicationContext(), 0, notifyIntent, 0);
                // RTC_WAKEUP measures wall-clock time and wakes the device;
                // setExactAndAllowWhileIdle also delivers while the device is idle in Doze.
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alarmCalendar.getTimeInMillis(), alarmIntent);

            }else if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 23){

                PendingIntent alarmIntent = PendingIntent.getService(getApplicationContext(), 0, notifyIntent, 0);
                // From API 19 a plain set may be batched by the system, so setExact is used to hit
                // the target minute.
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, alarmCalendar.getTimeInMillis(), alarmIntent);

            }else if (Build.VERSION.SDK_INT <= 18){

                PendingIntent alarmIntent = PendingIntent.getService(getApplicationContext(), 0, notifyIntent, 0);
                // INTERVAL_FIFTEEN_MINUTES / 15 is 60000 ms, so on these versions the alarm
                // repeats every minute after its first delivery.
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, alarmCalendar.getTimeInMillis(), AlarmManager.INTERVAL_FIFTEEN_MINUTES / 15, alarmIntent);

            }
        }
    }

    /**
     * The delay is the time left until the target. Example: target 18:30 and now 18:00 give
     * 1800000 ms. A target that has passed gives a negative delay, and the work runs at once.
     */
    private void scheduleWork(){

        // A one-time request for BGWorkerForNotification, with no input data attached.
        OneTimeWorkRequest.Builder workRequestBuilder = new OneTimeWorkRequest.Builder(BGWorkerForNotification.class);
        // nowCalendar holds the time captured in prepareAlarm, not the moment of this call, so the
        // delay counts from that earlier moment.
        workRequestBuilder.setInitialDelay(alarmCalendar.getTimeInMillis() - nowCalendar.getTimeInMillis(), TimeUnit.MILLISECONDS);
        OneTimeWorkRequest workRequest = workRequestBuilder.build();
        // workManager is set in onCreate, which runs before onHandleWork reaches this method.
        workManager.enqueue(workRequest);

    }

    /**
     * Writes "0" to the flag file, replacing its contents under MODE_PRIVATE, so later runs of
     * onHandleWork stop at the "1" test until something writes "1" again. A write failure is
     * printed and the flag keeps its earlier value.
     */
    private void resetCheckBox() {

        try {

            FileOutputStream checkBoxSetting = openFileOutput("CheckBoxForNotificationSettingManual.txt", MODE_PRIVATE);
            OutputStreamWriter outputWriter = new OutputStreamWriter(checkBoxSetting);
            outputWriter.write("0");
            outputWriter.close();

            onDestroy();

        } catch(Exception e){

            e.printStackTrace();

        }

    }

    /**
     * Reads the whole message file in 64-character chunks; read returns -1 at the end, which ends
     * the loop. notificationText changes only on success, so a missing file leaves its earlier
     * value.
     */
    private void loadMessage() {

        String s = "";

        try {

            FileInputStream messageSetting = openFileInput("NotificationSettingManualMozu.txt");
            InputStreamReader inputReader = new InputStreamReader(messageSetting);

            char[] inputBuffer= new char[64];

            int charRead;

            while ((charRead = inputReader.read(inputBuffer)) > 0) {

                String readString = String.copyValueOf(inputBuffer, 0, charRead);
                s += readString;

            }

            inputReader.close();

            notificationText = s;

        } catch(Exception e){

            e.printStackTrace();

        }

    }

    /**
     * Exactly "0" gives silent; any other content, including "0" with a trailing newline or an
     * empty file, gives sound. A missing or unreadable file leaves soundSetting as it was, 0 in a
     * fresh instance.
     */
    private void loadSoundSetting() {

        String s = "";

        try {

            FileInputStream soundSettingFile = openFileInput("SoundSwitchSettingForManualNotify.txt");
            InputStreamReader inputReader = new InputStreamReader(soundSettingFile);

            char[] inputBuffer= new char[64];

            int charRead;

            while ((charRead = inputReader.read(inputBuffer)) > 0) {

                String readString = String.copyValueOf(inputBuffer, 0, charRead);
                s += readString;

            }

            inputReader.close();

            if (s.equals("0")){

                soundSetting = 0;

            }else{

                soundSetting = 1;

            }

        } catch(Exception e){

            e.printStackTrace();

        }

    }

    /**
     * The file holds an index of 5-minute steps: k gives minute 5 × k padded to two digits, so "6"
     * gives "30". An index outside 0 to 11 leaves alarmMinute unchanged, and text that is not an
     * integer throws NumberFormatException, which is printed here.
     */
    private void loadMinute() {

        String s = "";

        try {

            FileInputStream minuteSetting = openFileInput("NotificationSettingManualDaghighe.txt");
            InputStreamReader inputReader = new InputStreamReader(minuteSetting);

            char[] inputBuffer= new char[64];

            int charRead;

            while ((charRead = inputReader.read(inputBuffer)) > 0) {

                String readString = String.copyValueOf(inputBuffer, 0, charRead);
                s += readString;

            }

            inputReader.close();

            if (Integer.parseInt(s) == 0) {
                alarmMinute = "00";
            } else if (Integer.parseInt(s) == 1) {
                alarmMinute = "05";
            } else if (Integer.parseInt(s) == 2) {
                alarmMinute = "10";
            } else if (Integer.parseInt(s) == 3) {
                alarmMinute = "15";
            } else if (Integer.parseInt(s) == 4) {
                alarmMinute = "20";
            } else if (Integer.parseInt(s) == 5) {
                alarmMinute = "25";
            } else if (Integer.parseInt(s) == 6) {
                alarmMinute = "30";
            } else if (Integer.parseInt(s) == 7) {
                alarmMinute = "35";
            } else if (Integer.parseInt(s) == 8) {
                alarmMinute = "40";
            } else if (Integer.parseInt(s) == 9) {
                alarmMinute = "45";
            } else if (Integer.parseInt(s) == 10) {
                alarmMinute = "50";
            } else if (Integer.parseInt(s) == 11) {
                alarmMinute = "55";
            }

        } catch(Exception e){

            e.printStackTrace();

        }

    }

    /**
     * "0" in the file gives mahValue 1. A missing file or text that is not an integer leaves
     * mahValue as it was, 0 in a fresh instance.
     */
    private void loadMonthValue() {

        String s = "";

        try {

            FileInputStream monthSetting = openFileInput("NotificationSettingManualMah.txt");
            InputStreamReader inputReader = new InputStreamReader(monthSetting);

            char[] inputBuffer= new char[64];

            int charRead;

            while ((charRead = inputReader.read(inputBuffer)) > 0) {

                String readString = String.copyValueOf(inputBuffer, 0, charRead);
                s += readString;

            }

            inputReader.close();

            mahValue = Integer.parseInt(s) + 1;

        } catch(Exception e){

            e.printStackTrace();

        }

    }

    /**
     * "19" in the file gives roozValue 20. Parse and read failures are printed and leave roozValue
     * as it was.
     */
    private void loadDayValue() {

        String s = "";

        try {

            FileInputStream daySetting = openFileInput("NotificationSettingManualRooz.txt");
            InputStreamReader inputReader = new InputStreamReader(daySetting);

            char[] inputBuffer= new char[64];

            int charRead;

            while ((charRead = inputReader.read(inputBuffer)) > 0) {

                String readString = String.copyValueOf(inputBuffer, 0, charRead);
                s += readString;

            }

            inputReader.close();

            roozValue = Integer.parseInt(s) + 1;

        } catch(Exception e){

            e.printStackTrace();

        }

    }

    /**
     * Maps "0" to "23" to a two-digit hour by exact string match, so "7" gives "07". Any other
     * text, "07" included, leaves alarmHour unchanged, and if it was never set, parseInt in
     * prepareAlarm throws and ends the run.
     */
    private void loadHour() {

        String s = "";

        try {

            FileInputStream hourSetting = openFileInput("NotificationSettingManualSaAt.txt");
            InputStreamReader inputReader = new InputStreamReader(hourSetting);

            char[] inputBuffer= new char[64];

            int charRead;

            while ((charRead = inputReader.read(inputBuffer)) > 0) {

                String readString = String.copyValueOf(inputBuffer, 0, charRead);
                s += readString;

            }

            inputReader.close();

            if (s.equals("0")) {
                alarmHour = "00";
            } else if (s.equals("1")) {
                alarmHour = "01";
            } else if (s.equals("2")) {
                alarmHour = "02";
            } else if (s.equals("3")) {
                alarmHour = "03";
            } else if (s.equals("4")) {
                alarmHour = "04";
            } else if (s.equals("5")) {
                alarmHour = "05";
            } else if (s.equals("6")) {
                alarmHour = "06";
            } else if (s.equals("7")) {
                alarmHour = "07";
            } else if (s.equals("8")) {
                alarmHour = "08";
            } else if (s.equals("9")) {
                alarmHour = "09";
            } else if (s.equals("10")) {
                alarmHour = "10";
            } else if (s.equals("11")) {
                alarmHour = "11";
            } else if (s.equals("12")) {
                alarmHour = "12";
            } else if (s.equals("13")) {
                alarmHour = "13";
            } else if (s.equals("14")) {
                alarmHour = "14";
            } else if (s.equals("15")) {
                alarmHour = "15";
            } else if (s.equals("16")) {
                alarmHour = "16";
            } else if (s.equals("17")) {
                alarmHour = "17";
            } else if (s.equals("18")) {
                alarmHour = "18";
            } else if (s.equals("19")) {
                alarmHour = "19";
            } else if (s.equals("20")) {
                alarmHour = "20";
            } else if (s.equals("21")) {
                alarmHour = "21";
            } else if (s.equals("22")) {
                alarmHour = "22";
            } else if (s.equals("23")) {
                alarmHour = "23";
            }

        } catch(Exception e){

            e.printStackTrace();

        }

    }

    /**
     * A missing file leaves yearSetting as it was, 0 in a fresh instance, which persianToGregorian
     * then receives as the year.
     */
    private void loadYear() {

        String s = "";

        try {

            FileInputStream yearSettingFile = openFileInput("NotificationSettingManualSal.txt");
            InputStreamReader inputReader = new InputStreamReader(yearSettingFile);

            char[] inputBuffer= new char[64];

            int charRead;

            while ((charRead = inputReader.read(inputBuffer)) > 0) {

                String readString = String.copyValueOf(inputBuffer, 0, charRead);
                s += readString;

            }

            inputReader.close();

            if (s.equals("1")){

                yearSetting = 1403;

            }else{

                yearSetting = 1402;

            }

        } catch(Exception e){

            e.printStackTrace();

        }

    }

    /**
     * Locale.ENGLISH keeps the digits ASCII so they compare with the output of persianToGregorian.
     * The month loses its leading zero to match the unpadded month there, so "03" becomes "3",
     * while the day keeps two digits to match the padded day.
     */
    private void updateCurrentDate(){

        currentHour = new SimpleDateFormat("HH", Locale.ENGLISH).format(new Date());
        currentMinute = new SimpleDateFormat("mm", Locale.ENGLISH).format(new Date());
        currentYear = new SimpleDateFormat("yyyy", Locale.ENGLISH).format(new Date());
        currentMonth = new SimpleDateFormat("MM", Locale.ENGLISH).format(new Date());

        if (currentMonth.equals("01")){
            currentMonth = "1";
        }else if (currentMonth.equals("02")){
            currentMonth = "2";
        }else if (currentMonth.equals("03")){
            currentMonth = "3";
        }else if (currentMonth.equals("04")){
            currentMonth = "4";
        }else if (currentMonth.equals("05")){
            currentMonth = "5";
        }else if (currentMonth.equals("06")){
            currentMonth = "6";
        }else if (currentMonth.equals("07")){
            currentMonth = "7";
        }else if (currentMonth.equals("08")){
            currentMonth = "8";
        }else if (currentMonth.equals("09")){
            currentMonth = "9";
        }else if (currentMonth.equals("10")){
            currentMonth = "10";
        }else if (currentMonth.equals("11")) {
            currentMonth = "11";
        }else if (currentMonth.equals("12")){
            currentMonth = "12";
        }

        currentDay = new SimpleDateFormat("dd", Locale.ENGLISH).format(new Date());

    }

    private void prepareAlarm(){

        // The three date loads must come before persianToGregorian, which reads yearSetting,
        // mahValue and roozValue.
        loadDayValue();
        loadMonthValue();
        loadYear();
        loadHour();
        loadMinute();

        dateString = persianToGregorian(yearSetting, mahValue, roozValue);
        // Splitting on single spaces gives three parts, so "2024 3 20" becomes {"2024", "3",
        // "20"}.
        dateParts = dateString.split(" ");

        loadMessage();

        // The current strings and nowCalendar are refreshed on each run, so the comparison and the
        // delay use this run's clock.
        updateCurrentDate();

        nowCalendar.setTimeInMillis(System.currentTimeMillis());
        alarmCalendar.add(Calendar.DAY_OF_YEAR,nowCalendar.get(Calendar.DAY_OF_YEAR));
        // parseInt throws on a null alarmHour or alarmMinute, and onHandleWork's catch then ends
        // the run.
        alarmCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(alarmHour));
        alarmCalendar.set(Calendar.MINUTE, Integer.parseInt(alarmMinute));
        // Copying now's seconds and milliseconds makes the delay a whole number of minutes: target
        // 18:30 with now 18:00:17.250 gives 18:30:17.250 and exactly 1800000 ms.
        alarmCalendar.set(Calendar.SECOND, nowCalendar.get(Calendar.SECOND));
        alarmCalendar.set(Calendar.MILLISECOND, nowCalendar.get(Calendar.MILLISECOND));
        alarmCalendar.set(Calendar.DAY_OF_MONTH, nowCalendar.get(Calendar.DAY_OF_MONTH));
        // YEAR, MONTH and DAY_OF_MONTH are set last from dateParts, so they decide the date.
        // Calendar.MONTH is zero-based, hence the minus one: "3" selects March.
        alarmCalendar.set(Calendar.YEAR, Integer.parseInt(dateParts[0]));
        alarmCalendar.set(Calendar.MONTH, Integer.parseInt(dateParts[1]) - 1);
        alarmCalendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(dateParts[2]));

    }

    /**
     * Counts days from a fixed origin, then splits the count into Gregorian year, month and day.
     * Traced for 1403, 1, 1: ploy 424 gives 365 × 424 + (424 / 33) × 8 + 7 = 154863, and adding 79
     * gives 154942. One 146097-day block gives year 2000 with 8845 left. Six 1461-day blocks give
     * 2024 with 79 left. Subtracting 31 and 29 leaves 19, so it returns "2024 3 20".
     */
    public String persianToGregorian(int pyear, int pmonth, int pday) {

        int[] gdm = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        int[] pdm = {31, 31, 31, 31, 31, 31, 30, 30, 30, 30, 30, 29};

        int ploy = pyear - 979;
        int pm = pmonth - 1;
        int pd = pday - 1;
        // Each whole 33-year cycle adds 8 leap days, and the years before pyear inside the current
        // cycle add ((ploy % 33) + 3) / 4 more.
        int gregorianDayNo = 365 * ploy + toInt(ploy / 33) * 8 + toInt(((ploy % 33) + 3) / 4);

        // Adds the full lengths of the months before pmonth: six of 31 days, then five of 30, then
        // 29.
        for (int i = 0; i < pm; ++i)
            gregorianDayNo += pdm[i];

        // 79 moves the count onto a day count from the start of Gregorian year 1600, the inverse
        // of the minus 79 in PersianDate.gregorianToPersian.
        gregorianDayNo += pd + 79;

        int gregorianYear = 1600 + 400 * toInt(gregorianDayNo / 146097); // 146097 = 365 * 400 + 400 / 4 - 400 / 100 + 400 / 400
        gregorianDayNo = gregorianDayNo % 146097;

        boolean leap = true;

        // The first century of a 400-year block has 36525 days because its first year is leap, and
        // the later ones have 36524. A day among the first 365 of such a later century lies in its
        // non-leap century year; otherwise the day added back restores the 4-year pattern.
        if (gregorianDayNo >= 36525) { // 36525 = 365 * 100 + 100 / 4

            gregorianDayNo--;
            gregorianYear += 100 * toInt(gregorianDayNo / 36524); // 36524 = 365 * 100 + 100 / 4 - 100 / 100
            gregorianDayNo = gregorianDayNo % 36524;

            if (gregorianDayNo >= 365)
                gregorianDayNo++;
            else
                leap = false;

        }

        // Within each 1461-day block the first year has 366 days.
        gregorianYear += 4 * toInt(gregorianDayNo / 1461); // 1461 = 365 * 4 + 4 / 4
        gregorianDayNo %= 1461;

        // Past the first 366 days, the remaining years of the block have 365 days, so removing the
        // leap day lets a plain division by 365 find the year and the date is not in a leap year.
        if (gregorianDayNo >= 366) {

            leap = false;
            gregorianDayNo--;
            gregorianYear += toInt(gregorianDayNo / 365);
            gregorianDayNo %= 365;

        }

        int i = 0;

        // February counts 29 days only while leap is still true; for example, 59 left in 2023
        // passes January and stops in February as day 29, which is 1 March only because leap is
        // false there.
        for (i = 0; gregorianDayNo >= gdm[i] + ((i == 1 && leap) ? 1 : 0); i++)
            gregorianDayNo -= gdm[i] + ((i == 1 && leap) ? 1 : 0);

        int gregorianMonth = i + 1;
        int gregorianDay = gregorianDayNo + 1;

        // The month is unpadded and the day is padded to two digits (5 becomes "05"), matching the
        // shapes that updateCurrentDate produces.
        return gregorianYear + " " + gregorianMonth + " " + (gregorianDay < 10 ? "0" + gregorianDay : gregorianDay);

    }

    /**
     * Proceeds only when the flag file holds exactly "1". On API 26 and above, a future target is
     * deferred through WorkManager, and a target at or before now goes to scheduleAlarm. Below API
     * 26 every target goes to scheduleAlarm. Any exception is printed and ends the run.
     */
    @Override
    protected void onHandleWork(Intent intent) {

        // Checking for the file first lets a missing flag end the run without an exception.
        File fileCheck = new File(getFilesDir(),"CheckBoxForNotificationSettingManual.txt");

        if(fileCheck.exists()){

            String s = "";

            try {

                FileInputStream checkBoxSetting = openFileInput("CheckBoxForNotificationSettingManual.txt");
                InputStreamReader inputReader = new InputStreamReader(checkBoxSetting);

                char[] inputBuffer= new char[64];

                int charRead;

                while ((charRead = inputReader.read(inputBuffer)) > 0) {

                    String readString = String.copyValueOf(inputBuffer, 0, charRead);
                    s += readString;

                }

                inputReader.close();

                // Only an exact "1" passes, so a trailing newline, or the "0" written by
                // resetCheckBox, stops the run here.
                if (s.equals("1")) {

                    prepareAlarm();

                    if (Build.VERSION.SDK_INT >= 26){

                        // An equal time falls to scheduleAlarm, which can then post at once when
                        // the current minute matches the target.
                        if (alarmCalendar.getTimeInMillis() - nowCalendar.getTimeInMillis() > 0){

                            scheduleWork();
                            onDestroy();

                        } else{

                            scheduleAlarm();

                        }
                    } else {

                        scheduleAlarm();

                    }

                }

            } catch(Exception e){

                e.printStackTrace();

            }

        }

    }

    /**
     * Every branch posts with notification id 1, so a new reminder replaces the one still shown.
     * On API 26 and above, the system keeps the settings of a channel that already exists under
     * its id, so the reminder with sound has a channel of its own.
     */
    public void showNotification(){

        // The sound file is read when posting, so the switch state at that moment, not at
        // scheduling, decides the channel.
        loadSoundSetting();

        CharSequence notificationChannelName = getApplicationContext().getString(R.string.TVSoLS_Channel_Name_For_NotifyService);
        String notificationChannelId = soundSetting == 0 ? "TVSoLS_CH_ID_NotifyService" : "TVSoLS_CH_ID_NotifyService_Sound";
        Bitmap bigIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.logo);

        // Channels exist only from API 26; below it, the builder's own vibration, lights and sound
        // apply, and the channel id given to the builder has no effect.
        if(Build.VERSION.SDK_INT >= 26) {

            if (soundSetting == 0){

                // IMPORTANCE_LOW shows the notification without sound.
                NotificationChannel notificationChannel = new NotificationChannel(notificationChannelId,notificationChannelName, NotificationManager.IMPORTANCE_LOW);
                notificationChannel.setShowBadge(true);
                notificationChannel.enableLights(true);
                notificationChannel.enableVibration(true);
                notificationChannel.setLightColor(Color.rgb(54,123,210));
                notificationChannel.setVibrationPattern(new long[]{150, 150, 150, 150, 150});
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), notificationChannelId);
                notificationBuilder.setChannelId(notificationChannelId);
                notificationBuilder.setShowWhen(true);
                notificationBuilder.setSmallIcon(R.drawable.notification_ball_icon);
                notificationBuilder.setVibrate(new long[]{150, 150, 150, 150, 150});
                notificationBuilder.setLights(Color.rgb(54,123,210), 2000, 2000);
                notificationBuilder.setLargeIcon(bigIcon);
                notificationBuilder.setContentTitle("TV Schedule of Live Sports");
                notificationBuilder.setContentText("یادآوری زمان پخش مسابقه ...");
                NotificationCompat.BigTextStyle notificationBigStyle = new NotificationCompat.BigTextStyle();
                // The expanded text is the loaded message after a leading line break.
                notificationBigStyle.bigText("\n" + notificationText);
                notificationBuilder.setStyle(notificationBigStyle);
                // Tapping opens MainActivity. Request code 0 with FLAG_UPDATE_CURRENT reuses one
                // PendingIntent, and setAutoCancel removes the notification on tap.
                notificationBuilder.setContentIntent(PendingIntent.getActivity(getApplicationContext(), 0, new Intent(getApplicationContext(), MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT));
                notificationBuilder.setAutoCancel(true);
                NotificationManager notificationManager =  (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                // On API 26 and above a notification posted to a channel that does not exist is
                // not shown, so the channel is created first.
                notificationManager.createNotificationChannel(notificationChannel);
                notificationManager.notify(1, notificationBuilder.build());

            }else{

                // From API 26 the sound comes from the channel, with these attributes, and the
                // builder's setSound below has no effect there.
                final AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_ALARM)
                        .build();
                NotificationChannel notificationChannel = new NotificationChannel(notificationChannelId,notificationChannelName, NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.setShowBadge(true);
                notificationChannel.enableLights(true);
                notificationChannel.enableVibration(true);
                notificationChannel.setLightColor(Color.rgb(54,123,210));
                notificationChannel.setVibrationPattern(new long[]{150, 150, 150, 150, 150});
                // The android.resource URI names the raw resource by its numeric id within this
                // package.
                notificationChannel.setSound(Uri.parse("android.resource://"+getApplicationContext().getPackageName()+"/"+R.raw.reminder_sound), audioAttributes);
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), notificationChannelId);
                notificationBuilder.setChannelId(notificationChannelId);
                notificationBuilder.setShowWhen(true);
                notificationBuilder.setSmallIcon(R.drawable.notification_ball_icon);
                notificationBuilder.setVibrate(new long[]{150, 150, 150, 150, 150});
                notificationBuilder.setLights(Color.rgb(54,123,210), 2000, 2000);
                notificationBuilder.setSound(Uri.parse("android.resource://"+getApplicationContext().getPackageName()+"/"+R.raw.reminder_sound));
                notificationBuilder.setLargeIcon(bigIcon);
                notificationBuilder.setContentTitle("TV Schedule of Live Sports");
                notificationBuilder.setContentText("یادآوری زمان پخش مسابقه ...");
                NotificationCompat.BigTextStyle notificationBigStyle = new NotificationCompat.BigTextStyle();
                notificationBigStyle.bigText("\n" + notificationText);
                notificationBuilder.setStyle(notificationBigStyle);
                notificationBuilder.setContentIntent(PendingIntent.getActivity(getApplicationContext(), 0, new Intent(getApplicationContext(), MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT));
                notificationBuilder.setAutoCancel(true);
                NotificationManager notificationManager =  (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.createNotificationChannel(notificationChannel);
                notificationManager.notify(1, notificationBuilder.build());

            }
        }else{

            if (soundSetting == 0){

                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), notificationChannelId);
                notificationBuilder.setSmallIcon(R.drawable.notification_ball_icon);
                notificationBuilder.setVibrate(new long[]{150, 150, 150, 150, 150});
                notificationBuilder.setLights(Color.rgb(54,123,210), 2000, 2000);
                notificationBuilder.setLargeIcon(bigIcon);
                notificationBuilder.setContentTitle("TV Schedule of Live Sports");
                notificationBuilder.setContentText("یادآوری زمان پخش مسابقه ...");
                NotificationCompat.BigTextStyle notificationBigStyle = new NotificationCompat.BigTextStyle();
                notificationBigStyle.bigText("\n" + notificationText);
                notificationBuilder.setStyle(notificationBigStyle);
                notificationBuilder.setContentIntent(PendingIntent.getActivity(getApplicationContext(), 0, new Intent(getApplicationContext(), MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT));
                notificationBuilder.setAutoCancel(true);
                NotificationManager notificationManager =  (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify(1, notificationBuilder.build());

            }else{

                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), notificationChannelId);
                notificationBuilder.setSmallIcon(R.drawable.notification_ball_icon);
                notificationBuilder.setVibrate(new long[]{150, 150, 150, 150, 150});
                notificationBuilder.setLights(Color.rgb(54,123,210), 2000, 2000);
                notificationBuilder.setSound(Uri.parse("android.resource://"+getApplicationContext().getPackageName()+"/"+R.raw.reminder_sound));
                notificationBuilder.setLargeIcon(bigIcon);
                notificationBuilder.setContentTitle("TV Schedule of Live Sports");
                notificationBuilder.setContentText("یادآوری زمان پخش مسابقه ...");
                NotificationCompat.BigTextStyle notificationBigStyle = new NotificationCompat.BigTextStyle();
                notificationBigStyle.bigText("\n" + notificationText);
                notificationBuilder.setStyle(notificationBigStyle);
                notificationBuilder.setContentIntent(PendingIntent.getActivity(getApplicationContext(), 0, new Intent(getApplicationContext(), MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT));
                notificationBuilder.setAutoCancel(true);
                NotificationManager notificationManager =  (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify(1, notificationBuilder.build());

            }
        }

        // If building or posting throws, this line is not reached and the flag file keeps "1".
        resetCheckBox();

    }

    /**
     * Runs before onHandleWork, so workManager and alarmManager are ready when the scheduling
     * methods use them.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        workManager = WorkManager.getInstance();
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
    }

    /**
     * Adds nothing to the superclass; resetCheckBox and onHandleWork call it directly.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
