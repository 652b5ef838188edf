package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.webkit.WebView;

import com.opera.android.Launcher;
import com.opera.android.OperaMainActivity;
import com.opera.android.R;
import com.opera.android.downloads.NewDownloadTip;
import com.opera.android.browser.webview.downloads.DownloadService;
import com.opera.android.settings.SettingsManager;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Random;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The download jobs, each from the app's start: the launcher starts the main activity, the
 * download service is created as the system creates it and bound by the app's download client,
 * and files come from a loopback server started here.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadsJobsTest {
    /** While offline is set, the connection of a request for a file not served yet drops. */
    private final LocalFileServer server = new LocalFileServer() {
        @Override
        protected Reply answer(String method, String path, java.util.Map<String, String> headers, byte[] body) {
            if (offline) {
                throw new IllegalStateException("the connection dropped");
            }
            return super.answer(method, path, headers, body);
        }
    };
    volatile boolean offline;
    /* The activity whose tab shows the file server's page */
    private OperaMainActivity pageShownIn;
    static DownloadService service;

    /* The update server of an upgrade test */
    private LocalUpdateServer updates;

    @After
    public void stopServer() throws Exception {
        server.stop();
        if (updates != null) {
            System.clearProperty("app.server.hosts");
            updates.stop();
            setStatic(AppConfig.class, "instance", null); // the next start reads its own engine
        }
    }

    /** An attachment goes straight to the service; a video asks first, and "download" fetches it. */
    @Test
    public void pageDownloadsAttachmentsAndConfirmedVideos() throws Exception {
        byte[] zip = bytes(5000);
        byte[] video = bytes(7000);
        server.start().put("/file.zip", "application/zip", zip);
        server.put("/clip.mp4", "video/mp4", video);
        OperaMainActivity activity = startApp();
        SearchJobsTest.go(activity, server.getUrl() + "/page.html");
        WebView webView = webViewOf(activity);

        shadowOf(webView).getDownloadListener().onDownloadStart(server.getUrl() + "/file.zip", "UA",
                "attachment; filename=file.zip", "application/zip", zip.length);
        DownloadItem first = lastItem();
        waitFor(first, DownloadStatus.COMPLETED);
        assertArrayEquals(zip, Files.readAllBytes(first.file.toPath()));

        shadowOf(webView).getDownloadListener().onDownloadStart(server.getUrl() + "/clip.mp4", "UA",
                null, "video/mp4", video.length);
        idle();
        assertEquals(1, DownloadManager3.getInstance().items.size());
        clickPositive(ShadowDialog.getLatestDialog());
        DownloadItem second = lastItem();
        waitFor(second, DownloadStatus.COMPLETED);
        assertArrayEquals(video, Files.readAllBytes(second.file.toPath()));
        assertEquals(server.getUrl() + "/page.html", ((DownloadTask) second).task.referrer);
    }

    /**
     * On wifi a large file comes in three ranges; a pause holds it, a resume finishes it, the
     * state is saved and a restarted service reads it back.
     */
    @Test
    public void serviceDownloadsInRangesPausesResumesAndRestores() throws Exception {
        byte[] body = bytes(3 << 19);
        server.start().put("/big.bin", "application/octet-stream", body);
        server.hold = new java.util.concurrent.CountDownLatch(1);
        OperaMainActivity activity = startApp();
        DownloadItem item = download(activity, "/big.bin", "application/octet-stream", body.length);
        waitForProgress(item);
        openDownloads(activity);
        tapRow(activity, item);
        waitFor(item, DownloadStatus.PAUSED);
        release();
        tapRow(activity, item);
        waitFor(item, DownloadStatus.COMPLETED);

        assertArrayEquals(body, Files.readAllBytes(item.file.toPath()));
        int ranged = 0;
        for (String request : server.requests) {
            ranged += request.contains("bytes=") ? 1 : 0;
        }
        assertTrue(server.requests.toString(), ranged >= 2);
        settle(); // the service writes its state shortly after the last change
        DownloadService restarted = Robolectric.buildService(DownloadService.class, null)
                .create().startCommand(0, 1).get();
        DownloadTask2 restored = (DownloadTask2) DownloadService.getDownloads(restarted)
                .get(((DownloadTask) item).task.id);
        assertEquals(DownloadStatus.COMPLETED, restored.getStatus());
    }

    /**
     * The notification shows the file's name, its progress and a button, which pauses and resumes
     * the download; when it is done, tapping the notification opens the file.
     */
    @Test
    public void notificationButtonPausesAndResumesThenOpensFile() throws Exception {
        byte[] body = bytes(40 << 10);
        server.start().put("/doc.pdf", "application/pdf", body);
        server.hold = new java.util.concurrent.CountDownLatch(1);
        DownloadItem item = download(startApp(), "/doc.pdf", "application/pdf", body.length);
        waitForProgress(item);
        int id = ((DownloadTask) item).task.id;
        waitUntil(() -> ((android.widget.ProgressBar) notificationView(id).findViewById(R.id.download_notification_progress)).getProgress() > 0);
        assertEquals("doc.pdf", ((TextView) notificationView(id).findViewById(R.id.download_notification_title)).getText().toString());
        assertTrue(notificationView(id).findViewById(R.id.download_notification_button).performClick());
        waitFor(item, DownloadStatus.PAUSED);
        release();
        assertTrue(notificationView(id).findViewById(R.id.download_notification_button).performClick());
        waitFor(item, DownloadStatus.COMPLETED);

        Notification shown = notification(id);
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(item.file.getPath(), open.getData().getPath());
    }

    /**
     * A download whose connection dropped waits; it resumes when the network comes back, but only
     * on wifi.
     */
    @Test
    public void waitingDownloadResumesWhenWifiReturns() throws Exception {
        byte[] body = bytes(3000);
        server.start();
        offline = true;
        DownloadItem item = download(startApp(), "/song.mp3", "audio/mpeg", body.length);
        waitFor(item, DownloadStatus.PAUSED);
        offline = false;
        server.put("/song.mp3", "audio/mpeg", body);
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        RuntimeEnvironment.getApplication().sendBroadcast(change);
        settle();
        assertEquals(DownloadStatus.PAUSED, item.getState());

        setNetwork(ConnectivityManager.TYPE_WIFI);
        RuntimeEnvironment.getApplication().sendBroadcast(change);
        waitFor(item, DownloadStatus.COMPLETED);
        assertArrayEquals(body, Files.readAllBytes(item.file.toPath()));
    }

    /** A magnet link asks first, then goes to the installed external downloader. */
    @Test
    public void magnetLinkIsHandedToTheExternalDownloader() throws Exception {
        OperaMainActivity activity = startApp();
        android.content.pm.PackageInfo thunder = new android.content.pm.PackageInfo();
        thunder.packageName = "com.xunlei.downloadprovider";
        shadowOf(activity.getPackageManager()).installPackage(thunder);
        String magnet = "magnet:?xt=urn:btih:0123456789abcdef0123456789abcdef01234567";
        // A magnet link in a page is clicked.
        BrowserJobsTest.open(activity, "http://example.com/", "Links");
        assertTrue(BrowserJobsTest.click(webViewOf(activity), magnet));
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ThunderDownloadDialog);
        clickPositive(dialog);
        Intent handed = shadowOf(activity).getNextStartedActivity();
        assertEquals(magnet, handed.getDataString());
        assertEquals("com.xunlei.downloadprovider", handed.getPackage());
    }

    /**
     * At start the app asks the update server; an offered APK is fetched when the user takes it
     * and then handed to the system's installer. The server's notification type decides whether
     * the about screen's panel shows the auto-download switch: an offer without that bit shows
     * only the download button.
     */
    @Test
    public void upgradeCheckDownloadsTheOfferedApkAndInstallsIt() throws Exception {
        byte[] apk = bytes(20000);
        updateServer().offer(1, "99.0", "browser-99.apk", apk, "Faster pages");
        OperaMainActivity activity = startApp();
        waitUntil(() -> offered("99.0"));
        assertEquals("auto", new JSONObject(updates.checks.get(0)).getString("upgrade_type"));

        openAbout(activity);
        assertEquals("Download", ((TextView) activity.findViewById(R.id.upgrade_app_ready_text)).getText().toString());
        assertTrue(activity.findViewById(R.id.upgrade_app_ready_button).isShown());
        assertTrue(!activity.findViewById(R.id.upgrade_auto_download_wifi).isShown());
        activity.findViewById(R.id.upgrade_app_ready_button).performClick();
        assertArrayEquals(apk, installed());
    }

    /**
     * An offer that the server marks for automatic download is fetched at the check on Wi-Fi; it
     * pauses each time the phone moves to mobile data and goes on when Wi-Fi is back, and when it
     * is done a dialog asks to install it.
     */
    @Test
    public void wifiAutoDownloadPausesOnMobileDataAndAsksToInstallWhenDone() throws Exception {
        byte[] apk = bytes(40 << 10);
        updateServer().offer(1, "99.2", "browser-99.2.apk", apk, "Fetched on Wi-Fi");
        updates.autoDownload = true;
        updates.hold = new java.util.concurrent.CountDownLatch(1);
        startApp();
        UpgradeManager upgrades = UpgradeManager.getInstance();
        waitUntil(() -> upgrades.currentUpgrade != null && upgrades.currentUpgrade.session.getDownloadedBytes() > 0);
        assertEquals(UpgradeState.WIFI_AUTO_DOWNLOADING, UpgradePanel.getInstance().state);

        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        RuntimeEnvironment.getApplication().sendBroadcast(change);
        idle();
        assertEquals(2, upgrades.currentUpgrade.status); // paused
        long fetched = upgrades.currentUpgrade.session.getDownloadedBytes();
        updates.hold.countDown();
        updates.hold = null;
        settle();
        assertEquals(fetched, upgrades.currentUpgrade.session.getDownloadedBytes());

        // Resumed on Wi-Fi, it pauses again on a second move to mobile data.
        updates.delayPerKbMs = 100;
        setNetwork(ConnectivityManager.TYPE_WIFI);
        RuntimeEnvironment.getApplication().sendBroadcast(change);
        waitUntil(() -> upgrades.currentUpgrade.session.getDownloadedBytes() > fetched);
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        RuntimeEnvironment.getApplication().sendBroadcast(change);
        settle();
        long resumed = upgrades.currentUpgrade.session.getDownloadedBytes();
        settle();
        assertEquals(resumed, upgrades.currentUpgrade.session.getDownloadedBytes());
        updates.delayPerKbMs = 0;

        setNetwork(ConnectivityManager.TYPE_WIFI);
        RuntimeEnvironment.getApplication().sendBroadcast(change);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof SettingsDialog && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(updates.requests.toString(), updates.requests.toString().contains("GET /files/browser-99.2.apk bytes="));
        SettingsDialog dialog = (SettingsDialog) ShadowDialog.getLatestDialog();
        assertEquals("Install", ((TextView) dialog.findViewById(2131559047)).getText().toString());
        clickPositive(dialog);
        assertArrayEquals(apk, installed());
    }

    /**
     * With the panel bit, the about screen's panel shows the switch of automatic downloads on
     * Wi-Fi; turned off, the next start's check offers an update that the server marks for
     * automatic download instead of fetching it.
     */
    @Test
    public void autoDownloadSwitchTurnedOffLeavesTheNextOfferToTheUser() throws Exception {
        updateServer().offer(1, "99.4", "browser-99.4.apk", bytes(1000), "Asked");
        updates.notificationType = 2;
        OperaMainActivity activity = startApp();
        waitUntil(() -> offered("99.4"));
        openAbout(activity);
        View row = activity.findViewById(R.id.upgrade_auto_download_wifi);
        assertTrue(row.isShown());
        assertTrue(((com.opera.android.custom_views.RoundedToggleSwitch) row.findViewById(R.id.rounded_toggle_switch_control)).checked);
        row.findViewById(R.id.rounded_toggle_switch_control).performClick();
        assertTrue(!SettingsManager.getInstance().getBooleanValue("wifi_auto_update"));

        updates.autoDownload = true;
        newProcess();
        startApp();
        waitUntil(() -> offered("99.4"));
        assertEquals(2, updates.checks.size());
        assertTrue(!updates.requests.toString().contains("/files/"));
    }

    /**
     * An engine offer whose notification type asks at once opens a dialog at the check; its
     * button fetches the engine and installs it, and the app asks to be restarted.
     */
    @Test
    public void engineOfferedAtTheCheckIsInstalledFromItsDialog() throws Exception {
        File libDir = installEngine();
        byte[] lib = bytes(900);
        byte[] pak = bytes(1000);
        updateServer().offer(2, "8.0", "core-8.zip", zip("libopera.so", lib, "opera.pak", pak), "New engine");
        updates.coreId = "core-8";
        updates.notificationType = 4;
        startApp();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof SettingsDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.upgrade_new_version_title) + " v8.0",
                shadowOf(ShadowDialog.getLatestDialog()).getTitle().toString());
        clickPositive(ShadowDialog.getLatestDialog());
        waitUntil(() -> UpgradePanel.getInstance().state == UpgradeState.NEED_RELAUNCH);
        assertArrayEquals(lib, Files.readAllBytes(new File(libDir, "libopera.so").toPath()));
        assertArrayEquals(pak, Files.readAllBytes(new File(libDir, "opera.pak").toPath()));
    }

    /**
     * An app update offered with an engine patch is fetched as one full file that holds both: the
     * patch is checked and its files staged beside the engine, then the app goes to the installer.
     */
    @Test
    public void appUpdateWithAnEnginePatchIsFetchedAsOneFullFile() throws Exception {
        File libDir = installEngine();
        byte[] lib = bytes(900);
        byte[] pak = bytes(1000);
        byte[] apk = bytes(3000);
        byte[] patch = enginePatch(lib, pak);
        updateServer().offer(1, "99.5", "browser-99.5.apk", apk, "App and engine");
        updates.offer(3, "8.0", "core-8.zip", patch, "App and engine");
        updates.coreId = "core-8";
        updates.offerFullFile("full-99.5.zip", zip("browser-99.5.apk", apk, "core-8.zip", patch));
        OperaMainActivity activity = startApp();
        waitUntil(() -> offered("99.5"));
        openAbout(activity);
        activity.findViewById(R.id.upgrade_app_ready_button).performClick();
        assertArrayEquals(apk, installed());
        assertTrue(updates.requests.toString(), updates.requests.contains("GET /files/full-99.5.zip"));
        assertArrayEquals(lib, Files.readAllBytes(new File(libDir, "libopera.so.pre").toPath()));
        assertEquals(new ExpectedLibsInfo("core-8", android.os.Build.CPU_ABI, 8, md5(lib), md5(pak)).toJson(),
                ExpectedLibsInfo.parseJson(new String(Files.readAllBytes(new File(libDir, "preinstalled_libs.json").toPath()), "UTF-8")).toJson());
    }

    /**
     * The floating tip shows the running download's progress as its ring, and the count when
     * two run; the same file downloaded again gets a name of its own.
     */
    @Test
    public void downloadTipFollowsRunningDownloads() throws Exception {
        NewDownloadTip.hide(); // an activity of an earlier test in this JVM may still hold it
        byte[] body = bytes(300 << 10);
        server.start().put("/a.bin", "application/octet-stream", body);
        server.hold = new java.util.concurrent.CountDownLatch(1);
        OperaMainActivity activity = startApp();
        DownloadItem first = download(activity, "/a.bin", "application/octet-stream", body.length);
        waitForProgress(first);
        idle();
        RingProgressView tip = NewDownloadTip.getContentView();
        assertEquals(activity.findViewById(R.id.download_tip_container), tip.getParent());
        assertTrue((Float) field(tip, "sweepAngle") > 0);

        // The same file again: its name is taken, so it gets "(1)".
        DownloadItem second = download(activity, "/a.bin", "application/octet-stream", body.length);
        assertEquals("a(1).bin", second.file.getName());
        assertEquals("2", field(tip, "text"));
        assertEquals(true, field(tip, "showText"));
        release(); // no held download runs on into the next test
        waitFor(first, DownloadStatus.COMPLETED);
        waitFor(second, DownloadStatus.COMPLETED);
    }

    /**
     * The downloads screen lists a finished download in its section; its edit button, "select all"
     * and the clear dialog with "delete files" checked remove it with its file, and edit mode ends.
     */
    @Test
    public void downloadsScreenClearsSelectedDownloadsWithTheirFiles() throws Exception {
        byte[] body = bytes(2000);
        server.start().put("/done.txt", "text/plain", body);
        OperaMainActivity activity = startApp();
        DownloadItem item = download(activity, "/done.txt", "text/plain", body.length);
        waitFor(item, DownloadStatus.COMPLETED);

        openDownloads(activity);
        DownloadsSectionView downloaded = (DownloadsSectionView) activity.findViewById(R.id.downloaded_section);
        assertEquals(1, downloaded.getItemCount());
        activity.findViewById(R.id.downloads_edit_button).performClick();
        activity.findViewById(R.id.downloads_select_all_button).performClick();
        assertEquals(1, downloaded.getSelectedCount());
        activity.findViewById(R.id.downloads_clear_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((android.widget.CheckBox) dialog.findViewById(R.id.settings_checkbox)).setChecked(true);
        clickPositive(dialog);
        waitUntil(() -> !item.file.exists());
        assertEquals(0, downloaded.getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.downloads_clear_button).getVisibility());
    }

    /**
     * At start the app reads the plugin manifest from the plugin server; opening a listed plugin
     * shows its download panel and fetches it, and an APK that is not signed like the app is not
     * installed.
     */
    @Test
    public void pluginIsListedFetchedAndRejectedWhenNotSigned() throws Exception {
        LocalPluginServer plugins = new LocalPluginServer();
        plugins.start();
        byte[] apk = bytes(4000);
        plugins.offer("sharer.apk", "action://sharer", apk, 1);
        System.setProperty("app.server.hosts", "plugins.example=" + plugins.getUrl());
        // The device's internal storage (the manifest is only asked for when it has a size).
        org.robolectric.shadows.ShadowStatFs.registerStats(
                android.os.Environment.getDataDirectory(), 1 << 20, 1 << 19, 1 << 19);
        try {
            OperaMainActivity activity = startApp();
            PluginRegistry registry = PluginHost.getInstance().registry;
            waitUntil(() -> registry.findPlugin("action://sharer") != null);
            PluginLoader plugin = registry.findPlugin("action://sharer");
            assertEquals(PluginState.REMOTE, plugin.state);

            // Its pushed tile on the speed dial, tapped.
            AppEnvironment.insertPushedFavorite(-1, -1, 9004, "Sharer", "action://sharer", null, null);
            FavoritesJobsTest.layout(activity);
            FavoritesJobsTest.tap(FavoritesJobsTest.cell((android.view.ViewGroup) activity.findViewById(R.id.card_pager), "Sharer"));
            idle();
            assertTrue(activity.getFragmentManager().findFragmentById(R.id.content_light)
                    instanceof PluginDownloadFragment);
            waitUntil(() -> plugins.requests.contains("GET /plugins/sharer.apk"));
            settle();
            assertTrue(!new File(PluginHost.pluginDir, "sharer.apk").exists());
            assertEquals(PluginState.REMOTE, plugin.state);
        } finally {
            System.clearProperty("app.server.hosts");
            plugins.stop();
        }
    }

    /**
     * After a restart, the first contact with the download service finds a waiting download and
     * asks whether to continue; "continue" finishes it.
     */
    @Test
    public void waitingDownloadIsOfferedToContinueAfterRestart() throws Exception {
        byte[] body = bytes(3000);
        server.start().put("/next.txt", "text/plain", bytes(10));
        offline = true;
        DownloadItem waiting = download(startApp(), "/movie.zip", "application/zip", body.length);
        waitFor(waiting, DownloadStatus.PAUSED);
        settle(); // the service writes its state
        offline = false;
        server.put("/movie.zip", "application/zip", body);

        // The app and its download service start again; the first download of this start asks.
        download(startApp(), "/next.txt", "text/plain", 10);
        waitUntil(() -> DownloadManager3.getInstance().items.size() == 2);
        DownloadItem restored = DownloadManager3.getInstance().items.get(1);
        assertEquals(waiting.file, restored.file);
        assertEquals(DownloadStatus.PAUSED, restored.getState());
        clickPositive(ShadowDialog.getLatestDialog());
        waitFor(restored, DownloadStatus.COMPLETED);
        assertArrayEquals(body, Files.readAllBytes(restored.file.toPath()));
    }

    /**
     * A site added to the speed dial (its address typed in the add-favorite screen) gets its icon
     * from the icon server; a failed fetch is tried again ten seconds later.
     */
    @Test
    public void speedDialIconIsFetchedAgainAfterAFailure() throws Exception {
        server.start();
        System.setProperty("app.server.hosts", "icons.example=" + server.getUrl());
        try {
            OperaMainActivity activity = startApp();
            String url = "http://retry" + System.nanoTime() + ".example/news/today.html";
            FavoritesJobsTest.layout(activity);
            FavoritesJobsTest.tap(FavoritesJobsTest.cell((android.view.ViewGroup) activity.findViewById(R.id.card_pager),
                    activity.getString(R.string.main_menu_favorites)));
            idle();
            activity.findViewById(R.id.add_favorite_open_favorites).performClick();
            idle();
            View field = NewsJobsTest.find(activity.getWindow().getDecorView(), android.widget.AutoCompleteTextView.class::isInstance);
            ((android.widget.EditText) field).setText(url);
            View input = (View) field.getParent();
            ((android.widget.EditText) NewsJobsTest.find(input, v -> v instanceof android.widget.EditText
                    && !(v instanceof android.widget.AutoCompleteTextView))).setText("Site");
            NewsJobsTest.find(input, android.widget.Button.class::isInstance).performClick();
            waitUntil(() -> server.requests.size() == 1); // answered 404: nothing served there yet
            String path = server.requests.get(0).split(" ")[1];
            byte[] png = bytes(300);
            server.put(path, "image/png", png);
            settle();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
            int id = PushedFavoriteManager.getInstance().findByUrl(url).getId();
            File icon = new File(FavoriteStore.filesDirPath, "favorite_IMG_" + id);
            waitUntil(() -> icon.length() == png.length);
            assertEquals(2, server.requests.size());
        } finally {
            System.clearProperty("app.server.hosts");
        }
    }

    /** A download the server refuses fails; once the file is there, a tap on its row fetches it. */
    @Test
    public void failedDownloadIsRetried() throws Exception {
        server.start();
        OperaMainActivity activity = startApp();
        DownloadItem item = download(activity, "/later.bin", "application/octet-stream", 0);
        waitFor(item, DownloadStatus.FAILED);
        byte[] body = bytes(5000);
        server.put("/later.bin", "application/octet-stream", body);
        openDownloads(activity);
        tapRow(activity, item);
        waitFor(item, DownloadStatus.COMPLETED);
        assertArrayEquals(body, Files.readAllBytes(item.file.toPath()));
    }

    /**
     * An APK that is not a valid package is broken; a tap on its row drops it with its data and
     * downloads it again from the beginning.
     */
    @Test
    public void brokenDownloadStartsAgain() throws Exception {
        byte[] body = bytes(3000);
        server.start().put("/app.apk", "application/vnd.android.package-archive", body);
        OperaMainActivity activity = startApp();
        DownloadItem item = download(activity, "/app.apk", "application/vnd.android.package-archive", body.length);
        waitFor(item, DownloadStatus.FILE_BROKEN);
        openDownloads(activity);
        tapRow(activity, item);
        assertTrue(!DownloadManager3.getInstance().items.contains(item));
        waitFor(lastItem(), DownloadStatus.FILE_BROKEN);
        assertEquals(2, server.requests.size());
    }

    /**
     * An APK download that keeps failing (tried again three times, three seconds apart) offers a
     * retry, which asks the update server again.
     */
    @Test
    public void failedUpgradeDownloadOffersRetryThatChecksAgain() throws Exception {
        updateServer().offer(1, "98.0", "gone.apk", bytes(1000), "Gone");
        updates.remove("/files/gone.apk");
        OperaMainActivity activity = startApp();
        waitUntil(() -> offered("98.0"));
        openAbout(activity);
        activity.findViewById(R.id.upgrade_app_ready_button).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof SettingsDialog
                && ShadowDialog.getLatestDialog().isShowing());
        clickPositive(ShadowDialog.getLatestDialog());
        waitUntil(() -> updates.checks.size() == 2);
        assertEquals("manual", new JSONObject(updates.checks.get(1)).getString("upgrade_type"));
    }

    /**
     * A pushed message with a picture: the push service's ping announces it, the message is
     * fetched, its picture is downloaded from the address the message gives, and the
     * notification shown on unlock carries it.
     */
    @Test
    public void pushedMessagePictureIsDownloadedForItsNotification() throws Exception {
        LocalPushServer push = new LocalPushServer().start();
        push.messageId = (int) (System.nanoTime() & 0xffffff) + 1;
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        android.graphics.Bitmap.createBitmap(40, 20, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        float density = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
        String size = (int) (342 * density + 0.5) + "/" + (int) (132 * density + 0.5);
        server.start().put("/img/" + size + "/poster.png", "image/png", png.toByteArray());
        long now = System.currentTimeMillis() / 1000;
        server.put("/" + push.messageId + ".json", "application/json", ("{\"version\":3,\"image_prefix\":\""
                + server.getUrl() + "/img/\",\"list\":[{\"id\":\"p9\",\"type\":\"notification\","
                + "\"layout\":\"poster\",\"title\":\"Pictured\",\"show_target\":2,\"image_path\":\"poster.png\","
                + "\"event\":{\"after\":" + (now - 60) + ",\"before\":" + (now + 3600) + "}}]}").getBytes("UTF-8"));
        LocalContentServer content = ServicesJobsTest.pushChannelConfig();
        System.setProperty("app.server.hosts", "messages.example=" + server.getUrl() + ",cp.halden.example=" + content.getUrl());
        try {
            Application app = ServicesJobsTest.startAppAndDaemon();
            MessageSyncController.getInstance().manager = null; // made again for this app
            org.robolectric.android.controller.ServiceController<com.opera.android.pushsdk.PushService> pushService =
                    ServicesJobsTest.startPushService(app);
            PushPrefs.getInstance().setMtdServerIp(push.getHost(), 600000);
            pushService.startCommand(0, 1);
            File picture = new File(app.getDir("push_messages", 0), "poster.png");
            waitUntil(() -> picture.length() == png.size() && MessageSyncController.getInstance().retrieveTask == null);
            app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
            idle();
            NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification shown = shadowOf(nm).getAllNotifications().get(0);
            assertEquals("Pictured", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
            assertNotNull(shown.extras.getParcelable(Notification.EXTRA_PICTURE));
        } finally {
            System.clearProperty("app.server.hosts");
            push.stop();
            content.stop();
            PushPrefs.getInstance().putLong("sid", 0L); // the next test's push service registers anew
        }
    }

    /**
     * With an engine installed, the check at start names it; the offered engine patch is fetched
     * when the user takes it, its files are checked against the patch list's MD5s and staged in
     * the engine's folders, and the app asks to be restarted.
     */
    @Test
    public void enginePatchIsFetchedCheckedAndStaged() throws Exception {
        File libDir = installEngine();
        byte[] lib = bytes(900);
        byte[] pak = bytes(1000);
        updateServer().offer(3, "8.0", "core-8.zip", enginePatch(lib, pak), "New engine");
        OperaMainActivity activity = startApp();
        waitUntil(() -> UpgradePanel.getInstance().state == UpgradeState.NEW_CORE_AVAIL);
        assertEquals("core-7", new JSONObject(updates.checks.get(0)).getString("core_id"));

        openAbout(activity);
        activity.findViewById(R.id.upgrade_core_ready_button).performClick();
        clickPositive(ShadowDialog.getLatestDialog());
        waitUntil(() -> UpgradePanel.getInstance().state == UpgradeState.NEED_RELAUNCH);
        assertArrayEquals(lib, Files.readAllBytes(new File(libDir, "libopera.so").toPath()));
        assertArrayEquals(pak, Files.readAllBytes(new File(libDir.getParentFile(), "opera.pak").toPath()));
        // The engine record that the next start reads names the installed engine.
        assertEquals(new ExpectedLibsInfo("core-7", android.os.Build.CPU_ABI, 8, md5(lib), md5(pak)).toJson(),
                ExpectedLibsInfo.parseJson(new String(Files.readAllBytes(new File(libDir, "libs.json").toPath()), "UTF-8")).toJson());
    }

    // Helpers.

    /**
     * The page's link to path (on the file server) is a download: the engine hands it to the
     * page's download listener. The page is opened by typing its address first.
     */
    private DownloadItem download(OperaMainActivity activity, String path, String type, long length) {
        String page = server.getUrl() + "/";
        if (pageShownIn != activity) {
            SearchJobsTest.go(activity, page);
            pageShownIn = activity;
        }
        shadowOf(webViewOf(activity)).getDownloadListener().onDownloadStart(page.substring(0, page.length() - 1) + path,
                "UA", "attachment", type, length);
        idle();
        return lastItem();
    }

    /** Opens the downloads screen from the speed dial's downloads tile. */
    static void openDownloads(OperaMainActivity activity) throws Exception {
        AppEnvironment.insertPushedFavorite(-1, -1, 9005, "Downloads", "action://download", null, null);
        FavoritesJobsTest.layout(activity);
        FavoritesJobsTest.tap(FavoritesJobsTest.cell((android.view.ViewGroup) activity.findViewById(R.id.card_pager), "Downloads"));
        idle();
    }

    /** Taps the downloads screen's row of item. */
    static void tapRow(OperaMainActivity activity, DownloadItem item) {
        View name = NewsJobsTest.findText(activity.findViewById(R.id.main_fragment_container), item.file.getName());
        ((View) name.getParent().getParent()).performClick();
        idle();
    }

    /**
     * Opens the about screen as a user does: a tap beside the address field's suggestions opens
     * the main menu (the settings screen), whose "about" row, at its end, opens it.
     */
    static void openAbout(OperaMainActivity activity) {
        SearchJobsTest.type((android.widget.EditText) activity.findViewById(R.id.url_edit), "about");
        View list = activity.mOmniboxDropdown.popup.listView;
        long now = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        idle();
        android.widget.ListView rows = (android.widget.ListView) activity.findViewById(R.id.settings_list);
        rows.setSelection(rows.getCount() - 1); // scrolled down to the help section
        idle();
        activity.findViewById(R.id.settings_about).performClick();
        idle();
    }

    /**
     * Whether the panel offers this app version. The upgrade manager and panel live as long as
     * the process, so an earlier test's offer may still be there: the version tells them apart.
     */
    static boolean offered(String version) {
        UpgradeRecord pending = UpgradeManager.getInstance().pendingUpgrade;
        return UpgradePanel.getInstance().state == UpgradeState.NEW_APP_AVAIL && pending != null
                && version.equals(pending.newAppVersion);
    }

    /**
     * Starts the update server that the start's check reaches. The upgrade manager and panel and the
     * app's receivers (which hand network changes on) live as long as the process, and the engine
     * is read once per process: they are made anew, as a new process makes them.
     */
    private LocalUpdateServer updateServer() throws Exception {
        updates = new LocalUpdateServer();
        updates.start();
        System.setProperty("app.server.hosts", "update1.next.vendor.example=" + updates.getUrl());
        newProcess();
        return updates;
    }

    static void newProcess() throws Exception {
        AppEnvironment2.setAppContext(RuntimeEnvironment.getApplication());
        setStatic(AppConfig.class, "instance", null);
        setStatic(UpgradePanel.class, "instance", null);
        ReceiverManager.instance = new ReceiverManager();
        java.lang.reflect.Constructor<UpgradeManager> create = UpgradeManager.class.getDeclaredConstructor();
        create.setAccessible(true);
        setStatic(UpgradeManager.class, "instance", create.newInstance());
    }

    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** The engine an earlier install left: core-7, version 7, its files and their record. */
    static File installEngine() throws Exception {
        File libDir = new File(RuntimeEnvironment.getApplication().getDir("core", Context.MODE_PRIVATE), "lib");
        libDir.mkdirs();
        Files.write(new File(libDir, "libopera.so").toPath(), bytes(700));
        Files.write(new File(libDir, "opera.pak").toPath(), bytes(800));
        Files.write(new File(libDir, "libs.json").toPath(), new ExpectedLibsInfo("core-7",
                android.os.Build.CPU_ABI, 7, md5(bytes(700)), md5(bytes(800))).toJson().getBytes("UTF-8"));
        return libDir;
    }

    /** A patch of that engine to version 8 that brings these files whole, with its list. */
    static byte[] enginePatch(byte[] lib, byte[] pak) throws Exception {
        JSONObject list = new JSONObject().put("version", 8).put("patchfiles", new org.json.JSONArray()
                .put(new JSONObject().put("name", "libopera.so").put("md5", md5(lib))
                        .put("oldfilemd5", md5(bytes(700))).put("newfilemd5", md5(lib)))
                .put(new JSONObject().put("name", "opera.pak").put("md5", md5(pak))
                        .put("oldfilemd5", md5(bytes(800))).put("newfilemd5", md5(pak))));
        return zip("library.json", list.toString().getBytes("UTF-8"), "libopera.so.patch", lib, "opera.pak.patch", pak);
    }

    /** A zip of the given names and contents, in turn. */
    static byte[] zip(Object... entries) throws Exception {
        java.io.ByteArrayOutputStream zip = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(zip)) {
            for (int i = 0; i < entries.length; i += 2) {
                out.putNextEntry(new java.util.zip.ZipEntry((String) entries[i]));
                out.write((byte[]) entries[i + 1]);
            }
        }
        return zip.toByteArray();
    }

    /** The package that the app hands to the system's installer, once it does. */
    static byte[] installed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        return Files.readAllBytes(new File(install.getData().getPath()).toPath());
    }

    /** Lets the server's held bodies go on, and holds no later ones. */
    private void release() {
        java.util.concurrent.CountDownLatch latch = server.hold;
        server.hold = null;
        if (latch != null) {
            latch.countDown();
        }
    }

    /** The notification that the download of this id shows. */
    static Notification notification(int id) throws Exception {
        Field field = DownloadNotifier.class.getDeclaredField("notificationManager");
        field.setAccessible(true);
        return shadowOf((NotificationManager) field.get(null)).getNotification(id);
    }

    /** The notification's own view, as the system's notification shade shows it. */
    static View notificationView(int id) {
        try {
            return notification(id).contentView.apply(RuntimeEnvironment.getApplication(), null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Object field(Object object, String name) throws Exception {
        Field field = RingProgressView.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }

    static void waitUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < deadline && !condition.getAsBoolean()) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Starts the app on wifi, with downloads going to a folder of the app's own, and hands the
     * download client's binding the service as the system would start it.
     */
    static OperaMainActivity startApp() throws Exception {
        setStatic(DownloadManager2.class, "instance", null);
        DownloadManager3.getInstance().items.clear();
        setNetwork(ConnectivityManager.TYPE_WIFI);
        OperaMainActivity activity = Launcher.startApp();
        Application app = RuntimeEnvironment.getApplication();
        File folder = new File(app.getFilesDir(), "Download");
        folder.mkdirs();
        SettingsManager.getInstance().setStringValue("downloads_location", folder.getPath());
        service = Robolectric.buildService(DownloadService.class).create().startCommand(0, 1).get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, DownloadService.class), service.onBind(null));
        return activity;
    }

    static void setNetwork(int type) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    static String md5(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("MD5").digest(data)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    static byte[] bytes(int length) {
        byte[] data = new byte[length];
        new Random(length).nextBytes(data);
        return data;
    }

    static DownloadItem lastItem() {
        java.util.List<DownloadItem> items = DownloadManager3.getInstance().items;
        return items.get(items.size() - 1);
    }

    /** The web view that loads the active tab's page (the tab's pending view while it loads). */
    static WebView webViewOf(OperaMainActivity activity) {
        BrowserTab tab = (BrowserTab) activity.getBrowserFragment().getActiveTab();
        TabController controller = tab.pendingTab != null ? tab.pendingTab : tab.getTabController();
        return ((WebviewBrowserView) controller.view).webView;
    }

    static void clickPositive(Dialog dialog) {
        assertNotNull(dialog);
        dialog.findViewById(2131559047).performClick();
        idle();
    }

    /** Runs the main thread's due work, and lets the app's clock follow the real one. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
    }

    /** Lets the app's threads run for half a second. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            idle();
            Thread.sleep(10);
        }
    }

    /**
     * Waits until the service has reported some bytes of the download (its progress timer ticks
     * every 1.5 s of real time, so the served files take a few seconds).
     */
    static void waitForProgress(DownloadItem item) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < deadline && item.getProgress() <= 0) {
            idle();
            Thread.sleep(10);
        }
        assertEquals(DownloadStatus.IN_PROGRESS, item.getState());
    }

    static void waitFor(DownloadItem item, DownloadStatus status) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < deadline && item.getState() != status) {
            idle();
            Thread.sleep(10);
        }
        assertEquals(status, item.getState());
    }
}
