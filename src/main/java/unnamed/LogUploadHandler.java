/*
 * Collects the text reply of a statistics log upload, decoded as UTF-8, and sets the failed flag
 * only when a success reply arrives; a failure reply leaves it unchanged.
 */
package unnamed;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

final class LogUploadHandler extends TextHttpResponseHandler {
    boolean failed;

    /* synthetic */ LogUploadHandler(byte b) {
        this();
    }

    private LogUploadHandler() {
        super("UTF-8");
    }

    @Override
    public final void onFailure(final int statusCode, final Header[] headers, final String body, final Throwable error) {
    }

    @Override
    public final void onSuccess(final int statusCode, final Header[] headers, final String content) {
        // StatisticsLogger.upload deletes the uploaded file and moves on once it sees this flag
        // set.
        this.failed = true;
    }
}
