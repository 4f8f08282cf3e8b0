/*
 * Runs each worker through startWork, as WorkManager calls it, with the worker's URL field pointed
 * at a fresh PageServer. It then checks the files the worker saved and notifications 2, 3 and 4.
 * run compares the server's hit count before and after startWork to decide whether the work may
 * already be finished, and then idles the main looper.
 */
package com.vellenix.TVSoLS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The schedule watcher, the advertisement worker and the update checker, each run as WorkManager
 * runs it, against pages served on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkersTest {
    private Context context;
    private NotificationManager notificationManager;
    private PageServer site;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // AsyncTask work then runs at once on the thread that hands it over.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The page starts empty; each test sets it before a worker fetches.
        site = new PageServer("");
    }

    @After
    public void tearDown() {
        site.close();
    }

    /** Work that fetched a page is finished only once the main thread has handled the page. */
    private void run(ListenableWorker worker) throws Exception {
        int hits = site.hits;
        ListenableFuture<ListenableWorker.Result> work = worker.startWork();
        // Equal booleans state both cases: with no request the future must already be done, and
        // after a request it must still wait for the main thread.
        assertEquals(site.hits == hits, work.isDone());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(work.isDone());
    }

    private Notification posted(int id) {
        return shadowOf(notificationManager).getNotification(id);
    }

    private String text(Notification notification, String key) {
        return notification.extras.getCharSequence(key).toString();
    }

    private void watch() throws Exception {
        BGWorkerIfNetworkIsAvail worker = new BGWorkerIfNetworkIsAvail(context, new WorkerParameters());
        // The worker fetches the local page instead of its own address.
        worker.siteUrl = site.url();
        run(worker);
    }

    @Test
    public void scheduleWatcherFetchesOnlyWhenOptedInAndNotifiesOnlyWhenTheScheduleGrew() throws Exception {
        site.page = "<div class=\"broadcast\"><div class=\"widget-body\"><p>A</p><p>B</p></div></div>";
        watch();
        SavedFiles.save(context, "CheckBoxForBGService.txt", "0");
        watch();
        // Neither a missing CheckBoxForBGService.txt nor 0 in it lets the watcher fetch: the
        // server was never hit.
        assertEquals(0, site.hits);

        SavedFiles.save(context, "CheckBoxForBGService.txt", "1");
        SavedFiles.save(context, "TVSoLS.txt", "<p>A</p>");
        // A page without the broadcast block leaves the saved schedule, before and after a first copy.
        site.page = "<div class=\"news\"></div>";
        watch();
        assertEquals("<p>A</p>", SavedFiles.read(context, "TVSoLS.txt"));
        site.page = "<div class=\"broadcast\"><div class=\"widget-body\"><p>A</p><p>B</p></div></div>";
        watch();
        // The saved schedule becomes the block's paragraphs joined by a newline; growing from one
        // paragraph to two posts notification 2.
        assertEquals("<p>A</p>\n<p>B</p>", SavedFiles.read(context, "TVSoLS.txt"));
        // Only the fixed prefix of the sync line is compared.
        assertTrue(SavedFiles.read(context, "SyncTimeDate.txt").startsWith("آخرین همگام سازی: "));
        assertEquals("تغییرات در جدول پخش زنده مسابقات ...", text(posted(2), Notification.EXTRA_TEXT));

        notificationManager.cancelAll();
        site.page = "<div class=\"broadcast\"><div class=\"widget-body\"><p>C</p></div></div>";
        watch();
        assertEquals("<p>C</p>", SavedFiles.read(context, "TVSoLS.txt"));
        // One paragraph after two is saved but posts nothing.
        assertNull(posted(2));
        site.page = "<div class=\"news\"></div>";
        watch();
        // After a page without the block, TVSoLS_BG.txt and TVSoLS.txt both hold the last schedule
        // found.
        assertEquals("<p>C</p>", SavedFiles.read(context, "TVSoLS_BG.txt"));
        assertEquals("<p>C</p>", SavedFiles.read(context, "TVSoLS.txt"));
    }

    private void advertise(String show) throws Exception {
        // The page carries the show flag, title, text and big text in their own divs, with the
        // message body inside #Adv.
        site.page = "<div id=\"Advertisement\"><div id=\"AdvShow\">" + show + "</div>"
                + "<div id=\"AdvNotifyTitle\">Derby</div><div id=\"AdvNotifyText\">Tonight</div>"
                + "<div id=\"AdvNotifyPsg\">Live at 19:00</div><div id=\"Adv\"><p>Derby tonight</p></div></div>";
        BGWorkerForAdv worker = new BGWorkerForAdv(context, new WorkerParameters());
        worker.advUrl = site.url();
        run(worker);
    }

    @Test
    public void advertisementNotifiesOnceWhenShownAndOnlySavesWhenNot() throws Exception {
        advertise("1");
        Notification notification = posted(3);
        assertEquals("Derby", text(notification, Notification.EXTRA_TITLE));
        assertEquals("Tonight", text(notification, Notification.EXTRA_TEXT));
        assertEquals("Live at 19:00", text(notification, Notification.EXTRA_BIG_TEXT));
        // No saved choice means sound on.
        assertEquals("android.resource://com.vellenix.TVSoLS/2131689472", notification.sound.toString());
        // The inbox file holds the inner HTML of #Adv.
        assertEquals("<p>Derby tonight</p>", SavedFiles.read(context, "Adv_Inbox.txt"));

        notificationManager.cancelAll();
        advertise("1");
        // The same advertisement fetched again posts no second notification.
        assertNull(posted(3));

        SavedFiles.save(context, "Adv_Inbox.txt", "");
        advertise("0");
        assertNull(posted(3));
        // With the flag at 0, the advertisement is still saved to the emptied inbox but not
        // announced.
        assertEquals("<p>Derby tonight</p>", SavedFiles.read(context, "Adv_Inbox.txt"));
    }

    private void checkForUpdate(String version) throws Exception {
        site.page = "<div id=\"update\"><div id=\"ver\">" + version + "</div>"
                + "<div id=\"description\">Version 2 is out</div><div id=\"event\">Derby tonight</div></div>";
        BGWorkerCheckForUpdate worker = new BGWorkerCheckForUpdate(context, new WorkerParameters());
        worker.updateUrl = site.url();
        run(worker);
    }

    @Test
    public void updateCheckSavesWhatItFoundAndNotifiesOnlyOfAnotherVersion() throws Exception {
        checkForUpdate("2");
        assertEquals("2", SavedFiles.read(context, "UpdateVersion.txt"));
        assertEquals("Version 2 is out", SavedFiles.read(context, "UpdateDescription.txt"));
        assertEquals("Derby tonight", SavedFiles.read(context, "UpdateEvent.txt"));
        // The test relies on version_code not being 2, so this version counts as another one and
        // notification 4 is posted.
        assertEquals("Update is available", text(posted(4), Notification.EXTRA_TITLE));

        notificationManager.cancelAll();
        checkForUpdate(context.getString(R.string.version_code));
        assertEquals(context.getString(R.string.version_code), SavedFiles.read(context, "UpdateVersion.txt"));
        // A version equal to the app's own version_code is saved but posts nothing.
        assertNull(posted(4));
    }
}
