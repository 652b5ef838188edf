/*
 * Drives the browser from the app's start under Robolectric, playing the engine's side by calling
 * the WebView's client callbacks directly and asserting on the tab, the views, started intents and
 * events on the app's bus. Two shadows are installed for every test: CertifiedWebView returns a
 * static certificate and lets View's real setFrame run so the page gets its laid-out bounds, and
 * VolumeAudioManager records volume directions. Helpers follow the user's paths—typing an address
 * through SearchJobsTest.go, finishLoad for the engine's load callbacks, tap, longPress and drag
 * for touch—then idle the main looper so posted work runs. Static state changed by a test, such as
 * the certificate and system properties, is reset by start() or in finally blocks.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.os.Handler;
import android.os.Looper;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.HttpAuthHandler;
import android.webkit.JsPromptResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.opera.android.Launcher;
import com.opera.android.OperaMainActivity;
import com.opera.android.browser.BrowserFragment;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The browser's jobs, each from the app's start: the user's input reaches the tab's WebView, and
 * what the WebView reports reaches the tab and the events the UI listens to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {BrowserJobsTest.CertifiedWebView.class, BrowserJobsTest.VolumeAudioManager.class})
public class BrowserJobsTest {
    /** Robolectric's WebView, with the certificate that the engine gives an https page. */
    @Implements(WebView.class)
    public static class CertifiedWebView extends ShadowWebView {
        /**
         * Shared by every WebView. start() sets it back to null, and tests assign it before the
         * load that should see it.
         */
        static SslCertificate certificate;

        @RealObject
        WebView page;

        @Implementation
        protected SslCertificate getCertificate() {
            // Whatever the test stored, or null when none was set.
            return certificate;
        }

        /** The engine takes the frame that its parent lays the view out in. */
        @Implementation
        protected boolean setFrame(int left, int top, int right, int bottom) {
            // @Direct runs View's own setFrame rather than any shadowed one, so the WebView's
            // position and size follow layout; tests that place menus or drag on the page depend
            // on this.
            return reflector(ViewFrame.class, page).setFrame(left, top, right, bottom);
        }
    }

    // Reflector interface over View; the @Direct method calls the framework's implementation.
    @ForType(View.class)
    interface ViewFrame {
        @Direct
        boolean setFrame(int left, int top, int right, int bottom);
    }

    /** Keeps the last tab event of each kind that the UI listens to. */
    public static final class Events {
        /**
         * Keyed by each event's runtime class, so a later event of one kind replaces the earlier
         * one, and get returns null for a kind that never arrived.
         */
        final Map<Class<?>, Object> last = new HashMap<Class<?>, Object>();

        @Subscribe
        public final void onAddress(DisplayAddressEvent event) {
            last.put(event.getClass(), event);
        }

        @Subscribe
        public final void onTitle(TabTitleEvent event) {
            last.put(event.getClass(), event);
        }

        @Subscribe
        public final void onSecure(TabFocusEvent event) {
            last.put(event.getClass(), event);
        }

        <T> T get(Class<T> type) {
            return type.cast(last.get(type));
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The WebView that the tab's next page loads in (its pending one while it has one). */
    static WebView webViewOf(Tab tab) {
        BrowserTab browserTab = (BrowserTab) tab;
        // While a tab has a pending controller, its next page loads there rather than in the
        // current one.
        TabController controller = browserTab.pendingTab != null ? browserTab.pendingTab : browserTab.getTabController();
        return ((WebviewBrowserView) controller.view).webView;
    }

    /** The engine's side of a successful load of the WebView's last URL, with its title. */
    static void finishLoad(WebView web, String title) {
        // The URL is pushed into the shadow's history first so getUrl and back navigation see it;
        // the callbacks then follow the engine's order of started, finished, progress 100 and
        // title, and idle runs what they posted.
        ShadowWebView shadow = shadowOf(web);
        String url = shadow.getLastLoadedUrl();
        shadow.pushEntryToHistory(url);
        web.getWebViewClient().onPageStarted(web, url, null);
        web.getWebViewClient().onPageFinished(web, url);
        web.getWebChromeClient().onProgressChanged(web, 100);
        web.getWebChromeClient().onReceivedTitle(web, title);
        idle();
        // A real WebView keeps its address while a javascript: URL that the app sends runs in the
        // page; Robolectric's takes it as the new address.
        if (String.valueOf(web.getUrl()).startsWith("javascript:")) {
            try {
                // The shadow keeps its address in the private field originalUrl; this puts back
                // the page's URL, and a missing field turns into an AssertionError.
                java.lang.reflect.Field address = ShadowWebView.class.getDeclaredField("originalUrl");
                address.setAccessible(true);
                address.set(shadow, url);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
    }

    static OperaMainActivity start() throws Exception {
        // Clears the certificate so none set by an earlier test carries into this one.
        CertifiedWebView.certificate = null;
        return Launcher.startApp();
    }

    /** Types url in the address field and goes; the engine reports the page loaded with title. */
    static WebView open(OperaMainActivity activity, String url, String title) {
        // Typed and gone to, then the engine's side of a full load with title.
        WebView web = webViewOf(SearchJobsTest.go(activity, url));
        finishLoad(web, title);
        return web;
    }

    @Test
    public void typedUrlLoadsInTheTabWhichShowsItsAddressTitleAndSecurity() throws Exception {
        OperaMainActivity activity = start();
        BrowserFragment fragment = activity.getBrowserFragment();
        Events events = new Events();
        EventBus.register(events);
        // Valid from time zero to Long.MAX_VALUE / 2 ms, so the current time falls inside its
        // range.
        CertifiedWebView.certificate = new SslCertificate("example.com", "CA", new Date(0), new Date(Long.MAX_VALUE / 2));

        Tab tab = SearchJobsTest.go(activity, "https://example.com/a");
        WebView web = webViewOf(tab);
        assertEquals("https://example.com/a", shadowOf(web).getLastLoadedUrl());
        web.getWebViewClient().onPageStarted(web, "https://example.com/a", null);
        assertTrue("the start page is dimmed while the page loads behind it", activity.mMainFrameDimmer.isShown());
        // The action bar stays above the dimmer: the tab count opens the switcher and the load goes on.
        tap(activity.findViewById(R.id.tab_count));
        idle();
        assertTrue(activity.mTabMenuSlidingMenuManager.isOpen());
        assertTrue(activity.mMainFrameDimmer.isShown());
        tap(activity.findViewById(R.id.tab_count));
        finishLoad(web, "Page A");
        EventBus.unregister(events);
        // One second of looper time lets delayed work settle before the dimmer is checked.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertFalse("the loaded page that replaced it is not dimmed", activity.mMainFrameDimmer.isShown());

        // The page's WebView is attached directly in the fragment's container.
        assertSame(fragment.container, web.getParent());
        assertEquals("https://example.com/a", tab.getUrl());
        assertEquals("https://example.com/a", events.get(DisplayAddressEvent.class).address);
        assertEquals("Page A", events.get(TabTitleEvent.class).title);
        assertTrue(events.get(TabFocusEvent.class).focused);
        assertTrue(tab.isSecure());
        // Insecure scripts and frames stay out of the secure page.
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, web.getSettings().getMixedContentMode());
    }

    /** A link that another app hands to the launcher activity opens in the main activity's tab. */
    @Test
    public void outsideLinkOpensInTheActiveTab() throws Exception {
        // A VIEW intent with data aimed at the launcher activity; the activity it returns is the
        // main activity, whose active tab loads the link.
        Intent view = Launcher.launcherIntent().setAction(Intent.ACTION_VIEW).setData(Uri.parse("http://example.com/"));
        OperaMainActivity activity = (OperaMainActivity) Launcher.start(view);
        assertEquals("http://example.com/", shadowOf(webViewOf(activity.getBrowserFragment().getActiveTab())).getLastLoadedUrl());
    }

    /** A device key pressed and let go, through the activity's dispatch. */
    static void pressKey(Activity activity, int keyCode) {
        // Down and up through the activity's dispatch, then idle so posted work runs.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        idle();
    }

    @Test
    public void backKeyGoesBackInTheTabAndLeavesTheAppOnlyWhenItCannot() throws Exception {
        OperaMainActivity activity = start();
        open(activity, "http://example.com/a", "A");
        WebView web = open(activity, "http://example.com/b", "B");
        Tab tab = activity.getBrowserFragment().getActiveTab();

        pressKey(activity, KeyEvent.KEYCODE_BACK);
        // The shadow counts one goBack, after which its getUrl reports the earlier page; the test
        // then finishes with that URL, since the shadow fires no callbacks of its own.
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        web.getWebViewClient().onPageFinished(web, web.getUrl());
        assertEquals("http://example.com/a", tab.getUrl());
        assertFalse(activity.isFinishing());

        // A fresh start's tab has no history, so back has nothing to go back to and the activity
        // finishes.
        OperaMainActivity fresh = start();
        pressKey(fresh, KeyEvent.KEYCODE_BACK);
        assertTrue(fresh.isFinishing());
    }

    @Test
    public void theActionButtonReloadsALoadedPageAndStopsALoadingOne() throws Exception {
        OperaMainActivity activity = start();
        TextView button = (TextView) activity.findViewById(R.id.action_button);
        // The tab's first page, typed on the start page, loads beside it under the dimmer; a tap on
        // the dimmed start page stops that load.
        Tab tab = SearchJobsTest.go(activity, "http://example.com/first");
        WebView first = webViewOf(tab);
        first.getWebViewClient().onPageStarted(first, "http://example.com/first", null);
        assertEquals("Stop", button.getText().toString());
        idle();
        tap(activity.findViewById(R.id.browser_fragment_holder));
        idle();
        // isIncognito follows the load here: false after the stop, true once the reload's page
        // starts, and false again after Stop is clicked.
        assertFalse(tab.isIncognito());
        assertEquals("Reload", button.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertFalse(activity.mMainFrameDimmer.isShown());

        WebView web = open(activity, "http://example.com/a", "A");

        assertEquals("Reload", button.getText().toString());
        // The click calls reload once on the WebView; onPageStarted is then called by the test,
        // since the shadow starts no page.
        button.performClick();
        assertEquals(1, shadowOf(web).getReloadInvocations());
        web.getWebViewClient().onPageStarted(web, web.getUrl(), null);
        assertTrue(tab.isIncognito());
        assertEquals("Stop", button.getText().toString());
        button.performClick();
        assertFalse(tab.isIncognito());
    }

    /** The device's audio service, which hears the volume changes that the app asks for. */
    @Implements(AudioManager.class)
    public static class VolumeAudioManager extends ShadowAudioManager {
        /**
         * Static and shared by every AudioManager; the volume test clears it first. Only the
         * direction is kept: -1 lowers, 1 raises.
         */
        static final List<Integer> adjusted = new ArrayList<Integer>();

        @Implementation
        protected void adjustSuggestedStreamVolume(int direction, int suggestedStreamType, int flags) {
            adjusted.add(direction);
        }
    }

    @Test
    public void volumeKeysTurnTheVolumeDownAndUp() throws Exception {
        OperaMainActivity activity = start();
        VolumeAudioManager.adjusted.clear();
        pressKey(activity, KeyEvent.KEYCODE_VOLUME_DOWN);
        pressKey(activity, KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals(Arrays.asList(-1, 1), VolumeAudioManager.adjusted);
    }

    @Test
    public void tabsAndTheirHistoryAreSavedAndComeBackOnTheNextStart() throws Exception {
        OperaMainActivity activity = start();
        open(activity, "http://example.com/a", "A");
        open(activity, "http://example.com/b", "B");
        Tab tab = activity.getBrowserFragment().getActiveTab();
        // The pause writes the session, which is read back from tab_session.bin in the files
        // folder.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);

        TabSessionState saved = new TabSessionState();
        try (DataInputStream in = new DataInputStream(new FileInputStream(new File(activity.getFilesDir(), "tab_session.bin")))) {
            saved.readFrom(in);
        }
        // selectedIndex picks the active tab's saved state: two entries, a then b, with b current.
        HistoryState history = (HistoryState) saved.tabs.get(saved.selectedIndex);
        assertEquals(2, history.entries.size());
        assertEquals("http://example.com/a", history.entries.get(0).url);
        assertEquals("http://example.com/b", history.getCurrentEntry().url);

        // A second start gives a new tab object, whose WebView loads the saved current entry.
        Tab restored = Launcher.startApp().getBrowserFragment().getActiveTab();
        assertNotSame(tab, restored);
        assertEquals("http://example.com/b", restored.getUrl());
        assertEquals("http://example.com/b", shadowOf(webViewOf(restored)).getLastLoadedUrl());
    }

    /** A link in the page is clicked (the engine asks the client whether to load it). */
    static boolean click(WebView web, String url) {
        // The hit test result is set to an anchor with the URL before the client is asked; true
        // means the app handled the link itself.
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, url));
        return web.getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    @Test
    public void specialLinksStartTheirApps() throws Exception {
        OperaMainActivity activity = start();
        WebView web = open(activity, "http://example.com/a", "A");

        assertTrue(click(web, "mailto:someone@example.com"));
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:someone@example.com", mail.getDataString());
        assertTrue(click(web, "wtai://wp/mc;12345"));
        assertEquals("tel:12345", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(click(web, "callto:678"));
        assertEquals("tel:678", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(click(web, "intent://scan/#Intent;scheme=zxing;package=org.example.scanner;component=org.example.scanner/.Secret;end"));
        Intent app = shadowOf(activity).getNextStartedActivity();
        assertEquals("zxing://scan/", app.getDataString());
        assertEquals("org.example.scanner", app.getPackage());
        assertNull(app.getComponent());
        assertTrue(app.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertTrue(click(web, "https://play.google.com/store/apps/details?id=org.example"));
        assertEquals("https://play.google.com/store/apps/details?id=org.example",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void pushedUserScriptRunsInTheMatchingPagesOnly() throws Exception {
        // The pushed-content server offers a user script; the app fetches it as it starts.
        LocalContentServer content = new LocalContentServer().start();
        // The config names the resource folder on the local server and one script file in it.
        content.put("/UserJs/config.xml", ("<UserJs resourcePath=\"" + content.getUrl() + "/UserJs/res/\">"
                + "<Resource fileName=\"mark.js\"/></UserJs>").getBytes("UTF-8"));
        // The script's first line is an @exclude pattern for other.example pages; the body sets
        // the document title.
        content.put("/UserJs/res/mark.js", "// @exclude http://other\\.example/.*\ndocument.title = 'marked';\n".getBytes("UTF-8"));
        // pointHosts returns the previous setting, which is put back in finally.
        String old = ServicesJobsTest.pointHosts("cp.halden.example=" + content.getUrl());
        try {
            // A fresh process: the script manager and the pushed-content manager are made anew.
            UserScriptManager.setInstance(null);
            ServicesJobsTest.resetSingleton(ResourceManager.class);
            OperaMainActivity activity = start();
            // Waits until the scripts are loaded, the script file was requested, and a next check
            // time for USERJS has been stored; Long.MAX_VALUE stands for no entry in that map.
            DownloadsJobsTest.waitUntil(() -> UserScriptManager.getInstance().loaded
                    && content.requests.contains("/UserJs/res/mark.js")
                    && !Long.valueOf(Long.MAX_VALUE).equals(ResourceManager.getInstance().nextCheckTimes
                            .getOrDefault(PushedContentType.USERJS, Long.MAX_VALUE)));

            WebView web = open(activity, "http://example.com/a", "A");
            // The script reaches the page as a javascript: URL, such as "javascript:document.title
            // = 'marked';..."; on the excluded host no loaded URL carries it.
            assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:document.title = 'marked';"));
            web = open(activity, "http://other.example/", "B");
            assertFalse(shadowOf(web).getLastLoadedUrl().contains("marked"));
        } finally {
            ServicesJobsTest.restoreHosts(old);
            content.stop();
        }
    }

    /** Clicks the button with the given text in the window of the dialog on screen. */
    static void clickButton(Dialog dialog, int textId) {
        // Matches only visible Buttons whose text is the resource's string, searched from the
        // dialog window's decor view; the click must be handled.
        View button = findButton(dialog.getWindow().getDecorView(), dialog.getContext().getString(textId));
        assertTrue(button.performClick());
        idle();
    }

    private static View findButton(View view, String text) {
        return NewsJobsTest.find(view, v -> v instanceof Button && text.contentEquals(((Button) v).getText())
                && v.getVisibility() == View.VISIBLE);
    }

    @Test
    public void pageDialogsAskTheUserAndTheAnswersGoBackToThePage() throws Exception {
        OperaMainActivity activity = start();
        WebView web = open(activity, "https://example.com/a", "A");

        final String[] typed = new String[1];
        // The listener receives the result once the user answers, and stores the typed string.
        JsPromptResult prompt = new JsPromptResult(result -> typed[0] = ((JsPromptResult) result).getStringResult());
        // true means the app shows its own prompt dialog.
        assertTrue(web.getWebChromeClient().onJsPrompt(web, "https://example.com/a", "Name?", "", prompt));
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText("Ann");
        clickButton(dialog, R.string.button_ok);
        assertEquals("Ann", typed[0]);

        final List<String> granted = new ArrayList<String>();
        // Records each answer as origin=allow. With "do not ask" checked and Allow chosen, the
        // second prompt for the same origin is answered without a new dialog, so the latest dialog
        // stays the same one.
        GeolocationPermissions.Callback geo = (origin, allow, retain) -> granted.add(origin + "=" + allow);
        web.getWebChromeClient().onGeolocationPermissionsShowPrompt("https://example.com", geo);
        idle();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.do_not_ask).performClick();
        clickButton(dialog, R.string.button_allow);
        web.getWebChromeClient().onGeolocationPermissionsShowPrompt("https://example.com", geo);
        idle();
        assertEquals(Arrays.asList("https://example.com=true", "https://example.com=true"), granted);
        assertSame(dialog, ShadowDialog.getLatestDialog());

        final String[] login = new String[2];
        // Captures the name and password that the login dialog passes on.
        HttpAuthHandler auth = new HttpAuthHandler() {
            @Override
            public void proceed(String username, String password) {
                login[0] = username;
                login[1] = password;
            }
        };
        // Host with port and the realm, as the engine would report them.
        web.getWebViewClient().onReceivedHttpAuthRequest(web, auth, "example.com:8080", "Staff");
        idle();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.auth_username)).setText("ann");
        ((EditText) dialog.findViewById(R.id.auth_password)).setText("secret");
        clickButton(dialog, R.string.dialog_ok);
        assertArrayEquals(new String[] {"ann", "secret"}, login);

        final List<String> ssl = new ArrayList<String>();
        SslErrorHandler decision = new SslErrorHandler() {
            @Override
            public void proceed() {
                ssl.add("proceed");
            }

            @Override
            public void cancel() {
                ssl.add("cancel");
            }
        };
        // Valid only from 0 to 1000 ms, so it has long expired, matching SSL_EXPIRED.
        SslCertificate certificate = new SslCertificate("example.com", "CA", new Date(0), new Date(1000));
        SslError error = new SslError(SslError.SSL_EXPIRED, certificate, "https://example.com/b");
        // A new page is started before the error arrives, as the engine would report it during the
        // load.
        web = webViewOf(SearchJobsTest.go(activity, "https://example.com/b"));
        web.getWebViewClient().onPageStarted(web, "https://example.com/b", null);
        web.getWebViewClient().onReceivedSslError(web, decision, error);
        idle();
        dialog = ShadowDialog.getLatestDialog();
        // With "do not ask" checked and Cancel chosen, the second error is cancelled with no new
        // dialog, giving two cancels.
        dialog.findViewById(R.id.do_not_ask).performClick();
        clickButton(dialog, R.string.button_cancel);
        web.getWebViewClient().onReceivedSslError(web, decision, error);
        idle();
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals(Arrays.asList("cancel", "cancel"), ssl);
        // The turned-down certificate isn't taken as accepted: the host's good one shows as secure.
        CertifiedWebView.certificate = new SslCertificate("example.com", "CA", new Date(0), new Date(Long.MAX_VALUE / 2));
        // A fresh load of the same host with a valid certificate must show as secure.
        Tab secure = SearchJobsTest.go(activity, "https://example.com/c");
        finishLoad(webViewOf(secure), "C");
        assertTrue(secure.isSecure());

        final List<Integer> sent = new ArrayList<Integer>();
        // Records each delivered message's what: the first message in onFormResubmission is the
        // don't-resend one (0) and the second the resend one (1), so OK must deliver only 1.
        Handler form = new Handler(Looper.getMainLooper(), message -> sent.add(message.what));
        web.getWebViewClient().onFormResubmission(web, form.obtainMessage(0), form.obtainMessage(1));
        idle();
        clickButton(ShadowDialog.getLatestDialog(), R.string.button_ok);
        assertEquals(Arrays.asList(1), sent);
    }

    /** Taps the view showing the given text under root where it shows in the window. */
    static void clickText(View root, int textId) {
        // The string resource is resolved first, then the matching view is tapped where it shows
        // in the window.
        tap(findText(root, root.getContext().getString(textId)));
        idle();
    }

    /** A finger down and up at the middle of the view, through its window. */
    static void tap(View item) {
        // The centre in window coordinates is the window position plus half the size; a 50×40 view
        // at (100, 200) gets its touches at (125, 220). Both events go to the root view, so the
        // window's own hit testing picks the target, and they share one timestamp.
        int[] at = new int[2];
        item.getLocationInWindow(at);
        long now = android.os.SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            item.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, action,
                    at[0] + item.getWidth() / 2f, at[1] + item.getHeight() / 2f, 0));
        }
    }

    private static View findText(View root, String text) {
        // Only shown TextViews match; from the first match it climbs to the nearest clickable
        // ancestor, stopping at the root, so the result may be the root or null.
        View clickable = NewsJobsTest.find(root, v -> v instanceof TextView
                && text.contentEquals(((TextView) v).getText()) && v.isShown());
        while (clickable != null && !clickable.isClickable() && clickable.getParent() instanceof View) {
            clickable = (View) clickable.getParent();
        }
        return clickable;
    }

    /** A long press on the page, which the engine hands to the view's long-click listener. */
    static boolean longPress(WebView web) {
        // Calls the long-click listener held by the shadow, as the engine would; true means the
        // app handled it and opened its menu.
        boolean handled = shadowOf(web).getOnLongClickListener().onLongClick(web);
        idle();
        return handled;
    }

    @Test
    public void longPressOnALinkOffersItsActions() throws Exception {
        OperaMainActivity activity = start();
        BrowserFragment fragment = activity.getBrowserFragment();
        WebView web = open(activity, "http://example.com/a", "A");
        Tab tab = fragment.getActiveTab();
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, "http://example.com/link"));

        assertTrue(longPress(web));
        // The menu's cells are light: each shows its label in a dark colour.
        List<String> labels = new ArrayList<String>();
        // Only TextView children of the menu's container count as labels, each checked as readable
        // on white.
        ViewGroup items = ((ChoiceGroup) activity.getPopup()).container;
        for (int i = 0; i < items.getChildCount(); i++) {
            if (items.getChildAt(i) instanceof TextView) {
                TextView item = (TextView) items.getChildAt(i);
                labels.add(item.getText().toString());
                assertTrue(NewsJobsTest.readable(item.getCurrentTextColor(), Color.WHITE));
            }
        }
        // A link offers exactly these four actions, in this order.
        assertEquals(Arrays.asList(activity.getString(R.string.context_menu_open_in_new_tab),
                activity.getString(R.string.context_menu_open_in_background_tab),
                activity.getString(R.string.context_menu_copy_link),
                activity.getString(R.string.context_menu_save_link)), labels);
        // A background tab adds a second tab, leaves the front tab where it is, and loads the link
        // in the new one at index 1.
        clickText(activity.getPopup(), R.string.context_menu_open_in_background_tab);
        assertEquals(2, fragment.getTabCount());
        assertSame(tab, fragment.getActiveTab());
        assertEquals("http://example.com/link", shadowOf(webViewOf(fragment.getTabs().get(1))).getLastLoadedUrl());

        // Pressed at the page's right edge, the menu stays inside the window.
        long now = android.os.SystemClock.uptimeMillis();
        // The down event at x = width - 1 sets where the page was pressed before the long press
        // opens the menu.
        web.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, web.getWidth() - 1, 10, 0));
        assertTrue(longPress(web));
        View menu = ((ChoiceGroup) activity.getPopup()).content;
        int[] at = new int[2];
        menu.getLocationInWindow(at);
        // The menu must have a width, start at or after the window's left and top, and end within
        // the window's width.
        assertTrue(menu.getWidth() > 0 && at[0] >= 0 && at[1] >= 0 && at[0] + menu.getWidth() <= menu.getRootView().getWidth());
        clickText(activity.getPopup(), R.string.context_menu_copy_link);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://example.com/link", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // "Open in new tab" opens the link in a third tab, which comes to the front.
        assertTrue(longPress(web));
        clickText(activity.getPopup(), R.string.context_menu_open_in_new_tab);
        assertEquals(3, fragment.getTabCount());
        Tab front = fragment.getActiveTab();
        assertNotSame(tab, front);
        assertEquals("http://example.com/link", shadowOf(webViewOf(front)).getLastLoadedUrl());
    }

    /**
     * The address field follows the front tab: a link loading in a background tab leaves it with
     * the front tab's address, readable while that tab loads and after, and undimmed.
     */
    @Test
    public void aLinkLoadingInABackgroundTabLeavesTheFrontTabsAddressReadable() throws Exception {
        OperaMainActivity activity = start();
        EditText field = (EditText) activity.findViewById(R.id.url_edit);
        WebView web = webViewOf(SearchJobsTest.go(activity, "http://example.com/a"));
        web.getWebViewClient().onPageStarted(web, "http://example.com/a", null);
        // The field's background must be a ColorDrawable for the cast; its colour is compared
        // while the first page loads.
        assertTrue(NewsJobsTest.readable(field.getCurrentTextColor(), ((ColorDrawable) field.getBackground()).getColor()));
        finishLoad(web, "A");
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, "http://example.com/link"));
        assertTrue(longPress(web));
        clickText(activity.getPopup(), R.string.context_menu_open_in_background_tab);
        // The link's tab at index 1 finishes loading in the background before the field is
        // checked.
        finishLoad(webViewOf(activity.getBrowserFragment().getTabs().get(1)), "Link");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals("http://example.com/a", field.getText().toString());
        assertTrue(NewsJobsTest.readable(field.getCurrentTextColor(), ((ColorDrawable) field.getBackground()).getColor()));
        assertFalse(activity.mMainFrameDimmer.isShown());
    }

    /**
     * A long press on an image offers "Share image": the share grid opens with the apps that share
     * text, and the one tapped gets the image's address, shortened by the link shortener.
     */
    @Test
    public void longPressOnAnImageSharesItThroughTheShareGrid() throws Exception {
        LocalFavoritesServer server = new LocalFavoritesServer().start();
        // The favorites server's host overrides send the link shortener's requests to it; the
        // property is cleared in finally.
        System.setProperty("app.server.hosts", server.hostOverrides());
        try {
            OperaMainActivity activity = start();
            // An activity that handles ACTION_SEND of text/plain, so the share grid lists it as
            // "Notes".
            android.content.pm.ResolveInfo notes = new android.content.pm.ResolveInfo();
            notes.activityInfo = new ActivityInfo();
            notes.activityInfo.packageName = "com.example.notes";
            notes.activityInfo.name = "com.example.notes.NewNote";
            notes.nonLocalizedLabel = "Notes";
            shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_SEND).setType("text/plain"), notes);
            WebView web = open(activity, "http://example.com/a", "A");
            shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, "http://example.com/cat.png"));

            assertTrue(longPress(web));
            clickText(activity.getPopup(), R.string.share_image_title);
            FavoritesJobsTest.layout(activity);
            View cell = NewsJobsTest.find(activity.getWindow().getDecorView(), v -> v instanceof TextView
                    && "Notes".contentEquals(((TextView) v).getText()) && v.isShown());
            tap(cell);
            Intent shared = null;
            // Polls for up to 30 s, idling 100 ms of looper time and sleeping 20 ms of real time
            // per round until an activity start shows up, since the short link has to come back
            // from the server first.
            for (long end = System.currentTimeMillis() + 30000; shared == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                shared = shadowOf(activity).getNextStartedActivity();
            }
            assertEquals("com.example.notes.NewNote", shared.getComponent().getClassName());
            String text = shared.getStringExtra(Intent.EXTRA_TEXT);
            // The last path segment of the shared text is the short key; for text ending in /abc
            // the server's map is looked up with "abc" and must give the image URL.
            assertEquals("http://example.com/cat.png", server.shortened.get(text.substring(text.lastIndexOf('/') + 1)));
        } finally {
            System.clearProperty("app.server.hosts");
            server.stop();
        }
    }

    /** A setting as an earlier session left it in the app's preferences file. */
    static void setBefore(String file, String key, int value) {
        // commit writes the preference before the app starts and reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
    }

    /** Picks the device type in the settings screen's user-agent row, then leaves the screen. */
    static void chooseUserAgent(OperaMainActivity activity, DeviceType type) {
        MainRoutingJobsTest.openMainMenu(activity);
        activity.findViewById(R.id.settings_user_agent).performClick();
        idle();
        // Each radio button is tagged with its device type's ordinal; back then leaves the
        // settings screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.choice_dialog_radio_group).findViewWithTag(type.ordinal()).performClick();
        idle();
        activity.onBackPressed();
        idle();
    }

    @Test
    public void eachPageLoadSendsTheUserAgentOfTheChosenDeviceType() throws Exception {
        OperaMainActivity activity = start();
        chooseUserAgent(activity, DeviceType.DESKTOP);
        WebView web = webViewOf(SearchJobsTest.go(activity, "http://example.com/a"));
        // The desktop type gives a user agent with a desktop Linux prefix, and the IPHONE type
        // below one with an iPhone OS prefix.
        assertTrue(web.getSettings().getUserAgentString().startsWith("Mozilla/5.0 (X11; Linux x86_64)"));

        chooseUserAgent(activity, DeviceType.IPHONE);
        web = webViewOf(SearchJobsTest.go(activity, "http://example.com/b"));
        assertTrue(web.getSettings().getUserAgentString().startsWith("Mozilla/5.0 (iPhone; CPU iPhone OS 5_1"));
    }

    public static final class Icons {
        /**
         * The latest IconState from the bus, or null before any arrives.
         */
        IconState last;

        @Subscribe
        public final void onIcon(IconState event) {
            last = event;
        }
    }

    @Test
    public void aSiteWithoutACachedIconGetsALetterTileWhileItOpens() throws Exception {
        OperaMainActivity activity = start();
        Icons icons = new Icons();
        EventBus.register(icons);
        SearchJobsTest.go(activity, "http://www.example.com/a");
        EventBus.unregister(icons);

        // The icon event for the opened site is marked selected.
        assertTrue(icons.last.selected);
        Bitmap tile = ((BitmapDrawable) icons.last.icon).getBitmap();
        // The tile's side is thumbSize × 1.4, truncated, but at least 10; a thumbSize of 64 gives
        // 89.
        int side = Math.max((int) (PushedFavoriteManager.getInstance().thumbSize * 1.4f), 10);
        assertEquals(side, tile.getWidth());
        assertEquals(side, tile.getHeight());
    }

    @Test
    public void aSiteIconIsDownloadedOnceAndKeptForTheNextVisit() throws Exception {
        LocalIconServer server = new LocalIconServer();
        // The icon server answers for example.net with a red icon.
        server.icons.put("example.net", Color.RED);
        System.setProperty("app.server.hosts", "icons.example=" + server.getUrl());
        try {
            OperaMainActivity activity = start();
            SearchJobsTest.go(activity, "http://example.net/a");
            // The cache file is named after the normalized page URL; the loop waits up to 250 × 20
            // ms, about 5 s, for it to fill.
            File icon = new File(IconLoader.getInstance().cacheDir, UrlUtils.normalize("http://example.net/a"));
            for (int i = 0; i < 250 && icon.length() == 0; i++) {
                Thread.sleep(20);
                idle();
            }
            assertTrue(icon.length() > 0);

            Icons icons = new Icons();
            EventBus.register(icons);
            SearchJobsTest.go(activity, "http://example.net/b");
            EventBus.unregister(icons);
            assertTrue(icons.last.icon instanceof BitmapDrawable);
            // The second visit to the host uses the kept file: the icon is a bitmap and the server
            // still counts one request.
            assertEquals(1, server.requests.get());
        } finally {
            System.clearProperty("app.server.hosts");
            server.close();
        }
    }

    /** Night mode, left on by an earlier session (nothing in the app turns it on), darkens the page. */
    @Test
    public void nightModeReachesThePageOnScreen() throws Exception {
        // The package name plus "_preferences" is the platform's default preferences file; night
        // mode is stored there as 1.
        setBefore(RuntimeEnvironment.getApplication().getPackageName() + "_preferences", "night_mode", 1);
        OperaMainActivity activity = start();
        WebView web = open(activity, "http://example.com/a", "A");
        // The page's background must equal the colour resource the test reads from the app's
        // resources.
        assertEquals(activity.getResources().getColor(2131361806), shadowOf(web).getBackgroundColor());
    }

    @Test
    public void aPageFileUploadGetsTheFileThatTheChosenAppReturns() throws Exception {
        OperaMainActivity activity = start();
        WebView web = open(activity, "http://example.com/form", "Form");

        final List<Uri> chosen = new ArrayList<Uri>();
        // One image file to open, with no capture and no title or file name hint.
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[] {"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        };
        // The device's media store, which an app that targets API 29 or lower has scan the camera's file; it indexes none here.
        android.content.ContentProvider media = new android.content.ContentProvider() {
            public boolean onCreate() { return true; }
            public android.database.Cursor query(Uri uri, String[] columns, String where, String[] args, String order) { return null; }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, android.content.ContentValues values) { return null; }
            public int delete(Uri uri, String where, String[] args) { return 0; }
            public int update(Uri uri, android.content.ContentValues values, String where, String[] args) { return 0; }
            public android.os.Bundle call(String method, String arg, android.os.Bundle extras) { return new android.os.Bundle(); }
        };
        // The provider is attached with the MediaStore authority and registered with the shadow
        // resolver, so resolver calls for that authority reach it.
        android.content.pm.ProviderInfo info = new android.content.pm.ProviderInfo();
        info.authority = android.provider.MediaStore.AUTHORITY;
        media.attachInfo(activity, info);
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(info.authority, media);
        // true means the app took the chooser request; the callback collects whatever URIs it is
        // handed.
        assertTrue(web.getWebChromeClient().onShowFileChooser(web, uris -> chosen.addAll(Arrays.asList(uris)), params));
        idle();
        // The intent the app started for a result; answering it with RESULT_OK and a content URI
        // must hand exactly that URI to the page.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri file = Uri.parse("content://media/external/images/1");
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(file));
        idle();
        assertEquals(Arrays.asList(file), chosen);
    }

    @Test
    public void touchesOnThePageReachItThroughTheGestureHandler() throws Exception {
        OperaMainActivity activity = start();
        BrowserWebView web = (BrowserWebView) open(activity, "http://example.com/long", "Long");

        // Down at (100, 400), then up at (100, 100) 50 ms later; touchActive is true between them
        // and false after the up.
        web.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 400, 0));
        assertTrue(web.touchActive);
        web.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 100, 100, 0));
        assertFalse(web.touchActive);
    }

    /** A finger drag on the view from (x0, y0) to (x1, y1) in steps; the page scrolls to scrollY on the way. */
    static void drag(View view, int x0, int y0, int x1, int y1, int scrollY) {
        // Down, ten moves at tenths of the way with event times 10 to 100 ms, a scroll to scrollY,
        // then up at 110 ms and one second of looper time. From x 100 to 300 the moves fall at
        // 120, 140 … 300.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        view.scrollTo(0, scrollY);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 110, MotionEvent.ACTION_UP, x1, y1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void aSidewaysSwipeOnThePageGoesBackAndForward() throws Exception {
        OperaMainActivity activity = start();
        WebView web = open(activity, "http://example.com/a", "A");
        web = open(activity, "http://example.com/b", "B");

        // A rightward swipe goes back once and leaves the back indicator hidden; the back page is
        // finished before the leftward swipe goes forward.
        drag(web, 100, 200, 300, 200, 0);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertEquals(View.GONE, activity.findViewById(R.id.navigation_back_indicator).getVisibility());
        web.getWebViewClient().onPageFinished(web, web.getUrl());
        drag(web, 300, 200, 100, 200, 0);
        assertEquals(1, shadowOf(web).getGoForwardInvocations());
    }

    @Test
    public void scrollingThePageDownHidesTheActionBarAndScrollingUpShowsIt() throws Exception {
        OperaMainActivity activity = start();
        WebView web = open(activity, "http://example.com/long", "Long");
        View bar = activity.getOperaActionBar();
        ViewGroup.MarginLayoutParams page = (ViewGroup.MarginLayoutParams) web.getLayoutParams();

        // A 300 px upward drag with the page scrolled to 300 moves the bar up by its full height
        // and the page's top margin to 0; the drag back down with scroll 0 restores both, the
        // margin being the toolbar height.
        drag(web, 100, 400, 100, 100, 300);
        assertEquals(-bar.getHeight(), bar.getTranslationY(), 0f);
        assertEquals(0, page.topMargin);
        drag(web, 100, 100, 100, 400, 0);
        assertEquals(0f, bar.getTranslationY(), 0f);
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.toolbarheight), page.topMargin);
    }

    /** The entry class of a plugin package, as the plugin loader calls it. */
    public static final class BootPlugin {
        public String[] init(Context context, Activity activity) {
            return new String[] {"Boot", "tab", "action://boot"};
        }

        public Boolean set(String name, Object[] values) {
            return Boolean.TRUE;
        }

        public Object[] get(String name) {
            return null;
        }

        /**
         * A new platform fragment each call; it is the one expected in boot_overlay_container.
         */
        public android.app.Fragment boot() {
            return new android.app.Fragment();
        }
    }

    @Test
    public void aSpeedDialActionOpensItsPluginInABootTabOverThePage() throws Exception {
        // The plugin and the manifest that lists it, as an earlier run left them in the plugin folder.
        File dir = RuntimeEnvironment.getApplication().getDir("plugins", Context.MODE_PRIVATE);
        // An empty file named after this class with ".apk" is enough to stand in the plugin
        // folder.
        String file = BootPlugin.class.getName() + ".apk";
        String url = "http://plugins.example/" + file;
        new FileOutputStream(new File(dir, file)).close();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "manifest.cfg"))) {
            // One semicolon-separated manifest line: file name, URL, DataUtils' MD5 hash of file
            // name, URL and a fixed salt string, then 0, the action, false and 1.
            out.write((file + ";" + url + ";" + DataUtils.hashString(file + url + "MANIFEST_SALT_PLACEHOLDER", "MD5")
                    + ";0;action://boot;false;1\n").getBytes("UTF-8"));
        }
        // The host is reached through a process-wide getInstance, so its launching flag is cleared
        // before this start.
        PluginHost.getInstance().launching = false;
        OperaMainActivity activity = start();

        // Its pushed tile on the speed dial, tapped.
        AppEnvironment.insertPushedFavorite(-1, -1, 9003, "Boot", "action://boot", null, null);
        FavoritesJobsTest.layout(activity);
        FavoritesJobsTest.tap(FavoritesJobsTest.cell((ViewGroup) activity.findViewById(R.id.card_pager), "Boot"));
        idle();
        BrowserFragment fragment = activity.getBrowserFragment();
        Tab boot = fragment.getActiveTab();
        assertTrue(boot instanceof BootOverlayController);
        assertSame(((BootOverlayController) boot).bootFragment, activity.getFragmentManager().findFragmentById(R.id.boot_overlay_container));
        // While the plugin's tab is active the activity asks for portrait orientation.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());

        // Opening the tab switcher closes the plugin's tab; the page's tab comes back.
        activity.findViewById(R.id.tab_count).performClick();
        idle();
        // Opening the switcher removes the boot tab from the tab list and makes a browser tab
        // active again.
        assertFalse(fragment.tabs.contains(boot));
        assertTrue(fragment.getActiveTab() instanceof BrowserTab);
        assertFalse(BootOverlayController.isBootActive());
    }
}
