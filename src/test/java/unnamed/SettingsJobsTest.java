/*
 * Robolectric tests that start the app and drive its settings screen and related start-up work,
 * then check the settings store, views, the local proxy's commands and recorded HTTP requests.
 * Most tests open the settings through openSettings, and clearData ticks and confirms boxes in the
 * clear-data dialog. waitFor and awaitCommand poll by idling the main looper and sleeping, because
 * some results arrive on other threads. RecordingServer is a loopback socket server that stores
 * each request's head for the proxy and cookie tests. Some tests reset process-wide singletons or
 * write preferences before Launcher.startApp, because that state outlives one test, and tests that
 * change a setting restore it in a finally block.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.opera.android.Launcher;
import com.opera.android.OperaMainActivity;
import com.opera.android.R;
import com.opera.android.settings.SettingsManager;
import com.opera.android.settings.StatusButton;
import com.opera.android.turbo.LocalTurboProxy;
import com.opera.android.turbo.TurboService;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The settings area's jobs, each from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /** Waits up to ten seconds for the proxy's control channel to carry command. */
    private static String awaitCommand(LocalTurboProxy proxy, String command) throws InterruptedException {
        // Each round idles the main looper and sleeps 50 ms, so 200 rounds give the ten-second
        // limit; the loop ends early once the command is seen.
        for (int i = 0; i < 200 && proxy.getLastCommand(command) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Reads once more after the loop, so a timeout returns null and the caller's assertion
        // fails.
        return proxy.getLastCommand(command);
    }

    /**
     * Builds the service itself and maps its component to that object's binder, so the app's bind
     * reaches this instance and the test can read its private proxy field.
     */
    @Test
    public void dataSavingProxyStartsWithTheAppAndTakesControlCommands() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
        TurboService service = Robolectric.buildService(TurboService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), TurboService.class),
                service.onBind(new Intent()));

        // The app's receivers are a process-wide set that registered with an earlier test's app.
        for (ManagedReceiver receiver : ReceiverManager.getInstance().receivers) {
            // Clearing the flag lets this start register each receiver again with the current
            // test's application.
            receiver.registered = false;
        }
        // So are the proxy's manager and controller, which an earlier test's app may have set up
        // and bound to its own service: this start sets them up anew, as a new process would.
        if (TurboManager.controller != null) {
            // Takes the old controller off the event bus so it does not also react to this start's
            // events.
            EventBus.unregister(TurboManager.controller);
        }
        ServicesJobsTest.resetSingleton(TurboProxyController.class);
        // The shared instance is private and static, so reflection sets it to null and the start
        // below builds a new one.
        Field shared = TurboNetworkController.class.getDeclaredField("sharedInstance");
        shared.setAccessible(true);
        shared.set(null, null);
        OperaMainActivity activity = Launcher.startApp();
        Field field = TurboService.class.getDeclaredField("proxy");
        field.setAccessible(true);
        LocalTurboProxy proxy = null;
        // Polls up to 200 times at 50 ms for the service to create its proxy; idling first lets
        // the bind and start callbacks run.
        for (int i = 0; i < 200 && proxy == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            proxy = (LocalTurboProxy) field.get(service);
        }
        assertNotNull("the app started the proxy", proxy);
        assertNotNull(awaitCommand(proxy, "FEATURES"));
        // A change of network tells it the network's type; each page load is reported to it.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertNotNull(awaitCommand(proxy, "CTYPE"));
        BrowserJobsTest.finishLoad(BrowserJobsTest.webViewOf(SearchJobsTest.go(activity, "http://example.com/a")), "A");
        // The PAGE_LOAD command ends with a space and the loaded page's host; String.valueOf turns
        // a timeout's null into "null", so the check fails instead of throwing.
        assertTrue(String.valueOf(awaitCommand(proxy, "PAGE_LOAD")).endsWith(" example.com"));

        // Clearing the private data in the settings clears the proxy's cookies and cache too.
        clearData(openSettings(activity), 2131558485);
        assertNotNull(awaitCommand(proxy, "CLEAR_COOKIES"));
        assertNotNull(awaitCommand(proxy, "CLEAR_CACHE"));
        activity.finish();
    }

    /** A settings value kept in the old store by version 77 or earlier moves to its store on upgrade. */
    @Test
    public void upgradeMovesOldSettingsToTheirStore() throws Exception {
        // Version 70 is below the upgrade threshold, so start runs the move; compression and
        // preload are stored as 0 in the old store.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.opera.android_preferences", 0).edit()
                .putInt("version_code", 70).putInt("compression", 0).putInt("preload", 0).commit();

        Launcher.startApp();
        SettingsManager settings = SettingsManager.getInstance();
        // The stored 0 reads back as false for both settings.
        assertFalse(settings.getCompression());
        assertFalse(settings.getBooleanValue("preload"));
        // The default of 1 differs from the moved 0, so this assertion passes only if the value
        // really reached the user-defined store.
        assertEquals(0, SettingsManager.getUserDefinedPrefs().getInt("compression", 1));
        // After the upgrade the stored version code is 78.
        assertEquals(78, settings.getIntValue("version_code"));
    }

    /** Opens the main settings screen from the main menu (a tap beside the address suggestions). */
    static SettingsFragment openSettings(OperaMainActivity activity) {
        MainRoutingJobsTest.openMainMenu(activity);
        // Commits the menu's fragment transaction and runs posted work before the lookup; the cast
        // throws if another fragment holds the container.
        activity.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        return (SettingsFragment) activity.getFragmentManager().findFragmentById(R.id.main_fragment_container);
    }

    /** Opens the clear-data dialog, ticks the boxes that are not ticked yet and confirms. */
    private static void clearData(SettingsFragment settings, int... boxes) {
        // The click opens the dialog, which the fragment keeps in its dialog field.
        settings.getView().findViewById(R.id.settings_clear_data).performClick();
        for (int box : boxes) {
            View check = settings.dialog.findViewById(box);
            // A click toggles the box, so only unticked boxes are clicked; a duplicate id in boxes
            // is already ticked on its second pass and is skipped.
            if (!((com.opera.android.custom_views.CheckBox) check).isChecked()) {
                check.performClick();
            }
        }
        // Confirms with the button found by its raw id, then idles so work posted for the clearing
        // runs.
        settings.dialog.findViewById(2131559047).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The advanced section's storage toggle switches the download tip; the folder row shows the saved pages' folder. */
    @Test
    public void advancedRowsShowTheDownloadTipToggleAndTheSavedPagesFolder() throws Exception {
        OperaMainActivity activity = Launcher.startApp();
        SettingsFragment settings = openSettings(activity);
        // Scrolls the list to the position equal to the section's ordinal and idles so that
        // section's rows are built.
        settings.listView.setSelection(SectionType.ADVANCED.ordinal());
        shadowOf(Looper.getMainLooper()).idle();
        // Which storage row is shown depends on whether an SD card is supported, so the test picks
        // the id the same way.
        View toggle = settings.getView().findViewById(StorageSettings.getInstance().isSdcardSupported()
                ? R.id.settings_sdcard_toggle : R.id.settings_storage_toggle);
        assertEquals(activity.getString(R.string.settings_row_download_tip), ((TextView) toggle.findViewById(R.id.title)).getText().toString());
        // Reads the value before the tap, so the test holds whichever value the store starts with;
        // one tap must flip it.
        boolean before = SettingsManager.getInstance().getBooleanValue("download_tip");
        toggle.findViewById(R.id.rounded_toggle_switch_control).performClick();
        assertEquals(!before, SettingsManager.getInstance().getBooleanValue("download_tip"));
        String folder = ((StatusButton) settings.getView().findViewById(R.id.settings_offline_folder)).subtitleView.getText().toString();
        // The folder text is the failure message; it must be an absolute path whose last part is
        // SavedPages.
        assertTrue(folder, new File(folder).isAbsolute() && folder.endsWith(File.separator + "SavedPages"));
    }

    /**
     * The seekbar is set to 20, and after the dialog is cancelled the store must hold 150.
     */
    @Test
    public void textSizeDialogSavesTheChosenPercentOnClose() throws Exception {
        OperaMainActivity activity = Launcher.startApp();
        SettingsFragment settings = openSettings(activity);
        settings.getView().findViewById(R.id.settings_font_size).performClick();
        activity.getFragmentManager().executePendingTransactions();
        // The dialog fragment is found by its tag once the pending transaction has run.
        FontSizeDialog dialog = (FontSizeDialog) activity.getFragmentManager()
                .findFragmentByTag("font_size_adjust_dialog_tag");
        ((SeekBar) dialog.getDialog().findViewById(R.id.font_size_seekbar)).setProgress(20);
        // The sample shows the text at the chosen size; above 100% the hint shows too.
        assertTrue(((TextView) dialog.getDialog().findViewById(R.id.font_size_preview)).getText().length() > 0);
        TextView hint = (TextView) dialog.getDialog().findViewById(R.id.font_size_hint);
        assertTrue(hint.getText().length() > 0 && hint.getVisibility() == View.VISIBLE);
        // Cancelling closes the dialog; the idle lets the save run before the store is read.
        dialog.getDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(150, SettingsManager.getInstance().getIntValue("webview_font_size_index"));
    }

    /**
     * Switching the fixed-orientation toggle on the page-settings detail must store forced
     * portrait and request portrait from the activity.
     */
    @Test
    public void detailPageFixesTheOrientation() throws Exception {
        OperaMainActivity activity = Launcher.startApp();
        SettingsFragment settings = openSettings(activity);
        settings.listView.setSelection(SectionType.ADVANCED.ordinal());
        shadowOf(Looper.getMainLooper()).idle();
        settings.getView().findViewById(R.id.settings_page_settings).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The detail page replaces the settings fragment in the same container.
        View detail = activity.getFragmentManager().findFragmentById(R.id.main_fragment_container).getView();
        detail.findViewById(R.id.settings_checkbox_fixed_orientation)
                .findViewById(R.id.rounded_toggle_switch_control).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ScreenRotation.SCREEN_ROTATION_FORCE_PORTRAIT, SettingsManager.getInstance().getScreenRotation());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    /** Runs the main thread until done holds, for up to thirty seconds. */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // 600 rounds of 50 ms give thirty seconds; unlike awaitCommand, a timeout fails the test
        // through the assertion below.
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * The clear-data dialog of the settings screen: the ticked saved pages, private data, search
     * history and download history are cleared from their stores.
     */
    @Test
    public void clearDataEmptiesTheTickedStores() throws Exception {
        OperaMainActivity activity = DownloadsJobsTest.startApp();
        // Waits until the saved-page manager has loaded before a page is added to it.
        waitFor(() -> SavedPageManager.getInstance().loaded);
        // The folder setting is written before createSavedPageFile is called for the page.
        SettingsManager.getInstance().setStringValue("savedpage_folder",
                new File(activity.getFilesDir(), "SavedPages").getPath());
        File page = SavedPageManager2.createSavedPageFile("Kept", "https://kept.example/", ".mht");
        // The parent folder may not exist yet; the file is then written so it exists with a
        // nonzero length for addSavedPage.
        page.getParentFile().mkdirs();
        Files.write(page.toPath(), "<html>kept</html>".getBytes(StandardCharsets.UTF_8));
        SavedPageManager2.getInstance().addSavedPage(new WebView(activity), UUID.randomUUID().toString(),
                System.currentTimeMillis(), page.getPath(), page.length());
        SearchManager.getInstance().add("weather");
        CookieManager.getInstance().setCookie("https://kept.example/", "sid=1");
        // A local file server gives the download something to fetch; it stops only after the
        // download has completed.
        LocalFileServer files = new LocalFileServer().start();
        files.put("/kept.txt", "text/plain", "kept".getBytes(StandardCharsets.UTF_8));
        DownloadItem download = DownloadManager2.getInstance().startDownload(files.getUrl() + "/",
                files.getUrl() + "/kept.txt", "UA", null, "text/plain", 4);
        DownloadsJobsTest.waitFor(download, DownloadStatus.COMPLETED);
        files.stop();

        // Ticks the four boxes given by raw id, one for each store named above.
        clearData(openSettings(activity), 2131558483, 2131558485, 2131558625, 2131558626);

        // The page file is deleted asynchronously, so the test polls for it to disappear.
        waitFor(() -> !page.exists());
        assertTrue(SavedPageManager2.getInstance().rootFolder.getAllChildren().isEmpty());
        assertNull(CookieManager.getInstance().getCookie("https://kept.example/"));
        assertTrue(SearchManager.getInstance().queries.isEmpty());
        // The download leaves the download list, yet its file stays on disk.
        assertFalse(DownloadManager3.getInstance().items.contains(download));
        assertTrue(download.file.exists());
    }

    /** The account row: a signed-out user is signed in, and then the account screen opens. */
    @Test
    public void accountRowSignsInAndOpensTheAccount() throws Exception {
        // Logs out first, with no callback, so the tap starts from a signed-out state.
        LoginManager.getInstance().logout((Runnable) null);
        OperaMainActivity activity = Launcher.startApp();
        SettingsFragment settings = openSettings(activity);
        settings.getView().findViewById(R.id.settings_account_summary).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Idles, then commits pending transactions, so the account fragment is in the container
        // when checked.
        activity.getFragmentManager().executePendingTransactions();
        assertTrue(LoginManager.isLoggedIn());
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.main_fragment_container) instanceof AccountFragment);
    }

    /** With night_mode on from an earlier session, the settings screen is dark and its titles light. */
    @Test
    public void nightModeSettingDarkensTheSettingsScreen() throws Exception {
        // Writes night_mode into the preference store before start, as an earlier session would
        // have.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.opera.android_preferences", 0).edit()
                .putInt("night_mode", 1).commit();
        OperaMainActivity activity = Launcher.startApp();
        try {
            SettingsFragment settings = openSettings(activity);
            View row = settings.getView().findViewById(R.id.settings_font_size);
            // The row's drawable state must include the first state of the night-mode state set.
            assertTrue(contains(row.getDrawableState(), NightModeDrawableStates.NIGHT_MODE_STATE_SET[0]));
            int background = ((GradientDrawable) settings.getView().getBackground().getCurrent()).getColor().getDefaultColor();
            // A luminance below 0.2 counts as a dark background.
            assertTrue(Color.luminance(background) < 0.2f);
            assertTrue(NewsJobsTest.readable(((TextView) row.findViewById(R.id.title)).getCurrentTextColor(), background));
        } finally {
            // Turns night mode off through the settings manager even when an assertion fails.
            SettingsManager.getInstance().setBooleanValue("night_mode", false);
        }
    }

    /**
     * Linear search; an empty array gives false.
     */
    private static boolean contains(int[] states, int state) {
        for (int s : states) {
            if (s == state) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stands in for a proxy or the pushed-content server: keeps the head of each request and
     * answers 404 with a cookie that lasts a year.
     */
    private static final class RecordingServer implements Runnable {
        /**
         * A copy-on-write list, because the server thread appends while the test thread reads in
         * received.
         */
        final List<String> heads = new CopyOnWriteArrayList<String>();
        final ServerSocket socket;

        RecordingServer() throws IOException {
            // Port 0 takes a free port, with a backlog of 50, bound to loopback only; the daemon
            // thread does not keep the JVM alive.
            socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            Thread thread = new Thread(this, "RecordingServer");
            thread.setDaemon(true);
            thread.start();
        }

        @Override
        public void run() {
            // Closing the socket makes accept throw; the catch swallows it and the loop condition
            // then ends the thread.
            while (!socket.isClosed()) {
                try (Socket client = socket.accept()) {
                    // ISO-8859-1 maps each byte to one char, so header bytes pass through
                    // unchanged.
                    BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
                    StringBuilder head = new StringBuilder();
                    // Reads up to the blank line that ends the head, or to end of stream; any body
                    // is left unread.
                    for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                        head.append(line).append('\n');
                    }
                    heads.add(head.toString());
                    SimpleDateFormat format = new SimpleDateFormat("EEE, dd-MMM-yy HH:mm:ss z", Locale.US);
                    format.setTimeZone(TimeZone.getTimeZone("GMT"));
                    // 365 × 86,400,000 ms is 31,536,000,000 ms, beyond int range, so the long
                    // literal keeps the sum from overflowing.
                    String expires = format.format(new Date(System.currentTimeMillis() + 365L * 86400000L));
                    // Every request gets a 404 with an empty body and a year-long cookie;
                    // try-with-resources closes the connection after the write.
                    client.getOutputStream().write(("HTTP/1.1 404 Not Found\r\nSet-Cookie: sid=1; Path=/; Expires="
                            + expires + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n")
                            .getBytes(StandardCharsets.ISO_8859_1));
                } catch (IOException e) {
                    // closed
                }
            }
        }

        /**
         * True if any recorded head contains the text as a substring.
         */
        boolean received(String text) {
            for (String head : heads) {
                if (head.contains(text)) {
                    return true;
                }
            }
            return false;
        }
    }

    /** The pushed-content fetch at start goes through the system's HTTP proxy. */
    @Test
    public void httpClientTakesTheSystemProxy() throws Exception {
        RecordingServer proxy = new RecordingServer();
        // The standard Java proxy properties point plain HTTP at the recording server.
        System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
        System.setProperty("http.proxyPort", String.valueOf(proxy.socket.getLocalPort()));
        try {
            // Resets the resource manager so the start below runs its fetch anew.
            ServicesJobsTest.resetSingleton(ResourceManager.class);
            Launcher.startApp();
            // Through a proxy, the request line carries the absolute URL; the trailing space makes
            // the path end there, before the HTTP version.
            waitFor(() -> proxy.received("GET http://cp.halden.example/OnlineConfig/config.json "));
        } finally {
            // The proxy properties are cleared and the server closed even when the wait fails.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            proxy.socket.close();
        }
    }

    /** A cookie the pushed-content server set is sent again by the fetches of the next start. */
    @Test
    public void pushedContentCookiesSurviveARestartOfTheStore() throws Exception {
        // Clears the cookie store's preferences first, so only a cookie set during this test can
        // be sent later.
        RuntimeEnvironment.getApplication().getSharedPreferences("oupeng_pushedcontent_cookie_store", 0).edit().clear().commit();
        RecordingServer server = new RecordingServer();
        // Points the host at the recording server and keeps the old mapping, which the finally
        // block restores.
        String old = ServicesJobsTest.pointHosts("cp.halden.example=http://"
                + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.socket.getLocalPort());
        try {
            ServicesJobsTest.resetSingleton(ResourceManager.class);
            Launcher.startApp();
            waitFor(() -> server.received("/OnlineConfig/config.json"));
            ResourceManager resources = ResourceManager.getInstance();
            // Waits until the executor has no queued or running fetches, so every cookie change is
            // made before the clock moves.
            waitFor(() -> resources.executor.getQueue().isEmpty() && resources.executor.getActiveCount() == 0);
            // The store writes its cookies three minutes after the last change.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));

            // A new start fetches with new stores, which read what the old ones wrote.
            int before = server.heads.size();
            // A new resource manager builds new stores, which can only know the cookie from what
            // the old ones wrote.
            ServicesJobsTest.resetSingleton(ResourceManager.class);
            Launcher.startApp();
            // Checks the first request head recorded after the restart.
            waitFor(() -> server.heads.size() > before && server.heads.get(before).contains("Cookie: sid=1"));
        } finally {
            ServicesJobsTest.restoreHosts(old);
            server.socket.close();
        }
    }

    /** A settings toggle's track has the off colour while its setting is off, and the on colour once a tap turns it on. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void settingsToggleTrackShowsTheColourOfItsState() throws Exception {
        OperaMainActivity activity = Launcher.startApp();
        // The setting is turned off before the menu builds the toggle.
        SettingsManager.getInstance().setBooleanValue("text_wrap", false);
        MainRoutingJobsTest.openMainMenu(activity);
        View root = activity.getWindow().getDecorView();
        // Measures and lays out the window at 720x1280 so the toggle has a size to draw at.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        View toggle = root.findViewById(R.id.settings_advanced_toggle_2).findViewById(R.id.rounded_toggle_switch_control);
        int on = activity.getResources().getColor(R.color.toggle_switch_on);
        int off = activity.getResources().getColor(R.color.toggle_switch_off);
        // While off, the track shows the off colour and not a single pixel of the on colour.
        assertTrue(pixels(toggle, off) > 0 && pixels(toggle, on) == 0);

        toggle.performClick();
        // Two seconds of looper time pass before the track is drawn again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(SettingsManager.getInstance().getBooleanValue("text_wrap"));
        assertTrue(pixels(toggle, on) > 0 && pixels(toggle, off) == 0);
    }

    /** How many of the view's drawn pixels have the colour. */
    private static int pixels(View view, int colour) {
        // A bitmap the size of the view; createBitmap throws for a zero width or height, so the
        // view must already be laid out.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // Only exact ARGB matches count; pixels that blend the colour with others are not
                // counted.
                count += bitmap.getPixel(x, y) == colour ? 1 : 0;
            }
        }
        return count;
    }

    /** Taps the option with the given text in the choice dialog that a settings row opened. */
    private static void choose(OperaMainActivity activity, int text) {
        // Idles so the dialog is shown, then finds it by the tag dialog.
        shadowOf(Looper.getMainLooper()).idle();
        ChoiceDialog dialog = (ChoiceDialog) activity.getFragmentManager().findFragmentByTag("dialog");
        // Finds the radio button whose text equals the given string and clicks it, then idles so
        // the choice takes effect.
        NewsJobsTest.find(dialog.getDialog().getWindow().getDecorView(), v -> v instanceof android.widget.RadioButton
                && activity.getString(text).equals(((TextView) v).getText().toString())).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Screen rotation: the row opens its choices, and tapping Landscape turns the activity and keeps the choice. */
    @Test
    public void screenRotationChoiceTurnsTheActivity() throws Exception {
        OperaMainActivity activity = Launcher.startApp();
        // Starts from follow-system, and the finally block puts that value back.
        SettingsManager.getInstance().setIntValue("screen_rotation", ScreenRotation.SCREEN_ROTATION_FOLLOW_SYSTEM.ordinal());
        try {
            SettingsFragment settings = openSettings(activity);
            settings.listView.setSelection(SectionType.ADVANCED.ordinal());
            shadowOf(Looper.getMainLooper()).idle();
            settings.getView().findViewById(R.id.settings_screen_rotation).performClick();
            choose(activity, R.string.screen_rotation_landscape);
            assertEquals(ScreenRotation.SCREEN_ROTATION_FORCE_LANDSCAPE, SettingsManager.getInstance().getScreenRotation());
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        } finally {
            SettingsManager.getInstance().setIntValue("screen_rotation", ScreenRotation.SCREEN_ROTATION_FOLLOW_SYSTEM.ordinal());
        }
    }

    /** The action bar's bottom edge in a 720x1280 window. */
    private static int actionBarBottom(OperaMainActivity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        // Lays out the window at 720x1280 so getBottom gives a real position.
        root.layout(0, 0, 720, 1280);
        return activity.findViewById(R.id.action_bar).getBottom();
    }

    /** Navigation bar: choosing Bottom moves the action bar to the bottom edge, and it stays there after a restart. */
    @Test
    public void navigationBarChoiceMovesTheActionBarToTheBottom() throws Exception {
        OperaMainActivity activity = Launcher.startApp();
        // Starts from placement 0, and the finally block puts that value back.
        SettingsManager.getInstance().setIntValue("navigation_bar_placement", 0);
        try {
            // A bottom edge above 640, half of 1280, puts the bar in the upper half.
            assertTrue(actionBarBottom(activity) < 640);
            openSettings(activity).getView().findViewById(R.id.settings_navigation_bar_placement).performClick();
            choose(activity, R.string.navigation_bar_bottom);
            // A bottom edge of 1280 is the window's bottom edge.
            assertEquals(1280, actionBarBottom(activity));
            activity.finish();
            // A fresh start after finish must read the stored placement and keep the bar at the
            // bottom.
            assertEquals(1280, actionBarBottom(Launcher.startApp()));
        } finally {
            SettingsManager.getInstance().setIntValue("navigation_bar_placement", 0);
        }
    }
}
