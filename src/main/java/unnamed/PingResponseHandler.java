/*
 * Collects the body of the HTTP fallback ping: success stores the raw response bytes in body, and
 * failure resets body to null, which PingTask reads as no reply.
 */
package unnamed;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

final class PingResponseHandler extends AsyncHttpResponseHandler {
    byte[] body;

    private PingResponseHandler() {
    }

    PingResponseHandler(byte b) {
        this();
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] bs) {
        this.body = bs;
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] bs, Throwable th) {
        this.body = null;
    }
}
