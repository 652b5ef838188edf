/*
 * Turns a tab's WebView page events into calls on the tab's controller. Progress and title go to
 * the controller directly. Each JavaScript dialog, geolocation prompt and file chooser request is
 * wrapped, together with the WebView's callback, in an object the controller answers later.
 * Showing a custom view saves the tab's view state, lays the view over the whole decor view and
 * starts fullscreen. Hiding it undoes these steps and restores that state, and a CustomViewEvent
 * is posted both times.
 */
package unnamed;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Page UI for one tab: progress and title, JavaScript dialogs, geolocation prompts, the
 * file-upload chooser and fullscreen custom views (HTML5 video). Requests go to the tab through
 * its controller.
 */
final class BrowserChromeClient extends WebChromeClient {
    final WebviewBrowserView tab;

    BrowserChromeClient(WebviewBrowserView tab) {
        this.tab = tab;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        // The tab keeps progress as a fraction, 1.0 when done; reaching it ends the load.
        tab.controller.onScaleChanged(newProgress / 100.0);
        // Progress 100 ends the load only when the controller has marked one as started; otherwise
        // the loading state is left as it is.
        if (newProgress >= 100 && tab.controller.loadStarted) {
            tab.controller.setLoading(false);
        }
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        tab.pageTitle = title;
        tab.controller.setTitle(title);
    }

    @Override
    public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        tab.controller.onJsDialog(new JsConfirmCallback(tab.controller.owner, result), false, url, message);
        // Returning true tells the WebView the dialog is handled here, so the page waits until the
        // wrapped JsResult is answered.
        return true;
    }

    @Override
    public final boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        tab.controller.onConfirmRequest(new JsConfirmCallback(tab.controller.owner, result), false, url, message);
        return true;
    }

    @Override
    public final boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        tab.controller.onPromptRequest(new JsPromptCallback(tab.controller.owner, result), false, url, message, defaultValue);
        return true;
    }

    @Override
    public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // Geolocation goes through the same chooser path as files, tagged with
        // PermissionType.GeolocationPermission; the callback keeps the origin it answers for.
        tab.controller.onFileChooser(PermissionType.GeolocationPermission, origin,
                new GeoPermissionCallback(tab.controller.owner, callback, origin));
    }

    /**
     * The capture hint is "*" + "/*" when the page asks for a capture (a camera, camcorder or
     * microphone is offered first) and "filesystem" otherwise.
     */
    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
        // The accept types pass through unchanged; filePathCallback, held in DialogArgs, is
        // answered later, which is why true is returned.
        tab.controller.onFileChooserRequested(params.getAcceptTypes(), params.isCaptureEnabled() ? "*/*" : "filesystem",
                new DialogArgs(filePathCallback));
        return true;
    }

    @Override
    public final void onShowCustomView(View view, CustomViewCallback callback) {
        // Only one custom view at a time.
        if (tab.customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        // The view state is saved before the custom view covers the page, so onHideCustomView can
        // restore it.
        tab.saveViewState();
        final ViewGroup decorView = (ViewGroup) tab.activity.getWindow().getDecorView();
        decorView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tab.customView = view;
        // The callback is kept so onHideCustomView can tell the WebView the view is gone.
        tab.customViewCallback = callback;
        WebviewBrowserView.startFullscreen(tab, ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        EventBus.post(new CustomViewEvent(true));
    }

    @Override
    public final void onHideCustomView() {
        // A hide with no custom view showing, such as a second hide, does nothing.
        if (tab.customView == null) {
            return;
        }
        ((ViewGroup) tab.activity.getWindow().getDecorView()).removeView(tab.customView);
        // Clearing customView lets a later custom view be shown and makes any further hide a
        // no-op.
        tab.customView = null;
        final CustomViewCallback callback = tab.customViewCallback;
        tab.customViewCallback = null;
        callback.onCustomViewHidden();
        tab.restoreViewState();
        EventBus.post(new CustomViewEvent(false));
    }
}
