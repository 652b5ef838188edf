/*
 * Hosts a WebView page inside the main activity, built entirely in the constructor and attached to
 * the fragment_browser container before the fragment system asks for it. A WebViewClient tracks
 * page loads, rewrites auth-scheme links onto authBaseUrl, skips back over the login page during
 * back navigation, and reports main-frame errors. After a page finishes, night mode is pushed into
 * it once per load, and the fragment asks to be added through a FragmentSwitch event. setShown,
 * openUrl and handleBack drive showing, loading and leaving; onCreateView then moves rootView out
 * of the container and returns it.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.opera.android.settings.SettingsManager;

@SuppressLint("ValidFragment")
public class WebPageFragment extends BaseFragment implements BrowserViewListener {
    /**
     * True while a back navigation has landed on the auth page; while set, every link load is
     * swallowed and each finished page goes back once more.
     */
    boolean onLoginPage;
    /**
     * Set by handleBack just before goBack and cleared on page finish, so onPageStarted can tell
     * back navigation from normal loads.
     */
    String pendingBackUrl;
    String authBaseUrl;
    protected String url;
    public ViewGroup container;
    protected View rootView;
    protected View toolbar;
    protected View progressBar;
    protected WebView webView;
    View bottomBar;
    private boolean visible = false;
    boolean nightModeSynced = false;
    boolean loadFailed = false;

    public WebPageFragment() {
        // The whole view tree is built here, so the main activity must exist when the fragment is
        // constructed.
        Activity activity = AppEnvironment2.getMainActivity();
        url = null;

        container = (ViewGroup) activity.findViewById(R.id.fragment_browser);
        rootView = ((LayoutInflater) activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.va_duiba, container, false);
        rootView.findViewById(R.id.duiba_back).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        handleBack();
                    }
                }
        );
        toolbar = rootView.findViewById(R.id.duiba_toolbar);
        progressBar = rootView.findViewById(R.id.duiba_progressbar);
        webView = (WebView)rootView.findViewById(R.id.duiba_content);
        bottomBar = rootView.findViewById(R.id.bottom_bar);

        // Software layer only on API 11 through 15.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            ViewUtils.setLayerType(webView, View.LAYER_TYPE_SOFTWARE);
        }

        // Added to the container right away; onCreateView later detaches it again.
        container.addView(rootView);

        webView.setOnTouchListener(new View.OnTouchListener() {
            public final boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    // Down and up (0 and 1) pull focus to the WebView so page inputs can take
                    // keyboard input; returning false lets the WebView still handle the touch.
                    case 0:
                    case 1:
                        if (!view.hasFocus()) {
                            view.requestFocus();
                        }
                        break;
                }
                return false;
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            // The url of the load in progress, used to pass on only errors for that url and
            // dropped on finish.
            private String currentUrl;

            @Override
            public final void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (url != null) {
                    if (onLoginPage) {
                        if (url.startsWith("https://gift.vendor.example/v2/login")) {
                            onLoginPage = false;
                        }
                    } else if (pendingBackUrl != null && authBaseUrl != null && url.startsWith(authBaseUrl)) {
                        onLoginPage = true;
                    }

                    // An auth-scheme url is redirected by loadAuthUrl, so the bar, flags and
                    // progress are reset only for ordinary urls.
                    if (!loadAuthUrl(url)) {
                        bottomBar.setVisibility(UrlUtils.isOwnSiteUrl(url) ? View.GONE : View.VISIBLE);
                        // Reset per page so syncNightMode runs again and a new load clears a
                        // previous failure.
                        nightModeSynced = false;
                        loadFailed = false;
                        currentUrl = url;
                        showProgress();
                    }
                }
            }

            @Override
            public final void onPageFinished(WebView view, String url) {
                pendingBackUrl = null;
                // Going back once more skips the auth page the back step landed on.
                if (onLoginPage) {
                    webView.goBack();
                }
                if (!loadAuthUrl(url)) {
                    updateTitle(view, view.getTitle());
                    hideProgress();
                    syncNightMode();

                    // Only while rootView is still in the container, that is before onCreateView
                    // has run; the post lets the event fire after this callback returns.
                    if (rootView.getParent() == container) {
                        container.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!isAdded()) {
                                    EventBus.post(new FragmentSwitch(WebPageFragment.this, TransitionMode.Add));
                                }
                            }
                        });
                    }
                    currentUrl = null;
                }
            }

            @Override
            public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                loadFailed = true;
                // Cancelling aborts the load; loadFailed then makes handleBack close the page
                // rather than go back.
                handler.cancel();
            }

            @Override
            public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                loadFailed = true;
                if (failingUrl != null && failingUrl.equalsIgnoreCase(currentUrl)) {
                    EventBus.post(new WebErrorEvent(view, errorCode, description, failingUrl));
                }
            }

            @Override
            public final boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the url: on the login page, for
                // auth-scheme urls, for urls handleSpecialUrl acted on, and for any the
                // interceptor claims.
                return onLoginPage || WebPageFragment.this.loadAuthUrl(url) || WebPageFragment.this.handleSpecialUrl(url) || UrlInterceptor.getInstance().shouldIntercept(url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            @SuppressLint("NewApi")
            public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Consumes every console message so none reach the default log.
                return true;
            }

            @Override
            public final void onReceivedTitle(WebView view, String title) {
                updateTitle(view, title);
                syncNightMode();
            }

            @Override
            public final void onProgressChanged(WebView view, int progress) {
                // Past 20 percent there is a document to script; nightModeSynced keeps this to one
                // run per page.
                if (progress > 20) {
                    syncNightMode();
                }
            }
        });

        WebViewHelper.disableLightTouch(webView.getSettings());
        WebSettings webSettings = webView.getSettings();
        WebViewHelper.setJavaScriptEnabled(webSettings, true);
        webSettings.setSaveFormData(!SettingsManager.getInstance().getBooleanValue("night_mode"));
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSaveFormData(true);
        webSettings.setSupportZoom(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Appends a Duiba marker to the default user agent.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " Duiba/1.0.7");
        CookieManager.getInstance().setAcceptCookie(true);

        webView.setLongClickable(true);
        webView.setScrollbarFadingEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setDrawingCacheEnabled(true);
        WebViewHelper.setSavePassword(webView.getSettings(), false);
        // Pages can call into the app through the OupengBrowser and duiba_app objects.
        webView.addJavascriptInterface(new BrowserBridge(this), "OupengBrowser");
        webView.addJavascriptInterface(new DuibaBridge(this), "duiba_app");

        rootView.findViewById(R.id.duiba_tool).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only shows and animates when hidden, so repeated taps don't replay the
                // animation.
                if (toolbar.getVisibility() != View.VISIBLE) {
                    toolbar.setVisibility(View.VISIBLE);
                    toolbar.startAnimation(AnimationUtils.loadAnimation(
                            rootView.getContext(), R.anim.va_duiba_show_toolbar));
                }
            }
        });

        rootView.findViewById(R.id.duiba_sync).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Offline: show the no-network toast and close the toolbar without requesting a
                // sync.
                if (!DeviceInfoUtils.isConnected(container.getContext())) {
                    WebPageFragment.showToast(container.getResources().getString(R.string.duiba_nonet));
                    hideToolbar();
                } else {
                    EventLogger.logEventByType(EventScope.UI, EventType.USERCENTER_EXIT);
                    LoginManager.getInstance().callWhenLoggedIn(new Runnable() {
                        @Override
                        public void run() {
                            // The sync event is posted to rootView's queue once login completes,
                            // not sent from inside the login callback.
                            rootView.post(new Runnable() {
                                @Override
                                public void run() {
                                    EventBus.post(new SyncRequestEvent());
                                }
                            });
                        }
                    });
                    hideToolbar();
                }
            }
        });

        toolbar.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View view) {
                hideToolbar();
            }
        });
    }

    private void updateTitle(WebView webView, String title) {
        // An empty title falls back to the generic current-page string.
        if (TextUtils.isEmpty(title)) {
            ((TextView)rootView.findViewById(R.id.duiba_title_text)).setText(R.string.current_page);
        } else {
            ((TextView)rootView.findViewById(R.id.duiba_title_text)).setText(title);
        }

        // The tool button appears only for a logged-in user on an own-site page.
        if (LoginManager.getInstance().isLoggedIn() && UrlUtils.isOwnSiteUrl(webView.getUrl())) {
            rootView.findViewById(R.id.duiba_tool).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.duiba_tool).setVisibility(View.GONE);
        }
    }

    /**
     * Rewrites a url starting with the 20-character auth prefix onto authBaseUrl, keeping the
     * rest: the prefix plus "cb?x=1" loads authBaseUrl + "cb?x=1". The load is posted, so it
     * happens after the calling WebViewClient callback returns. Nothing happens when authBaseUrl
     * is empty.
     */
    private boolean loadAuthUrl(final String url) {
        boolean authUrl = false;
        if (!TextUtils.isEmpty(authBaseUrl) && !TextUtils.isEmpty(url) && url.startsWith("auth://tauth.qq.com/")) {
            container.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(authBaseUrl + url.substring(20));
                }
            });
            authUrl = true;
        }
        return authUrl;
    }

    private void updateBackground() {
        int backgroundColor;
        // Night mode uses a dark resource colour behind the page, otherwise white.
        if (SettingsManager.getInstance().getBooleanValue("night_mode")) {
            backgroundColor = rootView.getResources().getColor(R.color.check_in_gift_big_dialog_container_color);
        } else {
            backgroundColor = Color.WHITE;
        }
        webView.setBackgroundColor(backgroundColor);
    }

    public static void showToast(String msg) {
        ToastUtils.makeText(AppEnvironment2.getAppContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns true when the url was handled here and must not load in the WebView.
     */
    private boolean handleSpecialUrl(String url) {
        boolean isSpecial = true;
        boolean shared = false;
        Uri uri = Uri.parse(url);
        if (url.startsWith("tel:")) {
            startActivity(new Intent("android.intent.action.DIAL", uri));
        } else if ("/client/dbshare".equals(uri.getPath())) {
            String content = uri.getQueryParameter("content");
            if (!TextUtils.isEmpty(content)) {
                // Content must split on "|" into exactly four parts: "a|b|c|d" shares the format
                // filled with "c", then a space and "a". Any other shape leaves the share link
                // unhandled.
                String[] parts = content.split("\\|");
                if (parts.length == 4) {
                    String s = getResources().getString(R.string.share_opg_format, parts[2]) + " " + parts[0];
                    EventBus.post(new ShareMessage(null, s, null));
                    shared = true;
                }
            }
            isSpecial = shared;
        } else if ("/client/dblogin".equals(uri.getPath())) {
            openGiftLogin();
        } else if (!url.endsWith(".apk") && !url.contains(".apk?")) {
            isSpecial = false;
        } else {
            DownloadManager2.getInstance().startDownload(webView.getUrl(), url, null, null, null, -1);
        }
        return isSpecial;
    }

    private void hideToolbar() {
        if (toolbar.getVisibility() != View.GONE) {
            toolbar.setVisibility(View.GONE);
            toolbar.startAnimation(AnimationUtils.loadAnimation(
                    rootView.getContext(), R.anim.va_duiba_hide_toolbar));
        }
    }

    private void syncNightMode() {
        String url = webView.getUrl();
        // Non-empty urls not starting with "http" (such as data or javascript urls) are skipped,
        // as are own-site pages and pages already synced; an empty url passes this test.
        boolean isSpecialUrl = !TextUtils.isEmpty(url) && !url.startsWith("http");
        if (!isSpecialUrl && !UrlUtils.isOwnSiteUrl(url) && !nightModeSynced) {
            nightModeSynced = true;
            UserScriptManager.getInstance().requestScript(this, url);
            boolean nightMode = SettingsManager.getInstance().getBooleanValue("night_mode");
            // If the page's night mode object exists it is opened or closed to match the setting;
            // otherwise a flag and toggle function are used, so a page that loads the object later
            // still sees the requested state.
            String script = "if ('__opera_nightmode' in window)" + ((!nightMode) ? "{__opera_nightmode.close();} else {window.__opera_toggleNightMode ? __opera_toggleNightMode(false) : 1;}" : "{__opera_nightmode.open(" + nightMode + ");}else {window.__opera_TurnNightOn = true;window.__opera_toggleNightMode ? __opera_toggleNightMode(true) : 1; }");
            executeScript(script);
            updateBackground();
        }
    }

    public void toggleBrowser() {
        // Hides when back navigation is allowed, which is always true here; otherwise reloads the
        // initial url.
        if (allowsBackNavigation()) {
            this.setShown(false);
        } else {
            openUrl(url);
        }
    }

    @Override
    public final void executeScript(String s) {
        if (s != null) {
            WebViewHelper.executeScript(this.webView, s);
        }
    }

    public final void setShown(boolean visible) {
        // Asking for the current state again only reloads the url when visible.
        if (visible == this.visible) {
            if (this.visible) {
                this.webView.loadUrl(this.url);
            }
        } else {
            this.visible = visible;
            if (visible) {
                this.container.setVisibility(View.VISIBLE);
                this.updateBackground();
                this.webView.requestFocus(View.FOCUS_DOWN);
                this.webView.loadUrl(this.url);
                // Requests adding the fragment only while rootView still sits in the container and
                // the url is http or https.
                if (rootView.getParent() == container && this.url != null && this.url.startsWith("http")) {
                    EventBus.post(new FragmentSwitch(this, TransitionMode.Add));
                }
            } else {
                this.webView.clearFormData();
                KeyboardUtils.hideKeyboard(this.webView);
                // The close event is posted only while the fragment is attached and not being
                // removed.
                if (!isDetached() && this.isAdded() && !this.isRemoving()) {
                    EventBus.post(new OpenFragmentEvent());
                }
            }
        }
    }

    public final void setInitialUrl(String url) {
        // Only the first url is kept; later calls are ignored.
        if (this.url == null) {
            this.url = url;
        }
    }

    public final void openUrl(String url) {
        // While hidden, a new url is dropped if one is already stored, and setShown then loads the
        // stored url.
        if (!this.visible) {
            setInitialUrl(url);
            this.setShown(true);
        } else {
            this.webView.loadUrl(url);
        }
    }

    public boolean allowsBackNavigation() {
        return true;
    }

    final WebView getWebView() {
        return this.webView;
    }

    public boolean isBackAllowedFor(String url) {
        return true;
    }

    final void openGiftLogin() {
        String currentPageUrl = this.webView.getUrl();
        // The current page is UTF-8 encoded into next so login can return to it.
        this.webView.loadUrl("https://gift.vendor.example/v2/login?next=" + UrlUtils2.encodeUtf8(currentPageUrl));
    }

    public void onHidden() {}

    public final void handleBack() {
        if (toolbar.isShown()) {
            hideToolbar();
        } else {
            String currentUrl = webView.getUrl();

            // Goes back only if allowed for this url, history exists, the current url is non-empty
            // and differs from the initial url, and no load failed. Both urls are trimmed, then
            // lose a trailing "/#" and then a trailing "/": "page/#" and "page/" both become
            // "page", so being back at the start closes the page.
            boolean goBack = isBackAllowedFor(currentUrl) && webView.canGoBack() && (TextUtils.isEmpty(currentUrl) ? false : !DataUtils.trimSuffix(DataUtils.trimSuffix(url.trim(), "/#"), "/").equals(DataUtils.trimSuffix(DataUtils.trimSuffix(currentUrl.trim(), "/#"), "/"))) && !loadFailed;
            if (goBack) {
                // Recorded so onPageStarted can detect landing on the auth page.
                pendingBackUrl = webView.getUrl();
                webView.goBack();
            } else {
                setShown(false);
            }
        }
    }

    public final void showProgress() {
        if (this.progressBar != null) {
            this.progressBar.setVisibility(View.VISIBLE);
        }
    }

    public final void hideProgress() {
        if (this.progressBar != null) {
            this.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The constructor put rootView in the container; it must leave that parent before the
        // fragment host can attach it.
        if (rootView.getParent() == container) {
            container.removeView(rootView);
        }
        // The container is hidden once the fragment shows rootView itself.
        container.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hideProgress();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Hook for subclasses, run on every detach.
        onHidden();
    }
}
