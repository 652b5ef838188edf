/*
 * Methods that page JavaScript can call to reach the browser tab. WebView runs these calls on a
 * background thread, so many of them pack their arguments into a small Runnable and post it to a
 * main-thread Handler. The task then reads or writes the tab and the shared webTouching flag. The
 * touch-start and touch-over tasks set and clear that flag, and history-go tasks act only while it
 * is set. Orientation locking and the fixed-answer queries run directly on the calling thread, and
 * cancelPendingTasks discards anything still queued.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;

import com.opera.android.OperaMainActivity;
import com.opera.android.settings.SettingsManager;

final class JsBridge extends ImageLoadMonitor {
    /**
     * The handler is bound to the main looper, so posted tasks run on the UI thread whichever
     * thread the JavaScript call arrived on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds the rotation value saved by lockOrientation, which unlockOrientation restores. It is
     * -1 until the first lock.
     */
    private int savedOrientation = -1;
    /**
     * Written on the main thread by TouchStartTask and WebTouchOverTask. HistoryGoTask navigates
     * only while it is true.
     */
    boolean webTouching;

    /**
     * Ignores the byte argument and delegates to the one-argument constructor.
     */
    JsBridge(WebviewBrowserView tab2, byte b) {
        this(tab2);
    }

    JsBridge(WebviewBrowserView tab2) {
        super(tab2);
    }

    final void cancelPendingTasks() {
        // A null token removes every pending callback and message on this handler, so no queued
        // task runs afterwards.
        this.handler.removeCallbacksAndMessages(null);
    }

    @JavascriptInterface
    public final String magicGdi() {
        return DeviceInfoUtils.buildDeviceInfoJson(AppEnvironment2.getAppContext(), true, false);
    }

    @JavascriptInterface
    public final String getIMEIMD5() {
        return DeviceInfoUtils.getDeviceIdMd5();
    }

    @JavascriptInterface
    public final boolean shouldCheckUrlViaJS() {
        return false;
    }

    @JavascriptInterface
    public final boolean matchUrl(String sourceHost, int type, String url, boolean isNative) {
        return false;
    }

    @JavascriptInterface
    public final String getSelectorsForDomain(String url) {
        return "";
    }

    @JavascriptInterface
    public final void webTouchOver() {
        this.handler.post(new WebTouchOverTask(this));
    }

    @JavascriptInterface
    public final void webTouchStart(boolean isInnerLayer, boolean isFullScreenVideo) {
        this.handler.post(new TouchStartTask(this, isInnerLayer, isFullScreenVideo));
    }

    @JavascriptInterface
    public final void historyPushState(String state, String url) {
        // Nothing is posted if the tab has no controller when JavaScript makes the call.
        if (this.tab.controller != null) {
            this.handler.post(new HistoryPushStateTask(this, state, url));
        }
    }

    @JavascriptInterface
    public final void setFullscreen(boolean enable) {
        this.handler.post(new SetFullscreenTask(this, enable));
    }

    @JavascriptInterface
    public final void historyBack() {
        // Back is a step of -1 and forward is a step of +1, and both go through the same queued
        // historyGo path.
        historyGo(-1);
    }

    @JavascriptInterface
    public final void historyForward() {
        historyGo(1);
    }

    @JavascriptInterface
    public final void historyGo(int delta) {
        this.handler.post(new HistoryGoTask(this, delta));
    }

    @JavascriptInterface
    public final void receiveCurrentEditText(String text1, String text2) {
    }

    @JavascriptInterface
    public final void setHasMediaPlaying(boolean state) {
        if (this.tab.controller != null) {
            this.handler.post(new SetHasMediaPlayingTask(this, state));
        }
    }

    @JavascriptInterface
    public final void preload(String url, String mimeType) {
        this.handler.post(new PreloadTask(this, url, mimeType));
    }

    @JavascriptInterface
    public final void setOpenInNewTab() {
        // The flag is set directly on the JavaScript thread rather than posted to the main thread.
        this.tab.webView.openInNewTab = true;
    }

    @JavascriptInterface
    public final void playVideo(String title, String url) {
        // Playback starts only for http and https URLs, as judged by URLUtil.isNetworkUrl; any
        // other URL is dropped without notice.
        if (URLUtil.isNetworkUrl(url)) {
            this.handler.post(new PlayVideoTask(this, title, url));
        }
    }

    @JavascriptInterface
    public final boolean lockOrientation() {
        int orientation = 9;
        boolean changed = true;
        OperaMainActivity activity = AppEnvironment2.getMainActivity();
        // The saved value comes from the rotation setting, not from the activity's current
        // request, so unlocking restores that setting.
        this.savedOrientation = SettingsManager.getInstance().getScreenRotation().rotationValue;
        int currentOrientation = DeviceInfoUtils.getCurrentScreenOrientation(activity);
        // Keep reverse portrait if already in it, otherwise lock to portrait.
        if (currentOrientation != 9) {
            orientation = 1;
        }
        activity.setRequestedOrientation(orientation);
        this.tab.setRequestedOrientation(orientation);
        // Returns true only when the lock changes the orientation. A current orientation of 0
        // leads to a request for 1 and returns true; a current orientation of 1 or 9 requests the
        // same value and returns false.
        return currentOrientation == orientation ? false : changed;
    }

    @JavascriptInterface
    @SuppressLint("WrongConstant")
    public final void unlockOrientation() {
        // If unlock runs before any lock, -1 is passed on, which Android reads as an unspecified
        // orientation.
        AppEnvironment2.getMainActivity().setRequestedOrientation(this.savedOrientation);
        this.tab.setRequestedOrientation(this.savedOrientation);
    }
}
