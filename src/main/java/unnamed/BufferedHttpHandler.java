/*
 * A response handler that reads an HTTP response body to its end while reporting cumulative
 * progress, then reports success or failure from the status code. The body bytes are not kept, so
 * both result messages carry a null body, and this class's own onSuccess and onFailure do nothing.
 * A single instance is shared through a weak reference and is recreated after the garbage
 * collector clears it.
 */
package unnamed;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;

public final class BufferedHttpHandler extends AsyncHttpResponseHandler {
    private static WeakReference<BufferedHttpHandler> instanceRef;

    public static BufferedHttpHandler getInstance() {
        // A new handler is created when none was made yet or the earlier one has been collected.
        if(instanceRef == null || instanceRef.get() == null) {
            instanceRef = new WeakReference<BufferedHttpHandler>(new BufferedHttpHandler());
        }

        return instanceRef.get();
    }

    @Override
    public final void sendResponseMessage(HttpResponse response) throws IOException {
        // An interrupted worker thread skips reading and sends no messages.
        if(!Thread.currentThread().isInterrupted()) {

            StatusLine statusLine = response.getStatusLine();
            HttpEntity entity = response.getEntity();
            if (entity != null) {
                InputStream content;
                if ((content = entity.getContent()) != null) {
                    long contentLength = entity.getContentLength();
                    // Lengths above Integer.MAX_VALUE are rejected before any read, because the
                    // progress total is later cast to int.
                    if (contentLength > 2147483647L) {
                        throw new IllegalArgumentException("HTTP entity too large to be buffered in memory");
                    }

                    try {
                        // Drain the body, only reporting progress.
                        try {
                            byte[] buffer = new byte[4096];
                            int count = 0;

                            while (true) {
                                int read;
                                // Reading stops at end of stream or as soon as the thread is
                                // interrupted, and the bytes already read are dropped.
                                if ((read = content.read(buffer)) == -1 || Thread.currentThread().isInterrupted()) {
                                    break;
                                }

                                count += read;
                                // An unknown length (0 or negative) is reported as a total of 1;
                                // for example, with length -1, after the first 4096 bytes this
                                // sends progress (4096, 1).
                                this.sendProgressMessage(count, (int) (contentLength <= 0L ? 1L : contentLength));
                            }
                        } finally {
                            // The finally block closes the stream and ends the entity even when a
                            // read throws.
                            DefaultRequest.silentCloseInputStream(content);
                            DefaultRequest.endEntityViaReflection(entity);
                        }
                    } catch (OutOfMemoryError e) {
                        System.gc();
                        throw new IOException("File too large to fit into available memory");
                    }
                }
            }

            if(!Thread.currentThread().isInterrupted()) {
                // Status 400 and above is a failure that carries an HttpResponseException with the
                // code and the reason phrase; anything lower counts as success.
                if (statusLine.getStatusCode() >= 400) {
                    this.sendFailureMessage(statusLine.getStatusCode(), response.getAllHeaders(), null, new HttpResponseException(statusLine.getStatusCode(), statusLine.getReasonPhrase()));
                } else {
                    this.sendSuccessMessage(statusLine.getStatusCode(), response.getAllHeaders(), null);
                }

            }
        }
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] body) {
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
    }
}
