package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.opera.android.speeddialfarm.SpeedDialFarmWebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The speed-dial farm: a web page that offers sites for the speed dial, shown in a
 * SpeedDialFarmWebView. The page reaches the speed dial through SpeedDialBridge (its JavaScript
 * object "SpeedDialBridge") and hears of changes as DOM events that dispatchEvent fires on its
 * window. Its navigation is posted as NavigationState to MenuEventSubscriber, which resumes the
 * page once it has loaded.
 */
public final class SpeedDialHost implements SpeedDialFarmCallback {
    final Context context;
    final Handler handler = new Handler(Looper.getMainLooper());
    /** Resume was asked for while the page was still loading. */
    boolean pendingResume;
    /** The page is loading. */
    boolean navigating;
    final SpeedDialFarmWebView webView;
    private final String url;
    private boolean active;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public SpeedDialHost(Context context, String url) {
        this.context = context;
        this.url = url;
        this.webView = new SpeedDialFarmWebView(context);
        this.webView.callback = this;
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.addJavascriptInterface(new SpeedDialBridge(this, (byte) 0), "SpeedDialBridge");
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
                navigating = true;
            }

            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                navigating = false;
                EventBus.post(new NavigationState(true, true));
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                navigating = false;
                EventBus.post(new NavigationState(true, false));
            }
        });
        EventBus.register(new MenuEventSubscriber(this, (byte) 0), EventThread.Main);
        reset();
    }

    final void showToast(String message) {
        Toast.makeText(this.context, message, Toast.LENGTH_SHORT).show();
    }

    /** Sends the page every speed-dial URL. */
    final void updateSpeedDials() {
        JSONArray urls = new JSONArray();
        PushedFavoriteManager.collectUrls(PushedFavoriteManager.getInstance().getRoot(), urls);
        try {
            dispatchEvent(SpeedDialEvent.SPEEDDIALS_UPDATED, new JSONObject().put(JsonKey.URLS.toString(), urls));
        } catch (JSONException e) {
            // Not thrown for a non-null key.
        }
    }

    /** The page's cached content changed: loads it again. */
    final void reloadSpeedDials() {
        this.webView.reload();
    }

    /** A failed navigation leaves the page's own history. */
    final void updateNavigationState(boolean succeeded) {
        if (!succeeded) {
            this.webView.clearHistory();
        }
    }

    /** Resumes the page, or once it has loaded when it is still loading. */
    final void resume() {
        if (this.navigating) {
            this.pendingResume = true;
            return;
        }

        this.pendingResume = false;
        this.active = true;
        this.webView.onResume();
        updateSpeedDials();
    }

    final void pause() {
        this.pendingResume = false;
        this.active = false;
        this.webView.onPause();
    }

    /** Loads the page from its start. */
    final void reset() {
        this.navigating = true;
        this.webView.loadUrl(this.url);
    }

    final boolean isActive() {
        return this.active;
    }

    /** Fires event on the page's window with data as the event's detail. */
    final void dispatchEvent(SpeedDialEvent event, JSONObject data) {
        this.webView.evaluateJavascript("window.dispatchEvent(new CustomEvent('" + event.eventName()
                + "', {detail: " + data + "}));", null);
    }
}
