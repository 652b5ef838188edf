/*
 * Runs one browser tab on top of an Android WebView. It configures the view and its settings when
 * built, builds the user-agent string, and loads urls: restricted urls go to saved page files and
 * unsupported schemes go to external handlers. History, find-in-page, fullscreen video, text zoom
 * and security state are reported to a TabController that setTabListener supplies, while the
 * WebView and chrome clients call back into the static helpers and package-private fields.
 * syncHistoryEntry pushes each newly current history entry to the controller, and restoreHistory
 * serializes entries in a format that detectStateVersion probes once per process. Version strings,
 * trusted certificate sets and several flags are static and so shared by every instance.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.VideoView;

import com.opera.android.browser.webview.WebviewBrowserManager;
import com.opera.android.light.Pickle;
import com.opera.android.op.WebReferrerPolicy;
import com.opera.android.settings.SettingsManager;
import com.opera.base.ThreadUtils;

import java.lang.ref.SoftReference;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class WebviewBrowserView implements BrowserController, BrowserViewListener {
  /**
   * Candidate formats for serialized WebView state, tried in this order by detectStateVersion;
   * writeHistoryEntry adds one trailing field when the version is at least the second element.
   */
  private static final int[] stateVersions = new int[] {
          20121126,
          20130814
  };
  /**
   * Chromium state version accepted by the current WebView, detected on first use.
   */
  private static int webViewStateVersion = 0;
   private static byte[] stateBytes = null;
   /**
    * Assigned from outside; restoreHistory calls registerBridges on it, so it must be set before
    * any history is restored.
    */
   public WebviewBrowserManager webViewManager;
  public final BrowserWebView webView;
  /**
   * Cached for the whole process once extraction from the WebView's user-agent string succeeds;
   * shared by every instance.
   */
  private static String appleWebKitVersion = null;
  private static String chromeVersion = null;
  /**
   * Cached after the first package lookup, including when that lookup fails and the placeholder
   * stays.
   */
  private static String appVersionName = null;
  /**
   * Product token placed in every generated user-agent string; setProductName changes it for all
   * instances.
   */
  private static String productName = "Opera";
  /**
   * Appended to the user agent only by loadUrl, not by applyWebSettings.
   */
  private static String customUserAgentSuffix = "";
  private final BrowserEventHandler eventListener;
  final Activity activity;
  private final BookmarkHelper bookmarkHelper;
   static SoftReference<BrowserWebView> webViewRef;
  /**
   * Optional process-wide hook that handleExternalUrl tries before UrlHandler.handleLink.
   */
  static UrlHandler2 handler = null;
   /**
    * Certificate common names accepted despite an error; shared by all tabs, and
    * updateSecurityState never reports a host in this set as secure.
    */
   static Set<String> sslTrustedHosts = new HashSet<String>();
  /**
   * Urls loaded while sslCheckPending was set; these are never shown as secure either.
   */
  static Set<String> sslTrustedUrls = new HashSet<String>();
   static int instanceCount = 0;
   /**
    * Window state captured by saveViewState before fullscreen video and written back by
    * restoreViewState.
    */
   private int savedUiVisibility;
  private boolean savedKeepScreenOn;
  /**
   * Whether the fullscreen video was playing when onHide paused it; onShow reads it to restart
   * playback.
   */
  private boolean videoPlayingBeforeHide;
  private int savedOrientation;
  private View savedFocus;
   /**
    * Process-wide flag, so the first-open event in loadUrl is posted at most once, and only while
    * a connection is present.
    */
   private static boolean firstOpenLogged;
   /**
    * Blank entry that detectStateVersion writes as the single item of its probe state.
    */
   private final HistoryItem emptyItem;
   /**
    * Non-greedy, so group 1 stops at the first "--" after the marker: a marker followed by
    * "abc--x--" yields "abc".
    */
   private static final Pattern pageIdPattern = Pattern.compile("--OperaPage=(.*?)--");
   TabController controller;
   /**
    * Set by markSslCheckPending and cleared by resetSecurityState; while it is set,
    * updateSecurityState adds the current url to sslTrustedUrls.
    */
   boolean sslCheckPending;
  private final boolean privateMode;
  private boolean paused;
  boolean resumed;
  private boolean overScrollEnabled = true;
  /**
   * -1 means no request, so setActive applies the rotation from settings instead; reload resets it
   * to -1.
   */
  private int requestedOrientation = -1;
  boolean isDestroyed;
   VideoControlView fullscreenVideoView;
  View customView;
  WebChromeClient.CustomViewCallback customViewCallback;
  VideoView videoView;
  ValueCallback<Uri> fileChooserCallback;
  /**
   * Both clients hold this view; navigate, stop and reload reach directly into the WebView
   * client's fields.
   */
  private final BrowserWebViewClient webViewClient = new BrowserWebViewClient(this);
  final BrowserChromeClient chromeClient = new BrowserChromeClient(this);
  /**
   * Unsupported-scheme url waiting for handleExternalUrl, which takes it only while the tab is
   * active and clears it once taken.
   */
  private String pendingExternalUrl = null;
  boolean active;
  boolean reloading;
  /**
   * Url last reported through setPageInfo; syncHistoryEntry skips repeat reports for it, and
   * reload nulls it to force a new report.
   */
  private String lastLoadedUrl = null;
  String pageTitle = null;
   /**
    * Loader started when a saved file cannot be loaded directly; loadUrl, stop, reload and destroy
    * cancel it.
    */
   PendingFallback pendingFallback;
  /**
   * currentEntry is non-null only while a saved page is shown (isSavedPage); lastEntry keeps the
   * most recent lookup, so syncHistoryEntry can skip the lookup when the path is unchanged.
   */
  private SavedPageFile currentEntry = null;
  private SavedPageFile lastEntry = null;
   /**
    * Match count and 1-based active match, tracked by hand only below API 16, where the WebView
    * reports no find results.
    */
   private int findMatchCount;
  private int findActiveIndex;
   /**
    * Toolbar height in pixels from resources; contentTopOffset is toolbarHeight minus the offset
    * last passed to setTopOffset.
    */
   private final int toolbarHeight;
  private int contentTopOffset;
  /**
   * Delayed load posted by loadDelayed; while it is non-null, further loadDelayed calls are
   * ignored.
   */
  Runnable pendingLoad;
  /**
   * Url the user typed for the load in progress; handed to setPageInfo once and then cleared.
   */
  private String pendingTypedUrl;
  final JsBridge jsBridge = new JsBridge(this);
   /**
   * Forward history index and length saved by saveForwardState.
   */
  private int historyOffsetIndex = -1, historyOffsetLength = 0;
   /**
    * When set, tryScroll refuses horizontal scrolls.
    */
   private boolean navigationLocked = false;
   boolean nightMode = false;
   /**
    * The context must be an Activity, because it is cast for window, orientation and fullscreen
    * handling.
    */
   public WebviewBrowserView(Context context) {
    privateMode = false;
    emptyItem = new BasicHistoryItem("");
     this.webView = BrowserWebView.create(context, this);
    instanceCount++;
     // Get fullscreen and night mode preferences.
    final boolean fullscreen = SettingsManager.getInstance().getBooleanValue("fullscreen");
    nightMode = SettingsManager.getInstance().getBooleanValue("night_mode");
    this.webView.setFullscreen(fullscreen);
    this.webView.setNightMode(nightMode);
     // Configure WebView and its settings.
    final WebSettings settings = this.webView.getSettings();
    settings.setLoadWithOverviewMode(true);
    settings.setUseWideViewPort(true);
    settings.setSupportZoom(true);
    settings.setBuiltInZoomControls(true);
    settings.setDisplayZoomControls(false);
    WebViewHelper.setPluginState(settings, WebSettings.PluginState.ON_DEMAND);
    WebViewHelper.disableLightTouch(settings);
    settings.setSupportMultipleWindows(false);
    settings.setJavaScriptCanOpenWindowsAutomatically(false);
    settings.setDomStorageEnabled(true);
    settings.setNeedInitialFocus(false);
    settings.setDefaultTextEncodingName(OnlineConfig.getInstance().config.browser.defaultTextEncoding);
    if (Build.VERSION.SDK_INT < 19) {
      ReflectionUtils.invokeMethod(settings, "setPageCacheCapacity", new Class[]{int.class}, Integer.valueOf(10));
    }
     WebViewHelper.configureDatabaseAndCache(this.webView);
    WebViewHelper.allowMixedContent(this.webView);
    // Runs while the WebView still has its default user agent, so the first version extraction in
    // buildUserAgent reads the platform's own string.
    applyWebSettings();
         this.webView.setDownloadListener(WebViewHelper.createDownloadListener(this.webView, controller));
     // Set view settings.
    this.webView.setFocusable(true);
    this.webView.setFocusableInTouchMode(true);
         // Both clients are attached before any load, so page events and history syncing reach
         // this view from the first page.
         this.webView.setWebChromeClient(chromeClient);
    this.webView.setWebViewClient(webViewClient);
         activity = (Activity) context;
    // Registered on the event bus here and unregistered only in destroy.
    eventListener = new BrowserEventHandler(this, (byte) 0);
    EventBus.register(eventListener);
     toolbarHeight = this.webView.getResources().getDimensionPixelSize(R.dimen.toolbarheight);
     bookmarkHelper = new BookmarkHelperImpl(this.webView);
  }
   /**
    * Finds the state format the installed WebView accepts. For each candidate in order it restores
    * a one-entry probe state into a throwaway WebView, and the first version that yields a
    * non-empty history is cached in the static field. If no candidate works, the field stays 0, so
    * the probe runs again on the next call and restoreHistory writes 0 as the version.
    */
   private void detectStateVersion() {
    if (webViewStateVersion != 0) {
      return;
    }
     final WebView webView = new WebView(this.webView.getContext());
     // Probe header: version, entry count 1, current index 0, the same layout restoreHistory
     // writes for a real list.
     for (int version : stateVersions) {
      final Pickle testPickle = new Pickle();
       testPickle.WriteInt(version);
      testPickle.WriteInt(1);
      testPickle.WriteInt(0);
       writeHistoryEntry(testPickle, emptyItem, version);
       final Bundle bundle = new Bundle();
      bundle.putByteArray("WEBVIEW_CHROMIUM_STATE", testPickle.GetData());
       // A null or empty list from restoreState means the bundle could not be read, which is how
       // an unsupported version is detected.
       WebBackForwardList testList = webView.restoreState(bundle);
      if (testList != null && testList.getSize() > 0) {
        webViewStateVersion = version;
        // The throwaway view is destroyed on the success path and after the loop.
        webView.destroy();
        return;
      }
    }
     webView.destroy();
  }
   /**
    * Network images are blocked exactly when the load-images setting is off.
    */
   final void applyImageBlocking() {
    final SettingsManager settings = SettingsManager.getInstance();
    this.webView.getSettings().setBlockNetworkImage(!settings.isLoadImagesOn());
  }
   /**
    * Reads the WebView's current history item and reports it to the controller. An embedded page
    * id replaces the url, and a restricted url is mapped to its saved page file url. Page info is
    * re-sent only when the url differs from lastLoadedUrl or a saved page is shown, so the same
    * page is not reported twice.
    */
   final void syncHistoryEntry() {

    final WebBackForwardList backForwardList = this.webView.copyBackForwardList();
    final WebHistoryItem historyEntry = backForwardList.getCurrentItem();
    if (historyEntry == null) {
      return;
    }
     // getId is invoked by reflection, and its result goes straight to setPageInfo as the entry
     // id.
     final Integer entryId = (Integer)ReflectionUtils.invokeMethod(historyEntry, "getId", null, new Object[0]);
     String url = historyEntry.getUrl();
    final String urlFromId = extractPageId(url);
    if (urlFromId != null) {
      url = urlFromId;
    }
     if (UrlUtils2.isRestrictedUrl(url)) {
       // lastEntry is reused when its filename equals the new url's path, so the saved-page lookup
       // runs only when the path changes.
       final String currentPath = this.lastEntry != null ? this.lastEntry.getFilename() : null;
      // Compare url paths rather than full urls.
      final String newPath = Uri.parse(url).getPath();
      if (!TextUtils.equals(newPath, currentPath)) {
        // If paths are not equal, replace our current entry with the new detected path.
        this.lastEntry = SavedPageManager2.getInstance().findByPath("file://" + newPath);
      }
       // Update now-current entry.
      this.currentEntry = this.lastEntry;
      url = currentEntry != null ? this.currentEntry.getFileUrl() : url;
    } else {
      this.currentEntry = null;
    }
     boolean isOperaUiUrl = UrlUtils2.isOperaUiUrl(url);
    // The controller gets the url on every call, even when the page info below is skipped.
    this.controller.setUrl(url);
     // Only update for a url other than the last loaded one, or for a saved page.
    if (url.equals(this.lastLoadedUrl) && !isSavedPage()) {
      return;
    }
     // Reset the forward history offset if the current index does not match the original index.
    if (isHistoryOffsetActive() && this.historyOffsetIndex != backForwardList.getCurrentIndex()) {
      clearHistoryOffset();
    }
     // navigate and restoreHistory switch to cache-else-network so that back, forward and restored
     // pages come from the cache; once the new page is current, normal caching is restored.
     this.webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
     this.pageTitle = historyEntry.getTitle() != null ? historyEntry.getTitle() : "";
     final WebView.HitTestResult testResult = this.webView.getHitTestResult();
    // The last argument is true only when a hit-test result exists and its type is above 0.
    this.controller.setPageInfo(entryId, this.webView.getOriginalUrl(), url,
        this.pendingTypedUrl, this.pageTitle, isOperaUiUrl,
        testResult == null || testResult.getType() <= 0 ? false : true);
 
    // Recording the url and clearing the typed url ties the typed source to exactly one reported
    // page.
    this.lastLoadedUrl = url;
    this.pendingTypedUrl = null;
     if (WebViewHelper.isChromium) {
      this.controller.setTitle(this.pageTitle);
    }
     // data:text/html pages are handed to DataUrlLoader on the thread that ThreadUtils.post posts to.
     if (url.startsWith("data:text/html")) {
      ThreadUtils.post(new DataUrlLoader(this, url));
    }
  }
   /**
    * Captures focus, requested orientation, the focused view's keep-screen-on flag and the decor's
    * system UI flags. It must run before enterFullscreen changes them, because restoreViewState
    * writes all of these back unconditionally.
    */
   final void saveViewState() {
    this.savedFocus = this.activity.getWindow().getCurrentFocus();
    this.savedOrientation = this.activity.getRequestedOrientation();
    this.savedKeepScreenOn = this.savedFocus != null && this.savedFocus.getKeepScreenOn();
     final View decorView = this.activity.getWindow().getDecorView();
    this.savedUiVisibility = decorView.getSystemUiVisibility();
  }
   /**
    * Undoes enterFullscreen in reverse: system UI flags, orientation, controller fullscreen state,
    * WebView visibility, then focus and keep-screen-on.
    */
   final void restoreViewState() {
    final View decorView = this.activity.getWindow().getDecorView();
    decorView.setSystemUiVisibility(this.savedUiVisibility);
    this.activity.setRequestedOrientation(this.savedOrientation);
    this.controller.setFullscreen(false);
     this.webView.setVisibility(View.VISIBLE);
    if (this.savedFocus != null) {
      this.savedFocus.requestFocus();
      this.savedFocus.setKeepScreenOn(this.savedKeepScreenOn);
    }
  }
   /**
    * indexOfChild returns -1 unless the video view is a direct child of the decor view, which also
    * covers a view that has not been created yet.
    */
   final boolean isVideoViewAttached() {
    final ViewGroup decorView = (ViewGroup)this.activity.getWindow().getDecorView();
    return decorView.indexOfChild(this.fullscreenVideoView) >= 0;
  }
   private void cancelPendingFallback() {
    if (pendingFallback != null) {
      pendingFallback.cancel();
    }
  }
   /**
    * The paused flag makes pausing and resuming idempotent, so repeated hide or deactivate calls
    * pause the WebView only once and resume it only once.
    */
   private void pauseWebView() {
    if (!this.paused) {
      this.paused = true;
      WebViewHelper.pauseView(this.webView);
      this.webView.pauseContent();
    }
  }
   private void resumeWebView() {
    if (this.paused) {
      this.paused = false;
      WebViewHelper.resumeView(this.webView);
    }
  }
   /**
    * Takes the deferred url only while the tab is active, clearing it before dispatch so it is
    * handled once, and returns whether the static handler or UrlHandler.handleLink accepted it.
    */
   private boolean handleExternalUrl() {
    boolean loaded = false;
    if (this.active && this.pendingExternalUrl != null) {
      final String externalUrl = this.pendingExternalUrl;
      this.pendingExternalUrl = null;
      loaded = handler != null && handler.handleUrl(externalUrl) || UrlHandler.handleLink(externalUrl);
    }
    return loaded;
  }
   /**
    * Returns the cached WebKit version, extracting it from the WebView's current user agent; when
    * extraction fails, the fallback string is returned but not cached, so the next call tries
    * again.
    */
   private String getWebKitVersion() {
    if (appleWebKitVersion != null) {
      return appleWebKitVersion;
    }
     appleWebKitVersion = extractUserAgentVersion(Pattern.compile("(AppleWebKit)/([\\d\\.]+)"));
    return appleWebKitVersion != null ? appleWebKitVersion : "534.24";
  }
   private String getChromeVersion() {
    if (chromeVersion != null) {
      return chromeVersion;
    }
     // find() returns the first token among Version, Release or Chrome: for "... Version/4.0
     // Chrome/30.0 ..." the result is "4.0".
     chromeVersion = extractUserAgentVersion(Pattern.compile("(Version|Release|Chrome)/([\\d\\.]+)"));
    return chromeVersion != null ? chromeVersion : "4.01";
  }
   /**
    * Reads versionName from the app's own package info; the placeholder assigned first remains
    * when the lookup throws.
    */
   private String getAppVersion() {
    if (appVersionName != null) {
      return appVersionName;
    }
     appVersionName = "unknow";
     try {
      Context app = webView.getContext().getApplicationContext();
      PackageManager pm = app.getPackageManager();
      PackageInfo pi = pm.getPackageInfo(app.getPackageName(), 0);
      appVersionName = pi.versionName;
    } catch (PackageManager.NameNotFoundException e) {
       }
     return appVersionName;
  }
   /**
    * Re-applies JavaScript, form data, password saving, geolocation, user agent and image loading
    * from the current settings; refreshSettings calls it again after preferences change. Form-data
    * saving is only switched off here, when private mode is set.
    */
   @SuppressLint("SetJavaScriptEnabled")
  private void applyWebSettings() {
    final WebSettings settings = this.webView.getSettings();
    final SettingsManager sm = SettingsManager.getInstance();
    WebViewHelper.setJavaScriptEnabled(settings, sm.getJavaScript());
    if (SettingsManager.getInstance().getBooleanValue("private_mode")) {
      settings.setSaveFormData(false);
    }
    WebViewHelper.setSavePassword(settings, Boolean.valueOf(false));
    settings.setGeolocationEnabled(sm.getBooleanValue("geolocation"));
     // buildUserAgent returns null for device types that have no template.
     settings.setUserAgentString(WebViewHelper.setUserAgent(buildUserAgent(sm.getUserAgentType())));
     applyImageBlocking();
  }
 
  /**
   * Static entry point that lets the clients take a snapshot through the private method.
   */
  static PageLoadResult takeSnapshot(WebviewBrowserView view, BitmapPool bitmapProvider, int topOffset,
      float density) {
    return view.captureSnapshot(bitmapProvider, topOffset, density);
  }

  /**
   * Draws the visible part of the page into the pooled bitmap. It returns null when no page has
   * been reported yet or when drawing throws.
   */
  private PageLoadResult captureSnapshot(BitmapPool bitmapProvider, int topOffset,
      float density) {
    if (this.lastLoadedUrl != null) {
      try {
        final Canvas canvas = new Canvas(bitmapProvider.bitmap);
        canvas.scale(density, density);
        // Because scaling comes first, the translation is in unscaled page pixels: with density 2,
        // scrollY 100 and topOffset 50, page row 150 lands on bitmap row 0.
        canvas.translate(-this.webView.getScrollX(), -this.webView.getScrollY() - topOffset);
        this.webView.draw(canvas);
        return PageLoadResult.create(bitmapProvider);
      } catch (Throwable e) {
         }
    }
    return null;
  }
  
  /**
   * Builds the user agent for the selected device type from the device's release, locale, model
   * and build id, the WebKit and Version tokens of the WebView's own string, the product name and
   * the app version.
   */
  private String buildUserAgent(DeviceType userAgentType) {
    String userAgent = null;
    if (userAgentType == DeviceType.MOBILE || userAgentType == DeviceType.TABLET) {
      // Empty system values are replaced by fixed defaults, and a missing locale falls back to
      // en-US.
      String androidVersion = TextUtils.isEmpty(Build.VERSION.RELEASE) ? "2.2" : Build.VERSION.RELEASE;
       String language = null;
      String country = null;
      final Locale locale = Locale.getDefault();
      if (locale != null) {
        language = locale.getLanguage();
        country = locale.getCountry();
      }
       if (TextUtils.isEmpty(language)) {
        language = "en";
      }
      if (TextUtils.isEmpty(country)) {
        country = "US";
      }
       String androidModel = TextUtils.isEmpty(Build.MODEL) ? "Unknow" : Build.MODEL;
      String androidBuildId = TextUtils.isEmpty(Build.ID) ? "Unknow" : Build.ID;
      // Ten placeholders: release, language, country, model, build id, WebKit version, Version
      // token, product name, app version, and the WebKit version again; the mobile template adds
      // only the "U;" and "Mobile" tokens.
      String uaFormatString = "Mozilla/5.0 (Linux; Android %s; %s-%s; %s Build/%s) AppleWebKit/%s (KHTML, like Gecko) Version/%s %s/%s Safari/%s";
      if (userAgentType == DeviceType.MOBILE) {
				uaFormatString = "Mozilla/5.0 (Linux; U; Android %s; %s-%s; %s Build/%s) AppleWebKit/%s (KHTML, like Gecko) Version/%s %s/%s Mobile Safari/%s";
			}
      userAgent = String.format(Locale.US, uaFormatString, androidVersion, language, country, androidModel,
					androidBuildId, getWebKitVersion(), getChromeVersion(), productName, getAppVersion(), getWebKitVersion());
    } else if (userAgentType == DeviceType.DESKTOP) {
      userAgent = String.format(Locale.US,
					"Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/%s (KHTML, like Gecko) Version/%s %s/%s Safari/%s",
					getWebKitVersion(), getChromeVersion(), productName, getAppVersion(), getWebKitVersion());
    } else {
			String uaFormatString = null;
			if (userAgentType == DeviceType.IPHONE) {
				uaFormatString = "Mozilla/5.0 (iPhone; CPU iPhone OS 5_1 like Mac OS X) AppleWebKit/%s (KHTML, like Gecko) Version/%s %s/%s Mobile Safari/%s";
			} else if (userAgentType == DeviceType.IPAD) {
				uaFormatString = "Mozilla/5.0 (iPad; CPU OS 5_1 like Mac OS X) AppleWebKit/%s (KHTML, like Gecko) Version/%s %s/%s Mobile Safari/%s";
			}
      if (uaFormatString != null) {
				userAgent = String.format(Locale.US, uaFormatString, getWebKitVersion(), getChromeVersion(), productName, getAppVersion(), getWebKitVersion());
			}
    }
    return userAgent;
  }
   /**
    * Returns group 2 of the first match, the dotted version number, or null when the WebView has
    * no user agent or nothing matches; both callers' patterns have exactly two groups.
    */
   private String extractUserAgentVersion(Pattern pattern) {
    final String userAgent = this.webView.getSettings().getUserAgentString();
    if (userAgent != null) {
      final Matcher matcher = pattern.matcher(userAgent);
      if (matcher != null && matcher.find() && matcher.groupCount() == 2) {
        return matcher.group(2);
      }
    }
    return null;
  }
   /**
    * Looks up setFindIsUp among WebView's declared methods by name and invokes the first match;
    * any exception is ignored, so a missing method makes this a no-op.
    */
   private static void setWebViewFindIsUp(final WebView webView, final boolean isUp) {
     try {
      final Method[] methods = WebView.class.getDeclaredMethods();
      for (final Method method : methods) {
        if (method.getName().equals("setFindIsUp")) {
          method.setAccessible(true);
          method.invoke(webView, isUp);
          return;
        }
      }
    } catch (final Exception e) {
       }
  }

  static void startFullscreen(WebviewBrowserView view, int orientation) {
    view.enterFullscreen(orientation);
  }

  /**
   * Records the certificate's common name so the host is never shown as secure afterwards, and
   * marks the current page as not secure right away.
   */
  static void markCertificateAccepted(WebviewBrowserView view, SslCertificate certificate) {
    final String cName = certificate.getIssuedTo().getCName();
    sslTrustedHosts.add(cName);
    view.controller.setSecure(false);
  }

  /**
   * Marks the page secure only when a certificate is present and neither its common name nor the
   * current url is in a trusted set. While sslCheckPending is set, the url is added to
   * sslTrustedUrls first, so that page reports not secure.
   */
  static void updateSecurityState(WebviewBrowserView view, WebView webView) {
    boolean secure = false;
    final SslCertificate certificate = webView.getCertificate();
    if (certificate != null) {
      if (view.sslCheckPending) {
        sslTrustedUrls.add(webView.getUrl());
      }
      final String cName = certificate.getIssuedTo().getCName();
      // Hosts and urls with an accepted certificate error are not shown as secure.
      if (!sslTrustedHosts.contains(cName) && !sslTrustedUrls.contains(webView.getUrl())) {
        secure = true;
      }
    }
    view.controller.setSecure(secure);
  }

  static void playVideo(WebviewBrowserView view, String title, String url) {
    view.showFullscreenVideo(title, url);
  }

  public static void setHandler(UrlHandler2 handler) {
    WebviewBrowserView.handler = handler;
  }
   /**
    * Writes one entry in the fixed field order the WebView's state reader expects: url twice, an
    * empty string, int 0, the UTF-16 title, an empty string, false, url twice more, false, and the
    * current time in milliseconds. Reordering or dropping a write makes restoreState reject or
    * misread the whole bundle.
    */
   private static void writeHistoryEntry(final Pickle pickle, final HistoryItem entry, final int version) {
    final String url = entry.getUrl();
    pickle.WriteString(url);
    pickle.WriteString(entry.getUrl());
    pickle.WriteString("");
    pickle.WriteInt(0);
    pickle.WriteString16(entry.getTitle());
    pickle.WriteString("");
    pickle.WriteBool(false);
    pickle.WriteString(url);
    pickle.WriteString(url);
    pickle.WriteBool(false);
    pickle.WriteInt64(System.currentTimeMillis());
    // Only formats at or above the second candidate carry this trailing int.
    if (version >= stateVersions[1]) {
      pickle.WriteInt(200);
    }
  }

  /**
   * Converts nanoseconds to milliseconds (1,500,000,000 ns gives 1500 ms) and records the time per
   * host, for plain http urls only; https and malformed urls are skipped.
   */
  static void reportLoadTime(String url, long elapsedNanos) {
    final int elapsedMillis = (int) (elapsedNanos / 1000000L);
    final boolean statsEnabled = PageLoadStats.isEnabled();
    try {
      final URI uri = new URI(url);
      if ("http".equals(uri.getScheme())) {
        PageLoadStats.record(statsEnabled, uri.getHost(), elapsedMillis);
      }
    } catch (URISyntaxException e) {
    }
  }
 
  /**
   * Creates the video view once and attaches it to the decor view in landscape fullscreen if it is
   * not already there, then plays the url. A different url is deferred into pendingTitle and
   * pendingUrl while a video is playing.
   */
  private synchronized void showFullscreenVideo(final String title, final String url) {
    if (this.fullscreenVideoView == null) {
      this.fullscreenVideoView = new VideoControlView(this.activity);
      this.fullscreenVideoView.listener = new VideoControlListener(this);
    }
    // View state is saved only when attaching, so a second call while the video is attached does
    // not overwrite the state from before fullscreen.
    if (!isVideoViewAttached()) {
      saveViewState();
      final ViewGroup decorView = (ViewGroup)this.activity.getWindow().getDecorView();
      final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      decorView.addView(this.fullscreenVideoView, params);
      enterFullscreen(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
    final VideoControlView video = this.fullscreenVideoView;
    // A request for the video already loaded changes nothing.
    if (!url.equals(video.videoPath)) {
      // A playing video is replaced once it ends.
      if (video.videoView.isPlaying()) {
        video.pendingTitle = title;
        video.pendingUrl = url;
      } else {
        video.playVideo(url);
        video.setTitle(title);
      }
    }
  }
 
  /**
   * An offset counts only after saveForwardState stored an index and a positive length;
   * clearHistoryOffset returns both to the inactive values.
   */
  private boolean isHistoryOffsetActive() {
    return this.historyOffsetIndex != -1 && this.historyOffsetLength > 0;
  }
 
  private void clearHistoryOffset() {
    this.historyOffsetIndex = -1;
    this.historyOffsetLength = 0;
  }

  /**
   * Clears the pending SSL flag; a non-https url is marked not secure at once, while https urls
   * wait for updateSecurityState.
   */
  static void resetSecurityState(WebviewBrowserView view, String url) {
    view.sslCheckPending = false;
    if (!URLUtil.isHttpsUrl(url)) {
      view.controller.setSecure(false);
    }
  }
 
  /**
   * Returns the text-size index stored for this page, or the global setting when there is no page
   * id or the stored value is missing (-1) or not positive.
   */
  static int getFontSizeIndex(String pageId) {
    int fontSize = -1;
    TextZoomPrefs instance = TextZoomPrefs.getInstance();
    if (!TextUtils.isEmpty(pageId)) {
      fontSize = instance.prefs.getInt(TextZoomPrefs.getLocalized(pageId), -1);
    }
    return fontSize <= 0 ? SettingsManager.getInstance().getIntValue("webview_font_size_index") : fontSize;
  }
 
  public static void setCustomUserAgentSuffix(String suffix) {
    customUserAgentSuffix = suffix;
  }
 
  /**
   * Hides the WebView and the system bars, then applies the orientation. Below API 16 only the
   * navigation bar is hidden; from 16 the layout also extends under the bars.
   */
  private void enterFullscreen(int orientation) {
    this.webView.setVisibility(View.GONE);
    final View decorView = this.activity.getWindow().getDecorView();
    int uiFlags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
    if (Build.VERSION.SDK_INT >= 16) {
      uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
          | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
    }
    // From API 19, immersive sticky is added, so bars swiped into view hide again on their own.
    decorView.setSystemUiVisibility(Build.VERSION.SDK_INT >= 19 ? uiFlags | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY : uiFlags);
    this.activity.setRequestedOrientation(orientation);
    this.controller.setFullscreen(true);
  }
 
  public static void setProductName(String name) {
    productName = name;
  }

  static String getPageId(String url) {
    return extractPageId(url);
  }

  static void logPageUrl(String url) {
    PageLoadStats.recordUrl(url);
  }

  static boolean clearReloading(WebviewBrowserView view) {
    view.reloading = false;
    return false;
  }
  
  /**
   * Returns null for a null url or one without the page marker.
   */
  private static String extractPageId(String url) {
    if (url != null) {
      final Matcher matcher = pageIdPattern.matcher(url);
      if (matcher.find()) {
        return matcher.group(1);
      }
    }
    return null;
  }

  static PendingFallback clearPendingFallback(WebviewBrowserView view) {
    view.pendingFallback = null;
    return null;
  }

  static boolean markSslCheckPending(WebviewBrowserView view) {
    view.sslCheckPending = true;
    return true;
  }

  /**
   * Removes the video view only if it is attached, but always restores the saved window state.
   */
  static void exitFullscreenVideo(WebviewBrowserView view) {
    if (view.isVideoViewAttached()) {
      ((ViewGroup) view.activity.getWindow().getDecorView()).removeView(view.fullscreenVideoView);
    }
    view.restoreViewState();
  }

  static Runnable clearPendingLoad(WebviewBrowserView view) {
    view.pendingLoad = null;
    return null;
  }

  /**
   * Falls back to a one-item list built from the current page at index 0, so saved state always
   * holds at least one entry.
   */
  @Override
  public final ExtendedHandler getSavableHistory() {
    ExtendedHandler history = (ExtendedHandler) getHistory();
    if (history.getSize() <= 0) {
      final ArrayList<HistoryItem> entryList = new ArrayList<HistoryItem>();
      entryList.add(new CurrentHistoryItem(this));
      history = new HistoryListWrapper(this, entryList, 0);
    }
    return history;
  }

  @Override
  public final void refreshHistoryEntry() {
    syncHistoryEntry();
  }
  
  /**
   * Returns the embedded page id when the WebView url carries one, otherwise the url itself.
   */
  @Override
  public final String getCurrentUrl() {
    final String webUrl = this.webView.getUrl();
    final String pageId = WebviewBrowserView.extractPageId(webUrl);
    return pageId != null ? pageId : webUrl;
  }
  
  /**
   * Since setTopOffset stores toolbarHeight minus offset, this returns the negated offset: with
   * toolbar 56 and offset 20 it gives 36 - 56 = -20.
   */
  @Override
  public final int getVisibleHeight() {
    return this.contentTopOffset - this.toolbarHeight;
  }
  
  @Override
  public final boolean isPageAtEnd() {
    return this.webView.isScrolledToEnd();
  }
  
  /**
   * Pauses page content only, without calling pauseView or touching the paused flag that
   * pauseWebView and resumeWebView use.
   */
  @Override
  public final void pause() {
    webView.pauseContent();
  }
  
  /**
   * Empty means no entries or no current entry (index below 0).
   */
  @Override
  public final boolean isHistoryEmpty() {
    final WebBackForwardList backForwardList = this.webView.copyBackForwardList();
    return backForwardList.getSize() == 0 || backForwardList.getCurrentIndex() < 0;
  }
  
  @Override
  public final int getFontSize() {
    return getFontSizeIndex(getCurrentUrl());
  }
  
  @Override
  public final boolean isPersistent() {
    return true;
  }
  
  @Override
  public final void setPinchPosition(float x, float y) {
     }
  
  /**
   * Moves through history by step entries. A backward step stops the current load first. While a
   * forward offset is active, a step that would reach the hidden entries is ignored. The client's
   * url and start time are reset, and cache-else-network is set so the target page comes from the
   * cache.
   */
  @Override
  public final void navigate(final int step) {
    if (step < 0) {
      stop();
    }
    if (isHistoryOffsetActive()) {
      // Example: offset index 2 and length 3; step +1 gives 3 >= 3 and is ignored, while step -1
      // moves the offset index to 1.
      if (this.historyOffsetIndex + step >= this.historyOffsetLength) {
        return;
      }
      this.historyOffsetIndex += step;
    }
    final BrowserWebViewClient client = this.webViewClient;
    client.currentUrl = "";
    client.pageStartTime = 0L;
    client.tab.webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    this.webView.goBackOrForward(step);
  }
  
  @Override
  public final void setScrollPosition(int y, int x) {
     }
  
  /**
   * Only one delayed load can be pending; it runs after 200 ms unless cancelPendingLoad removes it
   * first.
   */
  @Override
  public final void loadDelayed(LoadCallback callback, LoadOption type, int opentype, LoadFlags flags) {
    if (this.pendingLoad != null) {
      return;
    }
    pendingLoad = new DelayedLoad(this, opentype, callback, flags);
    ThreadUtils.postDelayed(pendingLoad, 200L);
  }
  
  @Override
  public final void setTabListener(BrowserCallbacks callbacks) {
    controller = (TabController) callbacks;
  }
  
  @Override
  public final void setContextMenuHandler(ContextMenu2 handler) { 
  }
  
  public final void onContextMenuRequested(MenuTarget target) {
    controller.showContextMenu(target);
  }
  
  /**
   * Restores a saved history list into the WebView, then registers the bridges and switches to
   * cache-else-network. Any forward offset is dropped, since it referred to the previous list.
   */
  @Override
  public final void restoreHistory(HistoryList list, boolean ignoreUrl) {
    if (list != null) {
      // From Lollipop on, only the current entry's url is loaded, so the other entries are not
      // placed in the WebView's history.
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
        webView.loadUrl(list.getItem(list.getCurrentIndex()).getUrl());
      }else {
      final int historySize = list.getSize();
      final Bundle bundle = new Bundle();
      final int size = list.getSize();
      final ArrayList<byte[]> encodedHistory = new ArrayList<byte[]>(size);
      // Non-Chromium WebViews read the current index and a list of separately serialized entries.
      if (!WebViewHelper.isChromium) {
        bundle.putInt("index", list.getCurrentIndex());
        for (int i = 0; i < historySize; i++) {
          final HistoryItem item = list.getItem(i);
          final byte[] bytes = (new HistoryItemSerializer(item)).data.toByteArray();
          encodedHistory.add(bytes);
        }
        bundle.putSerializable("history", encodedHistory);
      } else {
        // Chromium WebViews read one pickled blob: version, entry count, current index, then each
        // entry in order.
        detectStateVersion();
        final Pickle testPickle = new Pickle();
         testPickle.WriteUInt32(webViewStateVersion);
        testPickle.WriteInt(historySize);
        testPickle.WriteInt(list.getCurrentIndex());
         for (int i = 0; i < historySize; i++) {
          final HistoryItem entry = list.getItem(i);
          writeHistoryEntry(testPickle, entry, webViewStateVersion);
        }
         bundle.putByteArray("WEBVIEW_CHROMIUM_STATE", testPickle.GetData());
      }
      this.webView.restoreState(bundle);
      }
      this.webViewManager.registerBridges(this.webView);
      // A current entry with an internal UI url is not loaded after restoring on Chromium
      // WebViews.
      if (UrlUtils2.isOperaUiUrl(list.getItem(list.getCurrentIndex()).getOriginalUrl()) && WebViewHelper.isChromium) {
        webView.stopLoading();
      }
       webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    }
    clearHistoryOffset();
  }
  
  @Override
  public final void restoreHistory(ExtendedHandler list) { 
    this.restoreHistory(list, false);
  }

  @Override
  public final void applyState(ToolbarVisibility state, boolean immediate) {
  }
  
  @Override
  public final void addJsBridge(Object bridge, String name) {
    this.webView.addJavascriptInterface(bridge, name);
  }
  
  /**
   * Skips null scripts and destroyed views; when no page is loaded yet, the script is retried
   * through DeferredUrlLoad after 500 ms.
   */
  @Override
  public final void executeScript(final String script) {
    if (script != null && !this.isDestroyed) {
      if (this.webView.getUrl() == null) {
        this.webView.postDelayed(new DeferredUrlLoad(this, script), 500L);
      } else {
        WebViewHelper.executeScript(this.webView, script);
      }
    }
  }
  
  @Override
  public final void loadUrl(final String url, OpenSource source) {
    this.loadUrl(url, source, null);
  }
  
  /**
   * Loads a url after refreshing the user agent with the custom suffix and clearing saved-page,
   * fallback and external-url state. A restricted url loads its saved page file, directly or
   * through a fallback loader. Other urls get an http scheme if they lack one, may go to external
   * handlers, and are otherwise loaded with an optional Referer header.
   */
  @Override
  public final void loadUrl(final String url, OpenSource source, String referrer) {
    if (url != null) {
      if (webView != null) {
        webView.getSettings().setUserAgentString(WebViewHelper.setUserAgent(buildUserAgent(SettingsManager.getInstance().getUserAgentType()) + customUserAgentSuffix));
      }
      this.currentEntry = null;
      cancelPendingFallback();
      this.pendingTypedUrl = source == OpenSource.Typed ? url : null;
      this.pendingExternalUrl = null;
       webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
       // When no saved page matches a restricted url, nothing is loaded.
       if (UrlUtils2.isRestrictedUrl(url)) {
         // Find the saved page for this url.
        this.lastEntry = SavedPageManager2.getInstance().findByPath(url);
        this.currentEntry = this.lastEntry;
        if (this.currentEntry != null) {
           if (FileUrlHelper.isLoadable(this.currentEntry.getFileUrl())) {
          this.webView.loadUrl(this.currentEntry.getFileUrl());
        } else {
          this.pendingFallback = new FallbackLoader(this.webView, this.currentEntry);
          this.pendingFallback.load(this.currentEntry.getFilename());
        }
      }
      } else {
        // Either an external link and/or link type we don't support.
        final String normalUrl = UrlUtils2.ensureHttpScheme(url);
        final boolean isSupported = URLUtil.isHttpUrl(normalUrl) || URLUtil.isHttpsUrl(normalUrl)
                 || URLUtil.isAboutUrl(normalUrl) || URLUtil.isFileUrl(normalUrl) || URLUtil.isDataUrl(normalUrl);
         // If the url has not been handled, attempt to handle it as external link (covers unknown links).
        if (!isSupported) {
          this.pendingExternalUrl = normalUrl;
          if (this.active && handleExternalUrl() || UrlHandler.handleUrl(this.pendingExternalUrl)) {
            return;
          }
        }
         // Load the url, with a referrer header if one is given.
        if (TextUtils.isEmpty(referrer)) {
          webView.loadUrl(normalUrl);
        } else {
          final Map<String, String> extraHeaders = new HashMap<String, String>();
          extraHeaders.put("Referer", referrer);
          webView.loadUrl(normalUrl, extraHeaders);
        }
      }
       // Calendar.MONTH is zero-based, hence the +1 in the timestamp that is posted.
       if (!firstOpenLogged && DeviceInfoUtils.isConnected(activity)) {
        firstOpenLogged = true;
        final Calendar calendar = Calendar.getInstance();
        final String dateTimeStr = String.format(Locale.US, "%d-%02d-%02d %02d:%02d:%02d", calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE), calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
        EventLogger.postEvent(EventScope.UI, true, EventType.FIRST_OPEN_URL_TIME.getString(), dateTimeStr);
      }
    }
  }
  
  @Override
  public final void startDownload(String url, boolean offlinePage, String fileName, String mimeType,
      WebReferrerPolicy referrerPolicy, boolean offTheRecord) {
    final DownloadManager2 mgr = DownloadManager2.getInstance();
    mgr.enqueue(url, null, offlinePage, mimeType, fileName, null, null, null, 0L, offTheRecord);
  }
  
  /**
   * Resumes the WebView and applies the requested orientation, or the one from settings, when the
   * tab becomes visible; it pauses the WebView when the tab is hidden.
   */
  @SuppressLint("WrongConstant")
  @Override
  public final void setActive(boolean visible) {
    if (visible) {
      final BrowserWebView webView = this.webView;
      if (Build.VERSION.SDK_INT >= 16 && Build.VERSION.SDK_INT <= 18) {
        webView.postDelayed(new LayoutRefreshTask(webView), 100L);
      }
      resumeWebView();
      if (requestedOrientation == -1) {
        activity.setRequestedOrientation(SettingsManager.getInstance().getScreenRotation().rotationValue);
      } else {
        activity.setRequestedOrientation(requestedOrientation);
      }
    } else {
      pauseWebView();
    }
    this.active = visible;
    // Runs after active is updated, so a url deferred while the tab was hidden is dispatched as
    // soon as it becomes visible.
    handleExternalUrl();
  }
  
  @Override
  public final boolean isTrackingEnabled() {
    return !SettingsManager.getInstance().getBooleanValue("private_mode");
  }
  
  /**
   * Returns false only for a horizontal scroll while navigation is locked; otherwise it passes the
   * direction and page flag to the WebView and returns true.
   */
  @Override
  public final boolean tryScroll(boolean horizontal, boolean forward, boolean byPage) {
    if (!horizontal || !this.navigationLocked) {
      this.webView.setScrollEnabled(forward, byPage);
      return true;
    } else {
      return false;
    }
  }
  
  /**
   * Wraps the WebView's back/forward list for callers; an empty list or an index below 0 becomes a
   * single about:blank entry at index 0.
   */
  @Override
  public final HistoryList getHistory() {
    final WebBackForwardList backForwardList = this.webView.copyBackForwardList();
    int size = backForwardList.getSize();
    int index = backForwardList.getCurrentIndex();
    // The offset truncates the list only while the WebView is still at the saved index and has at
    // least that many entries: at index 2 with length 3 and five WebView entries, three entries
    // are reported.
    if (isHistoryOffsetActive() && this.historyOffsetLength <= backForwardList.getSize()
        && index == this.historyOffsetIndex) {
      size = this.historyOffsetLength;
    }
    final ArrayList<HistoryItem> entryList = new ArrayList<HistoryItem>();
    if (size == 0 || index < 0) {
      entryList.add(new BasicHistoryItem("about:blank"));
      index = 0;
    } else {
      for (int i = 0; i < size; i++) {
        final WebHistoryItem entry = backForwardList.getItemAtIndex(i);
        entryList.add(new HistoryItemWrapper(this, entry));
      }
    }
    return new HistoryListWrapper(this, entryList, index);
  }
  
  /**
   * Stores the space left between the toolbar and the page; getVisibleHeight reads it back.
   */
  @Override
  public final void setTopOffset(int offset) {
    this.contentTopOffset = this.toolbarHeight - offset;
  }
  
  /**
   * Marks a selection as active on every version, but calls selectText by reflection only on API
   * 14 and 15.
   */
  @Override
  public final void selectText(final int x, final int y) {
    this.webView.selectionActive = true;
    switch (Build.VERSION.SDK_INT) {
      case Build.VERSION_CODES.ICE_CREAM_SANDWICH:
      case Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1:
        ReflectionUtils.invokeMethod(this.webView, "selectText", null, new Object[0]);
        break;
      default:
        break;
    }
  }
  
  @Override
  public final void setTouchHandler(ContextMenu2 handler) { 
  }
  
  @Override
  public final void setVisible(boolean visible) { 
  }
  
  /**
   * An empty title is replaced by the page's own title before the bookmark is added under the
   * WebView url.
   */
  @Override
  public final boolean addBookmark(String title) {
    title = !TextUtils.isEmpty(title) ? title : this.webView.getTitle();
    final String url = this.webView.getUrl();
    return this.bookmarkHelper.add(title, url);
  }
  
  @Override
  public final void goBack() {
    this.navigate(-1);
  }
  
  @Override
  public final void setTopControlsHeight(int height) { 
  }
  
  /**
   * Starts find-in-page with the find bar state set. From API 16 the search is asynchronous and
   * the listener reports results, so the counts are zeroed here. Older versions count matches at
   * once, select the first match and post the result.
   */
  @Override
  public final void findText(String word) {
    this.webView.prepareFind();
    setWebViewFindIsUp(this.webView, true);
     // Older versions count matches synchronously.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      webView.findAllAsync(word);
      this.webView.setFindListener(new FindResultListener());
      findMatchCount = findActiveIndex = 0;
    } else {
      findMatchCount = FindHelper.countMatches(this.webView, word);
      findActiveIndex = findMatchCount <= 0 ? 0 : 1;
      EventBus.post(new FindResultEvent(findActiveIndex, findMatchCount));
    }
  }
  
  /**
   * True only when over-scroll is enabled, the page is not scrolled to the end and the WebView
   * cannot scroll further in the arrow's direction.
   */
  @Override
  public final boolean handleKey(boolean isArrowRight) { 
    return this.overScrollEnabled && !this.webView.isScrolledToEnd()
        && !this.webView.canScrollHorizontally(isArrowRight ? 1 : -1);
  }
  
  @Override
  public final void setLoadState(int state) { 
  }
  
  @Override
  public final void setNightMode(boolean nightMode) {
    this.nightMode = nightMode;
    webView.setNightMode(nightMode);
  }
  
  @Override
  public final boolean canGoBack() {
    return this.webView.canGoBack();
  }
  
  @Override
  public final void setRequestedOrientation(int requestedOrientation) {
    this.requestedOrientation = requestedOrientation;
  }
  
  @Override
  public final void setTouchLocked(boolean locked) {
    webView.touchLocked = locked;
  }
  
  /**
   * With an active offset, forward is allowed only inside the saved length: index 1 and length 3
   * give true, index 2 gives false.
   */
  @Override
  public final boolean canGoForward() {
    if (this.isHistoryOffsetActive()) {
      return this.historyOffsetIndex + 1 < this.historyOffsetLength;
    }
    return this.webView.canGoForward();
  }
  
  /**
   * Stops the load, cancels any saved-page fallback, clears the page start time, tells the
   * controller loading ended and restores normal caching.
   */
  @Override
  public final void stop() {
    this.webViewClient.pageStartTime = 0L;
    cancelPendingFallback();
    this.webView.stopLoading();
    this.controller.setLoading(false);
    this.webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
  }
  
  @Override
  public final void setNavigationLocked(boolean locked) {
    this.navigationLocked = locked;
  }
  
  /**
   * Reloads the page with normal caching, resetting any requested orientation to the one from
   * settings. When the client recorded an error, the page is loaded again through loadUrl instead
   * of reloaded. lastLoadedUrl is cleared so the next syncHistoryEntry reports the page even if
   * the url is unchanged.
   */
  @Override
  public final void reload() {
    cancelPendingFallback();
    this.reloading = true;
    this.requestedOrientation = -1;
    activity.setRequestedOrientation(SettingsManager.getInstance().getScreenRotation().rotationValue);
    webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
    this.webView.getSettings().setUseWideViewPort(true);
    if (this.webViewClient.hasError) {
      String url = this.webView.getUrl();
      // A url that is not navigable is replaced by the WebView's validUrl.
      url = !UrlUtils2.isNavigableUrl(url) ? this.webView.validUrl : url;
      loadUrl(url, OpenSource.Link, null);
    } else {
      this.webViewClient.hasError = true;
      webView.reload();
    }
    this.lastLoadedUrl = null;
  }
  
  /**
   * Steps the text zoom and stores the new size under the current page id, which getFontSize reads
   * back.
   */
  @Override
  public final void changeTextZoom(boolean increase) {
    final WebSettings settings = webView.getSettings();
    final int currentSize = WebViewHelper.adjustTextZoom(settings, increase);
    WebViewHelper.setTextZoom(settings, currentSize);
    final TextZoomPrefs instance = TextZoomPrefs.getInstance();
    final String pageId = getCurrentUrl();
    if (!TextUtils.isEmpty(pageId)) {
      instance.prefs.putInt(TextZoomPrefs.getLocalized(pageId), currentSize, true);
    }
  }
  
  /**
   * Removes the delayed load from the queue and returns it, so the caller may run it at once;
   * returns null when none is pending.
   */
  @Override
  public final Runnable cancelPendingLoad() {
    ThreadUtils.removeCallbacks(pendingLoad);
    Runnable load = pendingLoad;
    pendingLoad = null;
    return load;
  }
  
  @Override
  public final void setOverScrollEnabled(boolean enabled) {
    overScrollEnabled = enabled;
  }
  
  @Override
  public final void setNightModeSupported(boolean supported) { 
  }
  
  @Override
  public final boolean isSavedPage() {
    return this.currentEntry != null;
  }
  
  /**
   * Marks the view destroyed first so executeScript ignores further scripts, then replaces both
   * clients with plain ones so later WebView callbacks no longer reach this view. The rest of the
   * teardown is posted as DestroyTask.
   */
  @Override
  public final void destroy() {
    isDestroyed = true;
    cancelPendingFallback();
    webView.release();
    this.webView.setWebViewClient(new WebViewClient());
    this.webView.setWebChromeClient(new WebChromeClient());
    EventBus.unregister(eventListener);
    ThreadUtils.post(new DestroyTask(this));
  }
 
  /**
   * Below API 16 the active index wraps from count back to 1: with 3 matches, 3 becomes 4 % 3 = 1,
   * and 1 becomes 2.
   */
  @Override
  public final void findNext() {
    webView.findNext(true);
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN && this.findMatchCount > 0) {
      this.findActiveIndex = ++this.findActiveIndex % this.findMatchCount;
      this.findActiveIndex = this.findActiveIndex == 0 ? this.findMatchCount : this.findActiveIndex;
      EventBus.post(new FindResultEvent(this.findActiveIndex, this.findMatchCount));
    }
  }
  
  /**
   * Below API 16 the index wraps from 1 back to count: with 3 matches, 1 becomes (0 + 3) % 3 = 0,
   * which is then replaced by 3.
   */
  @Override
  public final void findPrevious() {
    webView.findNext(false);
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN && this.findMatchCount > 0) {
      this.findActiveIndex = (--this.findActiveIndex + this.findMatchCount) % this.findMatchCount;
      this.findActiveIndex = this.findActiveIndex == 0 ? this.findMatchCount : this.findActiveIndex;
      EventBus.post(new FindResultEvent(this.findActiveIndex, this.findMatchCount));
    }
  }
  
  /**
   * Clears the highlights, closes the find bar state and resets both counters.
   */
  @Override
  public final void clearFind() {
    webView.clearMatches();
    setWebViewFindIsUp(webView, false);
    this.findActiveIndex = this.findMatchCount = 0;
  }
  
  /**
   * Only an active tab reacts. A custom view just leaves controller fullscreen; an attached video
   * saves its position and playing state, pauses, suspends and hides. The WebView is paused in
   * both cases.
   */
  @Override
  public final void onHide() {
    if (this.active) {
      if (this.customView != null) {
        this.controller.setFullscreen(false);
      } else if (this.isVideoViewAttached() && this.fullscreenVideoView != null) {
        final VideoControlView video = this.fullscreenVideoView;
        video.position = video.videoView.getCurrentPosition();
        // Pausing clears video.playing, so onShow reads the state from before the hide.
        this.videoPlayingBeforeHide = video.playing;
        if (video.playing) {
          video.videoView.pause();
        }
        video.videoView.suspendPlayback();
        video.hideControls();
        if (video.videoView.getVisibility() == View.VISIBLE) {
          video.videoView.setVisibility(View.INVISIBLE);
        }
      }
      this.pauseWebView();
    }
  }
  
  /**
   * Reverses onHide for an active tab: resumes the WebView and, if the video is attached, shows
   * it, seeks to the saved position when it is positive and seeking is possible, and restarts
   * playback only if it was playing before.
   */
  @Override
  public final void onShow() {
    if (this.active) {
      this.resumeWebView();
      if (this.isVideoViewAttached() && this.fullscreenVideoView != null) {
        final VideoControlView video = this.fullscreenVideoView;
        video.videoView.setVisibility(View.VISIBLE);
        if (video.position > 0 && video.videoView.canSeekForward()) {
          video.videoView.seekTo(video.position);
        }
        video.showControls();
        video.videoView.resumePlayback();
        if (this.videoPlayingBeforeHide) {
          video.videoView.start();
        }
      }
    }
  }
  
  @Override
  public final void onAttach() { 
  }
  
  @Override
  public final void onDetach() { 
  }
  
  @Override
  public final BrowserEngine getType() {
    return BrowserEngine.Webview;
  }
  
  @Override
  public final void refreshSettings() {
    this.applyWebSettings();
  }
  
  @Override
  public final void onClose() { 
  }
  
  @Override
  public final String toString() {
    return "WebviewBrowserView url=" + getCurrentUrl();
  }
  
  @Override
  public final View getContentView() {
    return this.webView;
  }
  
  @Override
  public final boolean isZoomable() {
    return true;
  }
  
  /**
   * Height of the bottom overlay, read from resources.
   */
  @Override
  public final int getBottomInset() {
    return this.webView.getResources().getDimensionPixelSize(R.dimen.bottomoverlay);
  }
  
  @Override
  public final boolean supportsFullscreen() {
    return true;
  }
  
  /**
   * Hides the tab the same way a normal hide does, so video and WebView are paused before the view
   * goes away.
   */
  @Override
  public final void onDestroyView() {
    onHide();
  }
  
  /**
   * When forward entries exist, stores the current index and index + 1 as the visible length,
   * which hides every forward entry: at index 2, length 3 hides entries from index 3 on until
   * navigation moves off index 2.
   */
  @Override
  public final void saveForwardState() {
    if (this.webView.canGoForward()) {
      final WebBackForwardList backForwardList = this.webView.copyBackForwardList();
      this.historyOffsetIndex = backForwardList.getCurrentIndex();
      this.historyOffsetLength = this.historyOffsetIndex + 1;
    }
  }
}
