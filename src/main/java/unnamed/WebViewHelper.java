/*
 * Static helpers around the platform WebView: version-gated WebSettings calls, script execution,
 * cache and database paths, timer pausing, listener dispatch, download prompts and user-agent
 * building. Much of it shares process-wide static state. sharedWebView is used by the pause,
 * resume, clear and destroy helpers. initCachePaths records the paths that
 * configureDatabaseAndCache needs, so it should run first; until then those paths stay null.
 * userAgent is cached. isChromium is read by ProxyUtils2.setProxy and refined by executeScript.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewDatabase;

import com.opera.android.settings.SettingsManager;
import com.opera.android.browser.webview.NightModeWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("deprecation")
public final class WebViewHelper {

    /**
     * Created by the first addListener call; notifyListeners does nothing while this is null.
     */
    private static List<WebViewEventListener> listeners = null;

    /**
     * Set by executeScript's first call so that isChromiumView probes only once.
     */
    static boolean chromiumChecked = false;

    /**
     * The single WebView that the static pause, resume, clear and destroy helpers act on. Each of
     * those helpers skips its work while this is null.
     */
    static WebView sharedWebView = null;
    /**
     * Records whether pauseTimers last paused the shared view, so a repeated pause or resume has
     * no effect until the opposite call is made.
     */
    private static boolean timersPaused = false;
    private static String databasePath;
    private static String appCachePath;

    /**
     * Cached result of getUserAgent. setUserAgent replaces it directly, and an empty or null value
     * makes getUserAgent rebuild it.
     */
    private static String userAgent;

    private static boolean nightMode = false;

    /**
     * Computed at class load from the API level and from whether the Chromium provider class
     * exists. executeScript may overwrite it with a check of an actual view.
     */
    public static boolean isChromium = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && ReflectionUtils.classExists("com.android.webview.chromium.WebViewChromium");

    public static final boolean isApi16To18 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT <= 18;

    /**
     * True on API 15 and below.
     */
    public static final boolean isLegacyApi = Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1;

    /**
     * WebView keeps its engine in the field mProvider from Jelly Bean on.
     */
    public static final boolean supportsProvider = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;

    /**
     * Pages do not over-scroll while swipe navigation is on, so an edge swipe navigates instead.
     */
    public static boolean isOverScrollDisabled() {
        return SettingsManager.getInstance().getBooleanValue("gesture_navigation");
    }

    private static int nextId = 1000000;

    /**
     * Product token placed in every generated user agent, just before the app version.
     */
    private static String brandName = "OPR";


    public static DownloadStartListener createDownloadListener(WebView tab, TabUiListener tabUiListener) {
        return new DownloadStartListener(new WebViewHelper(), tab, tabUiListener);
    }

    /**
     * Returns capture group 2 of the first match in the view's default user-agent string. It
     * returns null when that string is null, nothing matches, or the pattern does not have exactly
     * two groups. Example: with (AppleWebKit)/([\d.]+) and a string containing AppleWebKit/537.36,
     * the result is 537.36.
     */
    private static String matchUserAgent(WebView webView, Pattern pattern) {
        WebSettings settings = webView.getSettings();
        String ua = settings.getUserAgentString();
        Matcher matcher;
        if (ua != null) {
            matcher = pattern.matcher(ua);
            if (matcher != null && matcher.find() && matcher.groupCount() == 2) {
                return matcher.group(2);
            }
        }
        return null;
    }

    public static String setUserAgent(String agent) {
        userAgent = agent;
        return agent;
    }

    /**
     * Creates webviewAppCache and webviewDatabases under the app cache dir and records each path
     * only if FileUtils2.ensureDirectory reports success. As a result, configureDatabaseAndCache
     * enables a store only when its directory is available.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void initCachePaths(Context context) {
        File cacheDir = context.getCacheDir();
        if (cacheDir != null) {
            final String path = cacheDir.getAbsolutePath();
            final String appCache = path + "/webviewAppCache";
            File f = new File(appCache);
            boolean ret = FileUtils2.ensureDirectory(f);
            if (ret) {
                appCachePath = appCache;
            }
            final String databases = path + "/webviewDatabases";
            f = new File(databases);
            ret = FileUtils2.ensureDirectory(f);
            if (ret) {
                databasePath = databases;
            }
        }
        // Queues a WebViewCreator and loads the stored night_mode setting, whether or not the
        // cache dir exists.
        StartupTaskManager.getInstance().post(new WebViewCreator(RunnableCallback.WebViewAdjustRenderPriority, context));
        nightMode = SettingsManager.getInstance().getBooleanValue("night_mode");
    }

    /**
     * This helper and the plugin, save-password and credential helpers below act only below API 18
     * (JELLY_BEAN_MR2); on newer levels they do nothing.
     */
    public static void disableLightTouch(WebSettings settings) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            settings.setLightTouchEnabled(false);
        }
    }

    public static void setTextZoom(WebSettings settings, int zoom) {
        settings.setTextZoom(zoom);
    }

    public static void setPluginState(WebSettings settings, WebSettings.PluginState state) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            WebSettings webSettings = settings;
            webSettings.setPluginState(state);
        }
    }

    public static void setSavePassword(WebSettings settings, Boolean isSave) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            WebSettings webSettings = settings;
            webSettings.setSavePassword(isSave);
        }
    }

    /**
     * Any exception from the settings object is swallowed, leaving JavaScript in its previous
     * state.
     */
    public static void setJavaScriptEnabled(WebSettings settings, boolean enable) {
        try {
            settings.setJavaScriptEnabled(enable);
        } catch (Exception e) {
        }
    }

    /**
     * A path that initCachePaths left null leaves that store unconfigured. The app cache limit is
     * 52428800 bytes, which is 50 MiB.
     */
    public static void configureDatabaseAndCache(WebView webview) {
        WebSettings settings = webview.getSettings();
        if (databasePath != null) {
            WebSettings webSettings = settings;
            webSettings.setDatabasePath(databasePath);
            webSettings = settings;
            webSettings.setDatabaseEnabled(true);
        }
        if (appCachePath != null) {
            WebSettings webSettings = settings;
            webSettings.setAppCachePath(appCachePath);
            webSettings = settings;
            webSettings.setAppCacheEnabled(true);
            webSettings = settings;
            webSettings.setAppCacheMaxSize(52428800);
        }
    }

    public static void setRenderPriority2(WebView webView, WebSettings.RenderPriority priority) {
        WebSettings settings = webView.getSettings();
        settings.setRenderPriority(priority);
    }

    /**
     * On the first call, the Chromium check is redone against this view and cached in isChromium.
     * Chromium views run the script through evaluateJavascript with no result callback. Other
     * views load it as a javascript: URL, with the prefix added only if it is missing; for
     * example, alert(1) becomes javascript:alert(1).
     */
    public static void executeScript(WebView browser, String script) {
        boolean z = false;
        if (!chromiumChecked) {
            isChromium = isChromiumView(browser);
            chromiumChecked = true;
        }
        if (!isChromium) {
            StringBuilder sb = new StringBuilder();
            if (!script.startsWith("javascript:")) {
                z = true;
            }
            if (z) {
                sb.append("javascript:").append(script);
                script = sb.toString();
            }
            browser.loadUrl(script);
        } else {
            browser.evaluateJavascript(script, null);
        }
    }

    public static void clearCredentials(WebViewDatabase webViewDatabase) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            WebViewDatabase webViewDatabase2 = webViewDatabase;
            webViewDatabase2.clearUsernamePassword();
        }
    }

    public static void addListener(WebViewEventListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    /**
     * Calls onEvent only on listeners whose getEvent equals type, in the order they were added; a
     * listener added twice is called twice.
     */
    public static void notifyListeners(BridgeName type, WebView sender) {
        if (listeners != null) {
            for (WebViewEventListener l : listeners) {
                if (l.getEvent() == type) {
                    l.onEvent(sender);
                }
            }
        }
    }

    // Asks the user to confirm a download; the listener handles both buttons
    static void showDownloadDialog(WebViewHelper helper, String url, String userAgent, String contentDisposition,
            String mimeType, long contentLength, WebView view, Activity activity) {
        DownloadConfirmListener listener = new DownloadConfirmListener(helper, view, url, userAgent, contentDisposition,
                mimeType, contentLength, activity);
        SettingsDialog dialog = new SettingsDialog(view.getContext());
        dialog.setTitle(2131427655);
        dialog.setMessage(2131427599);
        dialog.setPositiveButton(2131427601, listener);
        dialog.setNegativeButton(2131427600, listener);
        dialog.show();
    }

    // Opens the url with another app if one can handle the type
    static void openWithExternalApp(String url, String mimeType, WebView view, Activity activity) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setDataAndType(Uri.parse(url), mimeType);
        // Starts the activity only when the package manager resolves one for this URL and MIME
        // type. A failure to start is ignored, so nothing visible happens when no app can open the
        // URL.
        if (view.getContext().getApplicationContext().getPackageManager().resolveActivity(intent, 65536) != null) {
            try {
                activity.startActivity(intent);
            } catch (Exception e) {
            }
        }
    }

    public static void setNightMode(boolean nightMode) {
        WebViewHelper.nightMode = nightMode;
    }

    public static boolean isNightMode() {
        return nightMode;
    }

    /**
     * Computes a new zoom but does not apply it: the current text zoom moved by 5 in the chosen
     * direction, with 50 and 200 passed as bounds to MathUtils.clamp. Example: 100 with increase
     * gives 105 before clamping.
     */
    public static int adjustTextZoom(WebSettings webSettings, boolean increase) {
        int zoom = webSettings.getTextZoom();
        if (increase) {
            zoom += 5;
        } else {
            zoom -= 5;
        }
        return MathUtils.clamp(50, zoom, 200);
    }

    /**
     * WebView.pauseTimers acts on all WebViews in the process, so one shared view is enough to
     * pause them all.
     */
    public static void pauseTimers() {
        if (!timersPaused && sharedWebView != null) {
            timersPaused = true;
            sharedWebView.pauseTimers();
        }
    }

    /**
     * Clears the shared view's cache, including disk files. It then passes the cache dir to
     * IoUtils.deleteContentsExcept, sparing the two WebView directories that initCachePaths
     * creates.
     */
    public static void clearCaches(Context context) {
        if (sharedWebView != null) {
            sharedWebView.clearCache(true);
        }
        File cacheDir = context.getCacheDir();
        if (cacheDir != null) {
            final String path = cacheDir.getAbsolutePath();
            IoUtils.deleteContentsExcept(path, new String[]{path + "/webviewAppCache", path + "/webviewDatabases"});
        }
    }

    /**
     * The setter exists only from API 16, so older levels skip it.
     */
    public static void allowUniversalAccess(WebSettings settings) {
        if (Build.VERSION.SDK_INT >= 16) {
            settings.setAllowUniversalAccessFromFileURLs(true);
        }
    }

    /**
     * A null view is ignored, and a failing setter is swallowed as in setJavaScriptEnabled.
     */
    public static void enableJavaScript(WebView webView) {
        if (webView != null) {
            WebSettings ws = webView.getSettings();
            try {
                {
                    ws.setJavaScriptEnabled(true);
                }
            } catch (Exception e) {
            }
        }
    }

    public static void resumeTimers() {
        if (timersPaused && sharedWebView != null) {
            timersPaused = false;
            sharedWebView.resumeTimers();
        }
    }

    public static void allowMixedContent(WebView view) {
        // Insecure images and media still load in secure pages; insecure scripts and frames don't.
        if (Build.VERSION.SDK_INT >= 21) {
            view.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    /**
     * Clearing the field makes later pause, resume and clear calls skip the shared view.
     */
    public static void destroyWebView() {
        if (sharedWebView != null) {
            sharedWebView.destroy();
            sharedWebView = null;
        }
    }

    public static void pauseView(WebView view) {
        view.onPause();
    }

    /**
     * Example: the first call returns 1000000 and the next returns 1000001.
     */
    public static int nextId() {
        int id = nextId;
        nextId = id + 1;
        return id;
    }

    public static void resumeView(WebView view) {
        view.onResume();
    }

    /**
     * Builds the agent only when none is cached. A temporary WebView supplies the WebKit and
     * version tokens from its default user agent and is destroyed in finally. If an exception is
     * thrown before the agent is set, the cache stays as it was, and the next call tries again.
     */
    public static String getUserAgent() {
        if (TextUtils.isEmpty(userAgent)) {
            WebView xWiew = null;
            try {
                DeviceType deviceType = SettingsManager.getInstance().getUserAgentType();
                xWiew = new WebView(AppEnvironment2.getAppContext());
                if (deviceType == DeviceType.MOBILE || deviceType == DeviceType.TABLET) {
                    String str;
                    String androidVer;
                    String lang = null;
                    String country = null;
                    // A missing release, language, country, model or build id falls back to a
                    // default, so every format slot gets a value.
                    String EMPTY_STR = "Unknow";
                    String DEFAULT_LANG = "en";
                    String DEFAULT_COUNTRY = "US";
                    if (TextUtils.isEmpty(Build.VERSION.RELEASE)) {
                        androidVer = "2.2";
                    } else {
                        androidVer = Build.VERSION.RELEASE;
                    }
                    Locale locale = Locale.getDefault();
                    if (locale != null) {
                        lang = locale.getLanguage();
                        country = locale.getCountry();
                    }
                    if (TextUtils.isEmpty(lang)) {
                        lang = DEFAULT_LANG;
                    }
                    if (TextUtils.isEmpty(country)) {
                        country = DEFAULT_COUNTRY;
                    }
                    String model;
                    String bid;
                    if (TextUtils.isEmpty(Build.MODEL)) {
                        model = EMPTY_STR;
                    } else {
                        model = Build.MODEL;
                    }
                    if (TextUtils.isEmpty(Build.ID)) {
                        bid = EMPTY_STR;
                    } else {
                        bid = Build.ID;
                    }
                    // Mobile uses the format with the U token and Mobile Safari, while tablet
                    // drops both. The arguments fill the slots in this order: Android version,
                    // language, country, model, build id, WebKit version, engine version,
                    // brandName, app version, and the WebKit version again.
                    if (deviceType == DeviceType.MOBILE) {
                        str = "Mozilla/5.0 (Linux; U; Android %s; %s-%s; %s Build/%s) AppleWebKit/%s (KHTML, like Gecko) Version/%s %s/%s Mobile Safari/%s";
                    } else {
                        str = "Mozilla/5.0 (Linux; Android %s; %s-%s; %s Build/%s) AppleWebKit/%s (KHTML, like Gecko) Version/%s %s/%s Safari/%s";
                    }
                    userAgent = String.format(Locale.US, str, androidVer, lang, country, model, bid, getWebKitVersion(xWiew), getChromeVersion(xWiew), brandName, getAppVersion(xWiew), getWebKitVersion(xWiew));
                } else if (deviceType == DeviceType.DESKTOP) {
                    userAgent = String.format(Locale.US, "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/%s (KHTML, like Gecko) Version/%s %s/%s Safari/%s", new Object[]{getWebKitVersion(xWiew), getChromeVersion(xWiew), brandName, getAppVersion(xWiew), getWebKitVersion(xWiew)});
                } else if (deviceType == DeviceType.IPHONE) {
                    userAgent = String.format(Locale.US, "Mozilla/5.0 (iPhone; CPU iPhone OS 5_1 like Mac OS X) AppleWebKit/%s (KHTML, like Gecko) Version/%s %s/%s Mobile Safari/%s", new Object[]{getWebKitVersion(xWiew), getChromeVersion(xWiew), brandName, getAppVersion(xWiew), getWebKitVersion(xWiew)});
                } else if (deviceType == DeviceType.IPAD) {
                    userAgent = String.format(Locale.US, "Mozilla/5.0 (iPad; CPU OS 5_1 like Mac OS X) AppleWebKit/%s (KHTML, like Gecko) Version/%s %s/%s Mobile Safari/%s", new Object[]{getWebKitVersion(xWiew), getChromeVersion(xWiew), brandName, getAppVersion(xWiew), getWebKitVersion(xWiew)});
                } else {
                    // Any other device type leaves nothing cached, so null is returned and the
                    // agent is rebuilt on the next call.
                    userAgent = null;
                }
            } catch (Exception e) {
            } finally {
                if (xWiew != null) {
                    xWiew.destroy();
                }
            }
        }
        return userAgent;
    }

    /**
     * Only a NightModeWebView exposes page and requested URLs, and a match on either one counts.
     * Any other view is logged and returns false.
     */
    public static boolean isCurrentUrlInOwnDomain(WebView webview) {
        if (webview instanceof NightModeWebView) {
            return UrlUtils.isOwnSiteUrl(((NightModeWebView) webview).pageUrl) || UrlUtils.isOwnSiteUrl(((NightModeWebView) webview).requestedUrl);
        }
        Logger.log("WebViewUtils", "isCurrentURLInExampleDomain(non-OpWebView)");
        return false;
    }

    public static boolean isCurrentUrlInternalPage(WebView webview) {
        if (webview instanceof NightModeWebView) {
            return UrlUtils.isInternalUrl(((NightModeWebView) webview).pageUrl) || UrlUtils.isInternalUrl(((NightModeWebView) webview).requestedUrl);
        }
        Logger.log("WebViewUtils", "isCurrentURLExampleInternalPage(non-OpWebView)");
        return false;
    }

    /**
     * Asks the view for its provider by reflection and compares the provider's class name. Below
     * API 19, or when the call returns null, the view counts as not Chromium.
     */
    static boolean isChromiumView(WebView browser) {
        if (Build.VERSION.SDK_INT >= 19) {
            Object obj = ReflectionUtils.invokeMethod(browser, "getWebViewProvider", null, new Object[0]);
            if (obj != null) {
                return "com.android.webview.chromium.WebViewChromium".equals(obj.getClass().getName());
            }
        }
        return false;
    }

    private static String getWebKitVersion(WebView webView) {
        String version = matchUserAgent(webView, Pattern.compile("(AppleWebKit)/([\\d\\.]+)"));
        // Falls back to 534.24 when the default user agent has no AppleWebKit token.
        return version == null ? "534.24" : version;
    }

    private static String getChromeVersion(WebView webView) {
        // Takes whichever Version, Release or Chrome token appears earliest in the string, and
        // falls back to 4.01.
        String version = matchUserAgent(webView, Pattern.compile("(Version|Release|Chrome)/([\\d\\.]+)"));
        return version == null ? "4.01" : version;
    }

    private static String getAppVersion(WebView webView) {
        // Returns the package's versionName, or "unknow" when the package lookup throws
        // NameNotFoundException.
        String appVersion = "unknow";
        try {
            Context context = webView.getContext().getApplicationContext();
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return appVersion;
    }
}
