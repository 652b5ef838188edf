/*
 * Handles the button choice in the dialog shown for media downloads. The positive button hands the
 * URL to the download manager, any other button opens it in an external app, and the dialog is
 * dismissed either way. The fields hold the download parameters captured when the dialog was
 * built.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.webkit.WebView;

final class DownloadConfirmListener implements DialogInterface.OnClickListener {
    final Activity activity;
    final long contentLength;
    final String contentDisposition;
    final WebViewHelper manager;
    final String mimeType;
    final String url;
    final String userAgent;
    final WebView webView;

    DownloadConfirmListener(WebViewHelper manager, WebView webView, String url, String userAgent, String contentDisposition, String mimeType, long contentLength, Activity activity) {
        this.manager = manager;
        this.webView = webView;
        this.url = url;
        this.userAgent = userAgent;
        this.contentDisposition = contentDisposition;
        this.mimeType = mimeType;
        this.contentLength = contentLength;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // -1 is DialogInterface.BUTTON_POSITIVE. The page URL is read from the WebView at click
        // time and passed alongside the download URL.
        if (which == -1) {
            DownloadManager2.getInstance().startDownload(this.webView.getUrl(), this.url, this.userAgent, this.contentDisposition, this.mimeType, this.contentLength);
        } else {
            WebViewHelper.openWithExternalApp(this.url, this.mimeType, this.webView, this.activity);
        }
        dialog.dismiss();
    }
}
