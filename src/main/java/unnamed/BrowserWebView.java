package unnamed;

import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

import com.opera.android.browser.webview.AutoBarWebView;

import org.json.JSONObject;

/**
 * The WebView of one browser tab. It adds to AutoBarWebView the long-press menu for links and
 * images, the tab's touch lock, text selection state and paging, and keeps the URL the page was
 * requested with.
 */
public final class BrowserWebView extends AutoBarWebView {
    /**
     * Time the night-mode cover stays up after a page starts loading.
     */
    private static final long NIGHT_COVER_MS = 500L;
    final WebviewBrowserView owner;
    /**
     * Zoom of the fullscreen page, as last announced by ZoomChangedEvent.
     */
    float zoom = 1f;
    boolean selectionActive;
    boolean touchLocked;
    /**
     * A callback posted on this view that a new navigation cancels.
     */
    Runnable pendingCallback;
    /**
     * Set by the page (JsBridge.setOpenInNewTab): its next link opens in a new tab.
     */
    boolean openInNewTab;
    /**
     * True while a finger is down on the page.
     */
    boolean touchActive;
    /**
     * A preload asked for before any page was shown; it runs once a page is there.
     */
    String pendingPreloadUrl;
    String pendingPreloadMimeType;

    private int touchX;
    private int touchY;

    private BrowserWebView(Context context, WebviewBrowserView owner) {
        super(context);
        this.owner = owner;
        setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return showPageMenu(touchX, touchY);
            }
        });
    }

    /**
     * Opens the page's context menu for the link or image at (x, y); false when there is none.
     */
    final boolean showPageMenu(int x, int y) {
        final HitTestMenuTarget target = HitTestMenuTarget.fromHitTest(owner, getHitTestResult(), x, y);
        if (target == null || owner.controller == null) {
            return false;
        }
        owner.onContextMenuRequested(target);
        return true;
    }

    static BrowserWebView create(Context context, WebviewBrowserView owner) {
        return new BrowserWebView(context, owner);
    }

    @Override
    public final boolean isBarEnabled() {
        return !isBarLocked();
    }

    /**
     * The action bar stays as it is while text is being selected or touch is locked.
     */
    @Override
    public final boolean isBarLocked() {
        return selectionActive || touchLocked;
    }

    @Override
    public final boolean isBarVisible() {
        return getTranslationY() == 0;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (touchLocked) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                selectionActive = false;
                touchActive = true;
                touchX = (int) event.getX();
                touchY = (int) event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchActive = false;
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Pauses the page's audio and video elements.
     */
    final void pauseContent() {
        runScript("(function(){var m=document.querySelectorAll('video,audio');"
                + "for(var i=0;i<m.length;i++){m[i].pause();}})();");
    }

    final boolean isScrolledToEnd() {
        return getScrollY() >= getMaxScrollY();
    }

    /**
     * Scrolls one page (byPage) or one tenth of the view height, down when forward is true.
     */
    final void setScrollEnabled(boolean forward, boolean byPage) {
        if (byPage) {
            scrollPage(forward, false);
        } else {
            final int step = getHeight() / 10;
            scrollBy(0, forward ? step : -step);
        }
    }

    /**
     * Drops the highlights of an earlier search.
     */
    final void prepareFind() {
        clearMatches();
    }

    final void setCurrentUrl(String url) {
        recordUrl(url);
        if (pendingPreloadUrl != null) {
            final String preloadUrl = pendingPreloadUrl;
            pendingPreloadUrl = null;
            preload(preloadUrl, pendingPreloadMimeType);
        }
    }

    /**
     * Lets the page's engine fetch url ahead of use, through a prefetch link added to the page,
     * so the resource comes from the WebView's cache later. The MIME type is passed as the link's
     * type.
     */
    final void preload(String url, String mimeType) {
        final StringBuilder script = new StringBuilder("(function(){var l=document.createElement('link');l.rel='prefetch';l.href=");
        script.append(JSONObject.quote(url)).append(';');
        if (mimeType != null) {
            script.append("l.type=").append(JSONObject.quote(mimeType)).append(';');
        }
        script.append("(document.head||document.documentElement).appendChild(l);})();");
        runScript(script.toString());
    }

    /**
     * Runs a script in the page without a navigation (a javascript: load before API 19).
     */
    private void runScript(String script) {
        if (Build.VERSION.SDK_INT >= 19) {
            evaluateJavascript(script, null);
        } else {
            WebViewHelper.executeScript(this, script);
        }
    }

    /**
     * In night mode a new page is covered for a moment, so its white background does not flash.
     */
    final void resetState() {
        showOverlay();
        showOverlayDelayed(NIGHT_COVER_MS);
    }
}
