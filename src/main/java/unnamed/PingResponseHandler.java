package unnamed;

import org.apache.http.Header;

final class PingResponseHandler extends aan {
    byte[] body;

    private PingResponseHandler() {
    }

    PingResponseHandler(byte b) {
        this();
    }

    @Override
    public final void a(int statusCode, Header[] headers, byte[] bs) {
        this.body = bs;
    }

    @Override
    public final void a(int statusCode, Header[] headers, byte[] bs, Throwable th) {
        this.body = null;
    }
}
