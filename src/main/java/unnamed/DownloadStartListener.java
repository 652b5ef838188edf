/*
 * Receives WebView download requests and notifies the tab observer if one is set. It then either
 * starts the download at once or, for inline media, asks the user first through WebViewHelper's
 * dialog.
 */
package unnamed;

import android.app.Activity;
import android.webkit.DownloadListener;
import android.webkit.WebView;

public final class DownloadStartListener implements DownloadListener {
    private TabUiListener observer;
    final WebViewHelper manager;
    private WebView webView;

    public DownloadStartListener(WebViewHelper manager, WebView webView, TabUiListener observer) {
        this.manager = manager;
        this.webView = webView;
        this.observer = observer;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        if (this.observer != null) {
            this.observer.onDownloadStarted(-1, url, null, null, mimeType, false, false);
        }
        // Attachments and non-media content go straight to the download manager
        if (contentDisposition != null && contentDisposition.regionMatches(true, 0, "attachment", 0, 10)
                || !mimeType.contains("audio") && !mimeType.contains("video") && !mimeType.contains("ogg")) {
            // The attachment test compares the first 10 characters ignoring case, so "Attachment;
            // filename=a.mp4" matches. The media check requires a non-null mimeType, and
            // application/pdf lands here.
            DownloadManager2.getInstance().startDownload(this.webView.getUrl(), url, userAgent, contentDisposition, mimeType, contentLength);
        } else {
            // Only non-attachment audio, video or ogg types reach this branch, for example
            // video/mp4. The cast requires that the WebView was created with an Activity context.
            WebViewHelper.showDownloadDialog(this.manager, url, userAgent, contentDisposition, mimeType, contentLength, this.webView, (Activity) this.webView.getContext());
        }
    }
}
