package unnamed;

import android.content.Context;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * One HTTP request run on its own thread by start() (to the host that app.server.hosts gives, if
 * any; see UrlFilter2): the method, headers added with post(name,
 * value) and an optional UTF-8 body. The response body (onData), or a failure code with a message
 * (onFailure), goes to the listener, through the given Handler when there is one and else on the
 * request thread. The failure code is the HTTP status for a non-2xx reply and 0 when no reply
 * came. After cancel the listener hears nothing.
 */
final class HttpTask implements Runnable {
    private final Context context;
    private final String url;
    HttpMethod2 method = HttpMethod2.GET;
    private final List<String[]> headers = new ArrayList<String[]>();
    private byte[] body;
    private HttpResultListener listener;
    private Handler handler;
    private volatile boolean cancelled;
    private Thread thread;

    HttpTask(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    final HttpTask setResponseHandler(HttpResultListener listener, Handler handler) {
        this.listener = listener;
        this.handler = handler;
        return this;
    }

    /**
     * Adds a request header.
     */
    final void post(String name, String value) {
        headers.add(new String[] { name, value });
    }

    final void setBody(String text) {
        body = text.getBytes(Charset.forName("UTF-8"));
    }

    final void start() {
        thread = new Thread(this, "HttpTask");
        thread.start();
    }

    /**
     * After this the listener hears nothing more. mayInterrupt also interrupts the request thread.
     */
    final void cancel(boolean mayInterrupt) {
        cancelled = true;
        if (mayInterrupt && thread != null) {
            thread.interrupt();
        }
    }

    @Override
    public final void run() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(UrlFilter2.filter(url)).openConnection();
            connection.setRequestMethod(method.name());
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            for (String[] header : headers) {
                connection.addRequestProperty(header[0], header[1]);
            }
            if (method == HttpMethod2.POST && body != null) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            final int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                deliverError(status, connection.getResponseMessage());
                return;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) > 0) {
                data.write(buffer, 0, read);
            }
            in.close();
            final byte[] bytes = data.toByteArray();
            deliver(new Runnable() {
                @Override
                public void run() {
                    listener.onData(bytes, 0, bytes.length);
                }
            });
        } catch (IOException e) {
            deliverError(0, e.getClass().getSimpleName() + ": " + e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void deliverError(final int code, final String message) {
        deliver(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(code, message);
            }
        });
    }

    private void deliver(final Runnable result) {
        if (listener == null || cancelled) {
            return;
        }
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!cancelled) {
                        result.run();
                    }
                }
            });
        } else {
            result.run();
        }
    }
}
