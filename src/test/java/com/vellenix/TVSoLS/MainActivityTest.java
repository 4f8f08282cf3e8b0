/*
 * Drives MainActivity through Robolectric with its siteUrl pointed at a local PageServer. Each
 * test saves files first to set its starting state and reads them back to check what the listeners
 * wrote. AsyncTasks run inline, so a download finishes at once, but its onPostExecute waits until
 * the main looper is idled. Helpers wrap shadows for the WebView page, snackbar, fab icon and
 * panel visibility. The proxy properties are JVM-wide, so tearDown clears them.
 */
package com.vellenix.TVSoLS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import java.net.URI;
import java.time.Duration;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's jobs, each from MainActivity as Robolectric starts it, with the site's page served on
 * 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Matches what DownloadTask selects, a widget body inside div.broadcast, so the saved copy
     * becomes just the <p> element.
     */
    private static final String SCHEDULE = "<div class=\"broadcast\"><div class=\"widget-body\"><p>%s</p></div></div>";
    private Context context;
    private PageServer site;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Each AsyncTask works as soon as it is started; its result waits in the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Tests change site.page later so the next download differs from the one at start.
        site = new PageServer(String.format(SCHEDULE, "Esteghlal - Perspolis"));
    }

    @After
    public void tearDown() {
        site.close();
        // System properties outlive a test, so a proxy set by one test is cleared before the next.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private void save(String name, String text) throws Exception {
        SavedFiles.save(context, name, text);
    }

    private String read(String name) {
        return SavedFiles.read(context, name);
    }

    private MainActivity start(Intent intent) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent);
        // Set on the instance before setup() runs onCreate, so even the first download goes to the
        // local server.
        controller.get().siteUrl = site.url();
        return controller.setup().get();
    }

    private MainActivity start() {
        return start(null);
    }

    private void offline() {
        // A null active network makes isNetworkAvailable return false.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private String page(MainActivity activity) {
        // The HTML passed to the last loadDataWithBaseURL, built either by onPostExecute or by the
        // offline path.
        return shadowOf(activity.broadcastWebView).getLastLoadDataWithBaseURL().data;
    }

    private String snackbarText(MainActivity activity) {
        // Looked up through the activity, so it returns null once the snackbar has left the
        // screen.
        return ((TextView) activity.findViewById(R.id.snackbar_text)).getText().toString();
    }

    private void idle() {
        // Runs queued main-looper work, such as a finished download's onPostExecute.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int fabIcon(MainActivity activity) {
        return shadowOf(activity.fab.getDrawable()).getCreatedFromResId();
    }

    private void visible(MainActivity activity, int... ids) {
        // Each of these five areas must be VISIBLE if listed and GONE otherwise; for example,
        // visible(a, R.id.setting) also asserts that the schedule's WebView and swipe container
        // are hidden.
        for (int id : new int[]{R.id.setting, R.id.setting_notification, R.id.advertisement, R.id.swipeContainer, R.id.webView}) {
            boolean shown = false;
            for (int wanted : ids) {
                shown |= wanted == id;
            }
            assertEquals(shown ? View.VISIBLE : View.GONE, activity.findViewById(id).getVisibility());
        }
    }

    @Test
    public void startShowsTheSavedSettingsTheScheduleAndQueuesTheWorkers() throws Exception {
        // Theme 2 with the reminder on and saved spinner positions. The background service box has
        // no file, so it stays unchecked.
        save("SetTheme.txt", "2");
        save("CheckBoxForAdvSound.txt", "0");
        save("SoundSwitchSettingForManualNotify.txt", "1");
        save("CheckBoxForNotificationSettingManual.txt", "1");
        save("NotificationSettingManualRooz.txt", "4");
        save("NotificationSettingManualMah.txt", "6");
        save("NotificationSettingManualSal.txt", "1");
        save("NotificationSettingManualSaAt.txt", "13");
        save("NotificationSettingManualDaghighe.txt", "3");
        save("NotificationSettingManualMozu.txt", "Derby");
        // The update page's plain http address reaches the page server, as a proxy.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(URI.create(site.url()).getPort()));

        MainActivity activity = start();

        assertEquals(2, MainActivity.themeId);
        // The expected color comes from theme 2's toolbar style.
        assertEquals(0xFF1565C0, ((ColorDrawable) activity.toolbar.getBackground()).getColor());
        assertEquals("جدول پخش زنده", activity.toolbar.getTitle().toString());
        assertEquals(2, activity.themeSpinner.getSelectedItemPosition());
        assertFalse(((CheckBox) activity.findViewById(R.id.bgServiceCheckBox)).isChecked());
        assertFalse(((CheckBox) activity.findViewById(R.id.advSoundCheckBox)).isChecked());
        assertTrue(((Switch) activity.findViewById(R.id.soundSwitch)).isChecked());
        assertTrue(((CheckBox) activity.findViewById(R.id.notifyCheckBox)).isChecked());
        assertEquals(4, activity.daySpinner.getSelectedItemPosition());
        assertEquals(6, activity.monthSpinner.getSelectedItemPosition());
        assertEquals(1, activity.yearSpinner.getSelectedItemPosition());
        assertEquals(13, activity.hourSpinner.getSelectedItemPosition());
        assertEquals(3, activity.minuteSpinner.getSelectedItemPosition());
        assertEquals("Derby", activity.manualMessageEditText.getText().toString());
        assertTrue(activity.minuteSpinner.isEnabled());
        // The download made at start is in the page with theme 2's stylesheet, and no offline
        // header appears.
        assertTrue(page(activity).contains("<p>Esteghlal - Perspolis</p>"));
        assertTrue(page(activity).contains("home.esteghlal.css"));
        assertFalse(page(activity).contains("آفلاین"));
        assertTrue(read("SyncTimeDate.txt").startsWith("آخرین همگام سازی: "));
        visible(activity, R.id.swipeContainer, R.id.webView);

        // The update and advertisement workers ran at start and run again every 15 minutes.
        assertNotNull(read("UpdateVersion.txt"));
        assertNotNull(read("Adv_Inbox.txt"));
        context.deleteFile("UpdateVersion.txt");
        context.deleteFile("Adv_Inbox.txt");
        // Advancing the clock 15 minutes should run the periodic workers again and recreate both
        // deleted files; read returns null for a missing file.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        assertNotNull(read("UpdateVersion.txt"));
        assertNotNull(read("Adv_Inbox.txt"));
    }

    @Test
    public void refreshButtonDownloadsOnlineAndShowsTheSavedCopyOffline() throws Exception {
        MainActivity activity = start();
        site.page = String.format(SCHEDULE, "Sepahan - Tractor");
        // The click downloads the replaced page; idle() then runs onPostExecute.
        activity.fab.performClick();
        idle();
        assertTrue(page(activity).contains("<p>Sepahan - Tractor</p>"));
        // Only the widget body's inner HTML is saved.
        assertEquals("<p>Sepahan - Tractor</p>", read("TVSoLS.txt"));

        // Saved by hand so the offline header can be matched exactly.
        save("SyncTimeDate.txt", "synced at 10:00");
        offline();
        // Offline, the click shows the saved copy without downloading: the header holds the saved
        // sync text and the body holds the schedule saved while online.
        activity.fab.performClick();
        assertEquals("ارتباط اینترنت برقرار نیست!", snackbarText(activity));
        assertTrue(page(activity).contains(":: نسخه آفلاین ::<br><font size=2>synced at 10:00</font>"));
        assertTrue(page(activity).contains("<div class=\"widget-body\"><p>Sepahan - Tractor</p></div>"));
        assertEquals("Offline Mode", ShadowToast.getTextOfLatestToast());
        assertLinkStaysInside(activity);
        // The snackbar leaves after its time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(activity.findViewById(R.id.snackbar_text));
    }

    /** A link tapped in the offline page opens in broadcastWebView. */
    private void assertLinkStaysInside(MainActivity activity) {
        // Any absolute URL serves; the check is only that the installed client claims the link and
        // loads it into broadcastWebView.
        String link = "https://www.varzesh3.com/news";
        assertTrue(shadowOf(activity.broadcastWebView).getWebViewClient().shouldOverrideUrlLoading(activity.broadcastWebView, link));
        assertEquals(link, shadowOf(activity.broadcastWebView).getLastLoadedUrl());
    }

    private void pull(MainActivity activity) {
        // A drag from y 10 to 400 within 100 ms, far enough down for SwipeRefreshLayout to start
        // refreshing.
        long now = SystemClock.uptimeMillis();
        activity.swipeContainer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        activity.swipeContainer.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
        activity.swipeContainer.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    @Test
    public void pullToRefreshDownloadsOnlineAndShowsTheCleanedCopyOffline() throws Exception {
        MainActivity activity = start();
        site.page = String.format(SCHEDULE, "Sepahan - Tractor");
        pull(activity);
        // Refreshing stays on until idle() runs RefreshTask.onPostExecute.
        assertTrue(activity.swipeContainer.isRefreshing());
        idle();
        assertTrue(page(activity).contains("<p>Sepahan - Tractor</p>"));
        assertFalse(activity.swipeContainer.isRefreshing());

        // Markup with an inline handler and a script, to check that the offline page drops both
        // but keeps the element and its class.
        save("TVSoLS.txt", "<p class=\"match\" onclick=\"x()\">Derby</p><script>x()</script>");
        offline();
        pull(activity);
        // Offline, no task runs, so the spinner is stopped at once.
        assertFalse(activity.swipeContainer.isRefreshing());
        assertEquals("ارتباط اینترنت برقرار نیست!", snackbarText(activity));
        assertTrue(page(activity).contains("<p class=\"match\">Derby</p>"));
        assertFalse(page(activity).contains("script"));
        assertEquals("Offline Mode", ShadowToast.getTextOfLatestToast());
        assertLinkStaysInside(activity);
    }

    @Test
    public void panelsOpenAndTheScheduleComesBackWithTheThemeIcon() throws Exception {
        // Theme 1, whose refresh icon is refresh_p, plus a saved advertisement that advWebView
        // shows at start.
        save("SetTheme.txt", "1");
        save("Adv_Inbox.txt", "<h1>News</h1>");
        MainActivity activity = start();
        assertEquals("<h1>News</h1>", shadowOf((android.webkit.WebView) activity.findViewById(R.id.advWebView)).getLastLoadDataWithBaseURL().data);

        activity.findViewById(R.id.navSetting).performClick();
        visible(activity, R.id.setting);
        assertEquals(View.GONE, activity.fab.getVisibility());
        assertEquals("تنظیمات", activity.toolbar.getTitle().toString());
        // The settings panel's button returns to the schedule and brings the fab back with the
        // theme's icon.
        activity.findViewById(R.id.scheduleButton).performClick();
        visible(activity, R.id.swipeContainer, R.id.webView);
        assertEquals(View.VISIBLE, activity.fab.getVisibility());
        assertEquals(R.drawable.refresh_p, fabIcon(activity));

        activity.findViewById(R.id.navNotification).performClick();
        visible(activity, R.id.setting_notification);
        activity.findViewById(R.id.navAdvertisement).performClick();
        visible(activity, R.id.advertisement);
        // Opening the schedule from another panel also restores its title and icon.
        activity.findViewById(R.id.navSchedule).performClick();
        visible(activity, R.id.swipeContainer, R.id.webView);
        assertEquals("جدول پخش زنده", activity.toolbar.getTitle().toString());
        assertEquals(R.drawable.refresh_p, fabIcon(activity));
        // The refresh button refreshes again.
        site.page = String.format(SCHEDULE, "Sepahan - Tractor");
        activity.fab.performClick();
        idle();
        assertTrue(page(activity).contains("Sepahan - Tractor"));
    }

    @Test
    public void touchingTheThemeSpinnerSavesTheChoiceAndRestartsInTheNewTheme() throws Exception {
        MainActivity activity = start();
        // A selection before any touch neither saves nor restarts.
        activity.themeSpinner.setSelection(1);
        // Lets any posted selection callback run before checking that nothing was saved.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(read("SetTheme.txt"));
        assertFalse(activity.isFinishing());

        long now = SystemClock.uptimeMillis();
        // The touch down comes first, so the selection that follows counts as the user's.
        activity.themeSpinner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        activity.themeSpinner.setSelection(3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("3", read("SetTheme.txt"));
        // Choosing a theme saves it, finishes the activity and starts it again.
        assertTrue(activity.isFinishing());

        // The restart intent is replayed. themeId is static and now 3, so the new screen uses the
        // dark style, its icon and the dark page background.
        MainActivity restarted = start(shadowOf(activity).getNextStartedActivity());
        assertEquals(3, MainActivity.themeId);
        assertEquals(0xFF26292B, ((ColorDrawable) restarted.toolbar.getBackground()).getColor());
        assertEquals(R.drawable.refresh_d, fabIcon(restarted));
        assertTrue(page(restarted).contains("background-color: #26292b"));
        assertTrue(page(restarted).contains("varzesh3.min.dark.css"));
    }

    @Test
    public void settingsCheckBoxesSaveOneOrZero() {
        MainActivity activity = start();
        CheckBox bgService = activity.findViewById(R.id.bgServiceCheckBox);
        // Each click toggles the box. It starts unchecked, so the first click writes "1".
        bgService.performClick();
        assertEquals("1", read("CheckBoxForBGService.txt"));
        bgService.performClick();
        assertEquals("0", read("CheckBoxForBGService.txt"));
        CheckBox advSound = activity.findViewById(R.id.advSoundCheckBox);
        // This box starts checked with no file, so its first click writes "0".
        advSound.performClick();
        assertEquals("0", read("CheckBoxForAdvSound.txt"));
        advSound.performClick();
        assertEquals("1", read("CheckBoxForAdvSound.txt"));
    }

    @Test
    public void reminderInputsSaveTheirValues() {
        MainActivity activity = start();
        // Positions are saved as index strings once the selection callbacks run, after the looper
        // idles.
        activity.daySpinner.setSelection(9);
        activity.monthSpinner.setSelection(11);
        activity.yearSpinner.setSelection(1);
        activity.hourSpinner.setSelection(20);
        activity.minuteSpinner.setSelection(7);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("9", read("NotificationSettingManualRooz.txt"));
        assertEquals("11", read("NotificationSettingManualMah.txt"));
        assertEquals("1", read("NotificationSettingManualSal.txt"));
        assertEquals("20", read("NotificationSettingManualSaAt.txt"));
        assertEquals("7", read("NotificationSettingManualDaghighe.txt"));

        activity.manualMessageEditText.setText("Final");
        // Only the Done action saves the message; after Next the file is still absent.
        activity.manualMessageEditText.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        assertNull(read("NotificationSettingManualMozu.txt"));
        activity.manualMessageEditText.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Final", read("NotificationSettingManualMozu.txt"));

        Switch sound = activity.findViewById(R.id.soundSwitch);
        // The switch saves on each change, with no idle needed.
        sound.setChecked(true);
        assertEquals("1", read("SoundSwitchSettingForManualNotify.txt"));
        sound.setChecked(false);
        assertEquals("0", read("SoundSwitchSettingForManualNotify.txt"));
    }

    @Test
    public void nowSwitchPresetsTodayAndTheNextHourThenTurnsOff() {
        MainActivity activity = start();
        Switch now = activity.findViewById(R.id.nowSwitch);
        now.setChecked(true);
        String[] today = new PersianDate().getCurrentDate().split(" ");
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // The day spinner's first position is day 1, and the month spinner's items are the month
        // names that getCurrentDate returns.
        assertEquals(Integer.parseInt(today[0]) - 1, activity.daySpinner.getSelectedItemPosition());
        assertEquals(today[1], activity.monthSpinner.getSelectedItem());
        // The year spinner holds the earlier year at position 0, and any other year is expected at
        // 1.
        assertEquals(today[2].equals("1402") ? 0 : 1, activity.yearSpinner.getSelectedItemPosition());
        // The next hour, held at 23 late at night, with minute 0.
        assertEquals(hour == 23 ? 23 : hour + 1, activity.hourSpinner.getSelectedItemPosition());
        assertEquals(0, activity.minuteSpinner.getSelectedItemPosition());
        assertTrue(now.isChecked());
        // After 1.5 s the switch has turned itself off.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertFalse(now.isChecked());
    }

    @Test
    public void reminderCheckBoxAndButtonSaveAndQueueTheReminderService() {
        MainActivity activity = start();
        activity.findViewById(R.id.navNotification).performClick();
        CheckBox reminder = activity.findViewById(R.id.notifyCheckBox);
        // There is no reminder file, so the inputs start disabled.
        assertFalse(activity.daySpinner.isEnabled());
        reminder.performClick();
        assertEquals("1", read("CheckBoxForNotificationSettingManual.txt"));
        // Checking saves "1", starts the reminder service and enables the inputs.
        assertEquals(NotificationJobServiceManual.class.getName(), shadowOf(activity.getApplication()).getNextStartedService().getComponent().getClassName());
        assertTrue(activity.daySpinner.isEnabled());
        assertTrue(activity.manualMessageEditText.isEnabled());
        reminder.performClick();
        assertEquals("0", read("CheckBoxForNotificationSettingManual.txt"));
        // getNextStartedService consumed the earlier start, so null here means unchecking started
        // nothing new.
        assertNull(shadowOf(activity.getApplication()).getNextStartedService());
        assertFalse(activity.minuteSpinner.isEnabled());

        activity.manualMessageEditText.setText("Derby");
        // The button saves the typed message, starts the service and returns to the schedule with
        // the default theme's icon.
        activity.findViewById(R.id.manualNotifyButton).performClick();
        assertEquals("Derby", read("NotificationSettingManualMozu.txt"));
        assertEquals(NotificationJobServiceManual.class.getName(), shadowOf(activity.getApplication()).getNextStartedService().getComponent().getClassName());
        visible(activity, R.id.swipeContainer, R.id.webView);
        assertEquals(R.drawable.refresh, fabIcon(activity));
    }

    @Test
    public void dateDialogShowsAndHidesTheSolarHijriDateAndCloses() {
        MainActivity activity = start();
        activity.findViewById(R.id.navDate).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView persianDate = dialog.findViewById(R.id.persianDate);
        // The Solar Hijri date starts hidden; the switch shows it and hides it again.
        assertEquals(View.GONE, persianDate.getVisibility());
        Switch toggle = dialog.findViewById(R.id.dateSwitch);
        toggle.setChecked(true);
        assertEquals(View.VISIBLE, persianDate.getVisibility());
        assertEquals(new PersianDate().getCurrentDate(), persianDate.getText().toString());
        toggle.setChecked(false);
        assertEquals(View.GONE, persianDate.getVisibility());
        dialog.findViewById(R.id.dateClose).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void walletCopiesTheShownAddressUnderEachCoinsName() {
        MainActivity activity = start();
        Object[][] coins = {{"BTC", R.id.btcAddress, R.id.btcCopy}, {"ETH", R.id.ethAddress, R.id.ethCopy},
                {"BNB", R.id.bnbAddress, R.id.bnbCopy}, {"Smart BNB", R.id.smartBnbAddress, R.id.smartBnbCopy},
                {"ADA", R.id.adaAddress, R.id.adaCopy}, {"DOGE", R.id.dogeAddress, R.id.dogeCopy},
                {"XLM", R.id.xlmAddress, R.id.xlmCopy}, {"TRX", R.id.trxAddress, R.id.trxCopy},
                {"MATIC", R.id.maticAddress, R.id.maticCopy}, {"LUNA", R.id.lunaAddress, R.id.lunaCopy},
                {"ONE", R.id.oneAddress, R.id.oneCopy}};
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Each copy closes the dialog, so the dialog is reopened for every coin.
        for (Object[] coin : coins) {
            activity.findViewById(R.id.navWallet).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            String label = ((TextView) dialog.findViewById((Integer) coin[1])).getText().toString();
            assertTrue(label.contains((String) coin[0]));
            dialog.findViewById((Integer) coin[2]).performClick();
            // The clip's label is the coin name, and its text is the whole text of the address
            // view.
            assertEquals(coin[0], clipboard.getPrimaryClip().getDescription().getLabel());
            assertEquals(label, clipboard.getPrimaryClip().getItemAt(0).getText());
            assertFalse(dialog.isShowing());
        }

        activity.findViewById(R.id.navWallet).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.walletClose).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void updateMessagesShowTheDescriptionOnlyForAnotherVersion() throws Exception {
        save("UpdateVersion.txt", "2");
        save("UpdateDescription.txt", "Version 2 is out");
        // A saved version that differs from version_code shows the description on start.
        assertEquals("Version 2 is out", snackbarText(start()));

        save("UpdateVersion.txt", context.getString(R.string.version_code));
        save("UpdateDescription.txt", "Version 2 is out");
        save("UpdateEvent.txt", "Derby tonight");
        MainActivity activity = start();
        // With the current version only the event shows, and the content view holds one snackbar.
        assertEquals("Derby tonight", snackbarText(activity));
        assertEquals(1, countSnackbars(activity));
    }

    private int countSnackbars(MainActivity activity) {
        // Counts direct children of the content view that contain a snackbar message view at any
        // depth.
        android.view.ViewGroup content = activity.findViewById(android.R.id.content);
        int count = 0;
        for (int i = 0; i < content.getChildCount(); i++) {
            count += content.getChildAt(i).findViewById(R.id.snackbar_text) != null ? 1 : 0;
        }
        return count;
    }

    @Test
    public void titleIsStyledWithVazir() {
        MainActivity activity = start();
        Spanned title = (Spanned) activity.toolbar.getTitle();
        FontStyleSpan[] spans = title.getSpans(0, title.length(), FontStyleSpan.class);
        assertEquals(1, spans.length);
        TextPaint paint = new TextPaint();
        // Applying the span to a fresh paint reveals which typeface it sets.
        spans[0].updateDrawState(paint);
        assertSame(activity.vazirFont, paint.getTypeface());
    }
}
