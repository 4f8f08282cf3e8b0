/*
 * Drives the manual reminder from its saved settings to a posted notification. setUp writes the
 * settings files, and remindAt starts NotificationJobServiceManual at a chosen clock time and
 * waits until it stops itself. Each test then advances the main looper and checks when
 * notification 1 appears, its text, sound and channel, any scheduled alarm, and that the enabling
 * checkbox file is set back to 0.
 */
package com.vellenix.TVSoLS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import androidx.work.WorkerParameters;

import java.time.Duration;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/**
 * The reminder from its saved settings to notification 1. The spinners offer the years 1402 and
 * 1403 only, so the clock is set back: the app's own calls of System.currentTimeMillis read
 * Robolectric's clock here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.vellenix.TVSoLS")
public class ReminderTest {
    /** 1 Farvardin 1403 is 20 March 2024; the reminder is set for 18:30. */
    private static final long TARGET = new GregorianCalendar(2024, Calendar.MARCH, 20, 18, 30).getTimeInMillis();
    private Application context;
    private NotificationManager notificationManager;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The date, hour, minute and subject files are written in the form the app saves them; the
        // tests expect the reminder exactly at TARGET, so these values must stay in step with it.
        SavedFiles.save(context, "NotificationSettingManualRooz.txt", "0");
        SavedFiles.save(context, "NotificationSettingManualMah.txt", "0");
        SavedFiles.save(context, "NotificationSettingManualSal.txt", "1");
        SavedFiles.save(context, "NotificationSettingManualSaAt.txt", "18");
        SavedFiles.save(context, "NotificationSettingManualDaghighe.txt", "6");
        SavedFiles.save(context, "NotificationSettingManualMozu.txt", "Derby");
        // 1 switches the reminder on; every test that sees it fire also expects it written back as
        // 0, so it fires once.
        SavedFiles.save(context, "CheckBoxForNotificationSettingManual.txt", "1");
    }

    /** Starts the service as enqueueJob has it started, and waits for its work. */
    private void remindAt(long now) throws Exception {
        // Set before the job is enqueued, so every clock read made while the service starts sees
        // now.
        SystemClock.setCurrentTimeMillis(now);
        NotificationJobServiceManual.enqueueJob(context, new Intent(context, NotificationJobServiceManual.class));
        ServiceController<NotificationJobServiceManual> service =
                Robolectric.buildService(NotificationJobServiceManual.class, shadowOf(context).getNextStartedService());
        service.create().startCommand(0, 1);
        // Ten seconds in nanoseconds; the assert fails the test instead of letting it hang if the
        // service never stops.
        long deadline = System.nanoTime() + 10_000_000_000L;
        while (!shadowOf(service.get()).isStoppedBySelf()) {
            assertTrue(System.nanoTime() < deadline);
            Thread.sleep(10);
            // Polls every 10 ms and runs tasks posted to the main looper between checks, until the
            // service calls stopSelf.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private Notification remindHalfAnHourAhead() throws Exception {
        // 30 × 60 000 = 1 800 000 ms, half an hour before TARGET.
        remindAt(TARGET - 30 * 60_000);
        // Idling the paused main looper advances Robolectric's clock: after 29 minutes nothing may
        // be posted yet, and the last minute reaches TARGET.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(29));
        assertNull(shadowOf(notificationManager).getNotification(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        Notification notification = shadowOf(notificationManager).getNotification(1);
        // The big text is a newline followed by the subject saved in
        // NotificationSettingManualMozu.txt.
        assertEquals("\nDerby", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals("0", SavedFiles.read(context, "CheckBoxForNotificationSettingManual.txt"));
        return notification;
    }

    @Test
    public void reminderWaitsForItsTimeThenPostsTheMessageSilently() throws Exception {
        SavedFiles.save(context, "SoundSwitchSettingForManualNotify.txt", "0");
        Notification notification = remindHalfAnHourAhead();
        assertNull(notification.sound);
        assertEquals(NotificationManager.IMPORTANCE_LOW, notificationManager.getNotificationChannel("TVSoLS_CH_ID_NotifyService").getImportance());
    }

    @Test
    public void reminderWithSoundUsesTheLoudChannelAndTheReminderSound() throws Exception {
        SavedFiles.save(context, "SoundSwitchSettingForManualNotify.txt", "1");
        assertLoud(remindHalfAnHourAhead());
    }

    private void assertLoud(Notification notification) {
        // The same sound URI must be on the notification and on its channel, and that channel must
        // have high importance.
        assertEquals("android.resource://com.vellenix.TVSoLS/2131689473", notification.sound.toString());
        // The channel is looked up by the notification's own channel id, so the check holds
        // whichever loud channel is used.
        NotificationChannel channel = notificationManager.getNotificationChannel(notification.getChannelId());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());
        assertEquals("android.resource://com.vellenix.TVSoLS/2131689473", String.valueOf(channel.getSound()));
    }

    /** A sound switched on after a silent reminder is heard, whether the worker or the service posts. */
    @Test
    public void theSoundSwitchTakesEffectAfterASilentReminder() throws Exception {
        SavedFiles.save(context, "SoundSwitchSettingForManualNotify.txt", "0");
        // The worker posts once silently, then again after the switch is saved as 1; notification
        // 1 then holds the second posting.
        new BGWorkerForNotification(context, new WorkerParameters()).startWork();
        SavedFiles.save(context, "SoundSwitchSettingForManualNotify.txt", "1");
        new BGWorkerForNotification(context, new WorkerParameters()).startWork();
        assertLoud(shadowOf(notificationManager).getNotification(1));
        // Clears notification 1, so the next check sees only what the service posts.
        notificationManager.cancelAll();
        // The service is built without an intent and never started; showNotification is called
        // directly.
        Robolectric.buildService(NotificationJobServiceManual.class).create().get().showNotification();
        assertLoud(shadowOf(notificationManager).getNotification(1));
    }

    @Test
    public void aReminderSwitchedOffDoesNothingAndAPastOneIsPostedAtOnce() throws Exception {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        SavedFiles.save(context, "CheckBoxForNotificationSettingManual.txt", "0");
        remindAt(TARGET - 30 * 60_000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        // With the checkbox at 0, an hour later there is still no alarm and nothing posted.
        assertNull(shadowOf(alarmManager).getNextScheduledAlarm());
        assertNull(shadowOf(notificationManager).getNotification(1));

        SavedFiles.save(context, "CheckBoxForNotificationSettingManual.txt", "1");
        // Now one hour after TARGET, so the reminder is already due.
        remindAt(TARGET + 60 * 60_000);
        // A single idle without moving the clock is enough: the notification is posted at once and
        // no alarm is left pending.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(alarmManager).getNextScheduledAlarm());
        assertEquals("\nDerby", shadowOf(notificationManager).getNotification(1).extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals("0", SavedFiles.read(context, "CheckBoxForNotificationSettingManual.txt"));
    }
}
