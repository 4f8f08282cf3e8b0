/*
 * Runs the app's single screen. onCreate picks the saved theme, restores each control from small
 * private text files through readFile and savedPosition, attaches listener classes that write
 * those files back, and wires the navigation items. It then opens the schedule and starts a first
 * refresh by calling the listeners directly, and queues three periodic workers. DownloadTask
 * fetches the schedule with Jsoup off the main thread and stores it in files; onPostExecute
 * rebuilds the page from those files, so the shown page always comes from disk. Fields are
 * package-private because the listener classes read them.
 */
package com.vellenix.TVSoLS;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

/**
 * The live schedule in broadcastWebView, the settings, reminder and advertisement panels, and the
 * date and wallet dialogs. Every setting is kept in a private file that the listeners write.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * 0 default, 1 Perspolis, 2 Esteghlal, 3 dark; saved in SetTheme.txt.
     */
    static int themeId;
    /**
     * Not final, so it can be replaced before onCreate runs; MainActivityTest points it at a local
     * page server this way.
     */
    String siteUrl = "https://www.varzesh3.com/";
    Spinner themeSpinner;
    Spinner daySpinner;
    Spinner monthSpinner;
    Spinner yearSpinner;
    Spinner hourSpinner;
    Spinner minuteSpinner;
    EditText manualMessageEditText;
    View mainArea;
    Typeface vazirFont;
    WebView broadcastWebView;
    SwipeRefreshLayout swipeContainer;
    FloatingActionButton fab;
    ConnectivityClickListener refreshListener;
    PersianDate dateProvider = new PersianDate();
    String todayDay;
    String todayMonth;
    String todayYear;
    String currentHour;
    Toolbar toolbar;
    /**
     * Set by showDateDialog to the newest dialog's view. showResult and hideResult dereference it,
     * so a date dialog must have been opened first.
     */
    TextView dateResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate and setContentView because setTheme must come before views
        // are inflated. A saved "3" selects the dark style, and any value other than 1 to 3 falls
        // to the default. The field is static, so DownloadTask and other classes read it without a
        // reference.
        themeId = savedPosition("SetTheme.txt");
        if (themeId == 1) {
            setTheme(R.style.Theme_TVSoLS_Perspolis);
        } else if (themeId == 2) {
            setTheme(R.style.Theme_TVSoLS_Esteghlal);
        } else if (themeId == 3) {
            setTheme(R.style.Theme_TVSoLS_Dark);
        } else {
            setTheme(R.style.Theme_TVSoLS);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mainArea = findViewById(R.id.mainArea);
        toolbar = findViewById(R.id.toolbar);
        broadcastWebView = findViewById(R.id.webView);
        swipeContainer = findViewById(R.id.swipeContainer);
        fab = findViewById(R.id.fab);
        themeSpinner = findViewById(R.id.themeSpinner);
        daySpinner = findViewById(R.id.daySpinner);
        monthSpinner = findViewById(R.id.monthSpinner);
        yearSpinner = findViewById(R.id.yearSpinner);
        hourSpinner = findViewById(R.id.hourSpinner);
        minuteSpinner = findViewById(R.id.minuteSpinner);
        manualMessageEditText = findViewById(R.id.manualMessage);
        vazirFont = Typeface.createFromAsset(getAssets(), "fonts/Vazir.ttf");

        // Each control shows its saved value before its listener is attached.
        themeSpinner.setSelection(themeId);
        themeSpinner.setOnTouchListener(new SpinnerTouchListener(this));
        CheckBox bgServiceCheckBox = findViewById(R.id.bgServiceCheckBox);
        // Only an exact "1" checks this box, so a missing file leaves it unchecked. The sound box
        // below is the opposite and defaults to checked.
        bgServiceCheckBox.setChecked(readFile("CheckBoxForBGService.txt").equals("1"));
        bgServiceCheckBox.setOnClickListener(new BgServiceCheckListener(this));
        // The advertisement worker plays its sound unless "0" is saved.
        CheckBox advSoundCheckBox = findViewById(R.id.advSoundCheckBox);
        advSoundCheckBox.setChecked(!readFile("CheckBoxForAdvSound.txt").equals("0"));
        advSoundCheckBox.setOnClickListener(new AdvSoundCheckListener(this));
        findViewById(R.id.scheduleButton).setOnClickListener(new ScheduleButtonListener(this));

        Switch soundSwitch = findViewById(R.id.soundSwitch);
        soundSwitch.setChecked(readFile("SoundSwitchSettingForManualNotify.txt").equals("1"));
        soundSwitch.setOnCheckedChangeListener(new SoundSwitchListener(this));
        // Each value is a position in the spinner's list, not the day or hour itself; it is 0 when
        // nothing was saved.
        daySpinner.setSelection(savedPosition("NotificationSettingManualRooz.txt"));
        monthSpinner.setSelection(savedPosition("NotificationSettingManualMah.txt"));
        yearSpinner.setSelection(savedPosition("NotificationSettingManualSal.txt"));
        hourSpinner.setSelection(savedPosition("NotificationSettingManualSaAt.txt"));
        minuteSpinner.setSelection(savedPosition("NotificationSettingManualDaghighe.txt"));
        daySpinner.setOnItemSelectedListener(new NotificationSpinnerListener(this));
        monthSpinner.setOnItemSelectedListener(new MahSpinnerListener(this));
        yearSpinner.setOnItemSelectedListener(new SalSpinnerListener(this));
        hourSpinner.setOnItemSelectedListener(new SaAtSpinnerListener(this));
        minuteSpinner.setOnItemSelectedListener(new DaghigheSpinnerListener(this));
        manualMessageEditText.setText(readFile("NotificationSettingManualMozu.txt"));
        manualMessageEditText.setOnEditorActionListener(new MozuEditorListener(this));
        Switch nowSwitch = findViewById(R.id.nowSwitch);
        // The listener receives the switch itself. MainActivityTest expects it to preset today's
        // date and the next hour, then turn the switch back off after about a second and a half.
        nowSwitch.setOnCheckedChangeListener(new ScheduleSwitchListener(this, nowSwitch));
        // The reminder inputs can be changed only while the reminder is on.
        boolean reminderOn = readFile("CheckBoxForNotificationSettingManual.txt").equals("1");
        CheckBox notifyCheckBox = findViewById(R.id.notifyCheckBox);
        notifyCheckBox.setChecked(reminderOn);
        notifyCheckBox.setOnClickListener(new NotifyCheckBoxListener(this));
        daySpinner.setEnabled(reminderOn);
        monthSpinner.setEnabled(reminderOn);
        yearSpinner.setEnabled(reminderOn);
        hourSpinner.setEnabled(reminderOn);
        minuteSpinner.setEnabled(reminderOn);
        manualMessageEditText.setEnabled(reminderOn);
        findViewById(R.id.manualNotifyButton).setOnClickListener(new ManualNotifyButtonListener(this));

        ((WebView) findViewById(R.id.advWebView)).loadDataWithBaseURL(null, readFile("Adv_Inbox.txt"), "text/html", "UTF-8", null);

        // Kept in a local so the same instance can also be called directly below.
        LiveScheduleClickListener scheduleListener = new LiveScheduleClickListener(this);
        findViewById(R.id.navSchedule).setOnClickListener(scheduleListener);
        // Each panel item passes its container id and its Persian title; PanelClickListener shows
        // that container and hides the others.
        findViewById(R.id.navSetting).setOnClickListener(new PanelClickListener(this, R.id.setting, "تنظیمات"));
        findViewById(R.id.navNotification).setOnClickListener(new PanelClickListener(this, R.id.setting_notification, "یادآوری مسابقه"));
        findViewById(R.id.navAdvertisement).setOnClickListener(new PanelClickListener(this, R.id.advertisement, "اطلاعیه"));
        findViewById(R.id.navWallet).setOnClickListener(v -> showWalletDialog());
        findViewById(R.id.navDate).setOnClickListener(new MainClickListener(this));

        refreshListener = new ConnectivityClickListener(this);
        // The schedule opens with its title and the theme's refresh button.
        scheduleListener.onClick(fab);
        swipeContainer.setOnRefreshListener(new PullRefreshListener(this));
        // The first download starts here without a tap; MainActivityTest expects the fetched
        // schedule in the page right after start.
        refreshListener.onClick(fab);

        WorkManager workManager = WorkManager.getInstance();
        // Fifteen minutes is the shortest period PeriodicWorkRequest accepts.
        workManager.enqueue(new PeriodicWorkRequest.Builder(BGWorkerIfNetworkIsAvail.class, 15, TimeUnit.MINUTES).build());
        workManager.enqueue(new PeriodicWorkRequest.Builder(BGWorkerForAdv.class, 15, TimeUnit.MINUTES).build());
        workManager.enqueue(new PeriodicWorkRequest.Builder(BGWorkerCheckForUpdate.class, 15, TimeUnit.MINUTES).build());
    }

    /**
     * The whole private file, or "" when it can't be read.
     */
    String readFile(String name) {
        String text = "";
        try {
            // Reads in 64-char chunks until read returns -1, using the platform default charset,
            // which on Android is UTF-8.
            InputStreamReader inputStreamReader = new InputStreamReader(openFileInput(name));
            char[] buffer = new char[64];
            int len;
            while ((len = inputStreamReader.read(buffer)) > 0) {
                text += String.copyValueOf(buffer, 0, len);
            }
            inputStreamReader.close();
        } catch (Exception e) {
            // A missing file reads as empty.
        }
        // The text is returned untrimmed, so a saved "1" followed by a newline would not equal
        // "1".
        return text;
    }

    /**
     * A saved spinner position, 0 when nothing is saved.
     */
    private int savedPosition(String name) {
        String saved = readFile(name);
        // An empty string gives 0 and "13" gives 13. Any other non-numeric text, including
        // surrounding whitespace, makes Integer.parseInt throw NumberFormatException out of
        // onCreate.
        return saved.equals("") ? 0 : Integer.parseInt(saved);
    }

    private void writeFile(String name, String text) throws IOException {
        // MODE_PRIVATE replaces earlier contents rather than appending. Failures reach the caller
        // as IOException, which DownloadTask catches.
        OutputStreamWriter outputStreamWriter = new OutputStreamWriter(openFileOutput(name, Context.MODE_PRIVATE));
        outputStreamWriter.write(text);
        outputStreamWriter.close();
    }

    void setStyledTitle(String title) {
        SpannableString styledTitle = new SpannableString(title);
        // One span covers the whole title, so every character is drawn with vazirFont;
        // titleIsStyledWithVazir checks that the span puts that typeface on the paint.
        styledTitle.setSpan(new FontStyleSpan("Vazir", vazirFont), 0, styledTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        toolbar.setTitle(styledTitle);
    }

    boolean isNetworkAvailable() {
        NetworkInfo activeNetwork = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // offline; so does a network that exists but is not connected.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    void copyToClipboard(String name, String text) {
        ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(name, text));
        // name is both the clip label and the toast's prefix; the wallet test reads the label back
        // to tell which coin was copied.
        Toast.makeText(this, name + " کپی شد", Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows what BGWorkerCheckForUpdate saved: the description when another version is out, and
     * the event when there is one.
     */
    void showUpdateMessages() {
        String updateVersion = readFile("UpdateVersion.txt");
        // An empty version means no check has saved anything yet. Otherwise the description shows
        // only when the saved version differs from this build's version_code, e.g. a saved "2"
        // against a different code.
        if (!updateVersion.equals("") && !updateVersion.equals(getString(R.string.version_code))) {
            showMessage(readFile("UpdateDescription.txt"));
        }
        String updateEvent = readFile("UpdateEvent.txt");
        // The event shows regardless of version, after the description when both apply.
        if (!updateEvent.equals("")) {
            showMessage(updateEvent);
        }
    }

    /**
     * A snackbar on mainArea, styled like the offline one.
     */
    private void showMessage(String text) {
        Snackbar snackbar = Snackbar.make(mainArea, text, Snackbar.LENGTH_LONG);
        // R.id.snackbar_text is the Material id of the message view inside the snackbar layout.
        TextView tv = snackbar.getView().findViewById(R.id.snackbar_text);
        tv.setTextColor(Color.WHITE);
        tv.setTypeface(vazirFont);
        tv.setTextSize(12);
        snackbar.show();
    }

    void showDateDialog() {
        // Built anew on each tap. The Gregorian date is formatted with Locale.ENGLISH, so it uses
        // Western digits in year/month/day order.
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_date);
        ((TextView) dialog.findViewById(R.id.gregorianDate)).setText(new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH).format(new Date()));
        dateResult = dialog.findViewById(R.id.persianDate);
        ((Switch) dialog.findViewById(R.id.dateSwitch)).setOnCheckedChangeListener(new ToggleCheckedListener(this));
        dialog.findViewById(R.id.dateClose).setOnClickListener(new DialogCloseListener(this, dialog));
        dialog.show();
    }

    void showResult() {
        // The date is computed on each call, so turning the switch on again shows the current day.
        dateResult.setText(dateProvider.getCurrentDate());
        dateResult.setVisibility(View.VISIBLE);
    }

    void hideResult() {
        dateResult.setVisibility(View.GONE);
    }

    void showWalletDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_wallet);
        // Each copy listener receives its address view and the dialog; the wallet test expects a
        // tap to copy that view's text under the coin's name and then close the dialog.
        dialog.findViewById(R.id.btcCopy).setOnClickListener(new BtcSelectListener(this, dialog.findViewById(R.id.btcAddress), dialog));
        dialog.findViewById(R.id.ethCopy).setOnClickListener(new EthSelectListener(this, dialog.findViewById(R.id.ethAddress), dialog));
        dialog.findViewById(R.id.bnbCopy).setOnClickListener(new BnbSelectListener(this, dialog.findViewById(R.id.bnbAddress), dialog));
        dialog.findViewById(R.id.smartBnbCopy).setOnClickListener(new SmartBnbSelectListener(this, dialog.findViewById(R.id.smartBnbAddress), dialog));
        dialog.findViewById(R.id.adaCopy).setOnClickListener(new AdaSelectListener(this, dialog.findViewById(R.id.adaAddress), dialog));
        dialog.findViewById(R.id.dogeCopy).setOnClickListener(new DogeSelectListener(this, dialog.findViewById(R.id.dogeAddress), dialog));
        dialog.findViewById(R.id.xlmCopy).setOnClickListener(new XlmSelectListener(this, dialog.findViewById(R.id.xlmAddress), dialog));
        dialog.findViewById(R.id.trxCopy).setOnClickListener(new TrxSelectListener(this, dialog.findViewById(R.id.trxAddress), dialog));
        dialog.findViewById(R.id.maticCopy).setOnClickListener(new MaticSelectListener(this, dialog.findViewById(R.id.maticAddress), dialog));
        dialog.findViewById(R.id.lunaCopy).setOnClickListener(new LunaSelectListener(this, dialog.findViewById(R.id.lunaAddress), dialog));
        dialog.findViewById(R.id.oneCopy).setOnClickListener(new OneSelectListener(this, dialog.findViewById(R.id.oneAddress), dialog));
        // Closes the dialog without copying anything.
        dialog.findViewById(R.id.walletClose).setOnClickListener(new DialogDismissListener(this, dialog));
        dialog.show();
    }

    /**
     * Fetches the schedule, saves it as BGWorkerIfNetworkIsAvail does, and shows it with the
     * theme's stylesheets. A failed fetch shows the saved copy.
     */
    class DownloadTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Stays empty when the page has no div.broadcast. That empty string is still
                // written and replaces the saved copy.
                String broadcastHtml = "";
                // Only the widget body of the last div.broadcast block is kept.
                for (Element block : Jsoup.connect(siteUrl).get().select("div.broadcast")) {
                    // Elements.html() joins the inner HTML of every matched widget body, and each
                    // pass of the loop overwrites the previous block's markup.
                    broadcastHtml = block.select(".widget-body").html();
                }
                // Written before the sync line, so if this write fails the old sync text still
                // describes the old schedule.
                writeFile("TVSoLS.txt", broadcastHtml);
                // HH:mm is the 24-hour clock, e.g. "21:05"; PersianDate supplies the day part.
                writeFile("SyncTimeDate.txt", "آخرین همگام سازی: " + dateProvider.getCurrentDate() + " در ساعت " + new SimpleDateFormat("HH:mm", Locale.ENGLISH).format(new Date()));
            } catch (IOException e) {
                // Any IOException, from the fetch or the writes, leaves the saved files as they
                // were, and onPostExecute still shows them.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // themeId 3 gives ".dark", so the page links home.dark.css and the dark variant of the
            // second stylesheet; 0 or an unknown value gives the plain files.
            String theme = themeId == 1 ? ".perspolis" : themeId == 2 ? ".esteghlal" : themeId == 3 ? ".dark" : "";
            // Both saved files are inserted unescaped, the schedule inside the same widget-body
            // markup the stylesheets target.
            String html = "<html><head> " +
                    "<link rel=\"stylesheet\" href=\"file:///android_asset/CSS/global.vendor.css\">" +
                    "<link rel=\"stylesheet\" href=\"file:///android_asset/CSS/sharedLayout.css\">" +
                    "<link rel=\"stylesheet\" href=\"file:///android_asset/CSS/home" + theme + ".css\">" +
                    "<LINK href=\"file:///android_asset/CSS/varzesh3.min" + theme + ".css\" type=\"text/css\" rel=\"stylesheet\"/> " +
                    "<style type=\"text/css\">" +
                    "@font-face {font-family: BYekan;" +
                    "src: url(\"file:///android_asset/fonts/BYekan.ttf\")}" +
                    "body {" + (themeId == 3 ? "background-color: #26292b; " : "") + "font-family: BYekan;font-size: medium;}</style> " +
                    "</head><body><center><div class=\"text-center alert-message warning warning yekan\"><font size=2>" +
                    readFile("SyncTimeDate.txt") +
                    "</font></div> <section class=\"mainbody\"><main role=\"main\"><div class=\"widget-holder\">" +
                    "<div class=\"widget broadcast\"><div class=\"widget-body\">" +
                    readFile("TVSoLS.txt") +
                    "</div></div></div></main></section>" +
                    "</center><br><br><br><br><br><br></body></html>";
            // The base URL is the assets CSS folder, so relative references in the saved markup
            // resolve there. This runs on the main thread, after doInBackground.
            broadcastWebView.loadDataWithBaseURL("file:///android_asset/CSS/", html, "text/html", "UTF-8", null);
        }
    }

    /**
     * The download of a pull to refresh, which stops the spinner when done.
     */
    class RefreshTask extends DownloadTask {
        @Override
        protected void onPostExecute(Void result) {
            // The superclass runs first, so the spinner stops only after the new page has been
            // loaded.
            super.onPostExecute(result);
            swipeContainer.setRefreshing(false);
        }
    }
}
