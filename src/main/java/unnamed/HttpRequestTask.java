/*
 * Performs one HTTP GET or POST on the thread that runs it and delivers the outcome to an
 * HttpCallback. run builds the request, sets up a fresh AndroidHttpClient with timeouts and a
 * proxy, executes it and reads the gunzipped body into memory. Headers, data and errors are
 * wrapped in HeadersDeliveryTask, DataDeliveryTask and ErrorDeliveryTask and sent through
 * postResult, which uses handler when it is set. The cancelled flag is checked before each
 * delivery and during reading, and the client is closed and the flag cleared when run ends.
 */
package unnamed;

import android.content.Context;
import android.net.http.AndroidHttpClient;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.params.HttpConnectionParams;

public final class HttpRequestTask implements Runnable {

    private final Context context;
    private final String url;
    /**
     * When null, the request still runs but the response body is never read.
     */
    public HttpCallback callback;
    /**
     * When null, callbacks run synchronously on the thread executing run.
     */
    public Handler handler;
    public Thread thread;

    public HttpMethod2 method = HttpMethod2.GET;
    private byte[] body;
    private List headers;
    private AndroidHttpClient client;
    /**
     * Read and written through synchronized accessors.
     */
    private volatile boolean cancelled = false;

    /**
     * Connection timeout in milliseconds.
     */
    private final int timeout = 5000;
    /**
     * Socket read timeout in milliseconds; 0 means no timeout for HttpConnectionParams.
     */
    public int socketTimeout = 0;
    /**
     * When set, it replaces the proxy choice made by ProxyUtils.
     */
    public HttpHost proxy;
    /**
     * When true, POST bodies go through AndroidHttpClient.getCompressedEntity instead of a plain
     * ByteArrayEntity.
     */
    private boolean compress = true;

    public HttpRequestTask(Context context, String url) {
        super();
        this.context = context;
        this.url = url;
    }

    /**
     * Synchronized and safe to call twice; run calls it in finally so each run releases its
     * client.
     */
    private synchronized void closeClient() {
        if (client != null) {
            client.close();
            client = null;
        }
    }

    /**
     * Builds "SimpleName: message" for ErrorDeliveryTask, e.g. "IOException: " followed by the
     * exception text; nothing is sent when there is no callback or the request was cancelled.
     */
    private void reportError(Exception e) {
        if (callback != null && !isCancelled()) {
            final String message = e.getClass().getSimpleName() + ": " + e.getMessage();
            postResult(new ErrorDeliveryTask(this, message));
        }
    }

    private void postResult(Runnable r) {
        if (handler != null) {
            handler.post(r);
        } else {
            r.run();
        }
    }

    private synchronized boolean isCancelled() {
        return cancelled;
    }

    private synchronized void clearCancelled() {
        cancelled = false;
    }

    @Override
    public final void run() {
            try {
                boolean postData = (method == HttpMethod2.POST);
                HttpUriRequest request;
                if (postData) {
                    request = new HttpPost(url);
                } else {
                    request = new HttpGet(url);
                }

                // set headers

                request.addHeader("Accept-Charset", "utf-8");
                // Defaults are added first so that entries in headers, applied with setHeader,
                // replace a default of the same name.
                request.addHeader("Content-Type", "application/xml; charset=utf-8");
                if (headers != null) {
                    // headers is a raw List and each element must be a Header, or the cast throws
                    // ClassCastException, which run does not catch.
                    for (Iterator it = headers.iterator(); it.hasNext(); ) {
                        Header header = (Header) it.next();
                        request.setHeader(header.getName(), header.getValue());
                    }
                }
                // A GET or a null body sends no entity.
                if (postData && body != null) {
                    HttpEntity postEntity = null;
                    if (compress) {
                        postEntity = AndroidHttpClient.getCompressedEntity(body, context.getContentResolver());
                    } else {
                        postEntity = new ByteArrayEntity(body);
                    }
                    ((HttpPost) request).setEntity(postEntity);
                }

                // A new client for each run; closeClient in finally releases it.
                client = AndroidHttpClient.newInstance("Acme Android", context);

                HttpConnectionParams.setConnectionTimeout(client.getParams(), timeout);
                HttpConnectionParams.setSoTimeout(client.getParams(), socketTimeout);
                if (proxy != null) {
                    client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
                } else {
                    // Without an explicit proxy, ProxyUtils decides the routing for the request
                    // URI.
                    ProxyUtils.applyProxy(client, context, request.getURI());
                }

                // Asks the server for gzip so getUngzippedContent below can decode a compressed
                // reply.
                AndroidHttpClient.modifyRequestToAcceptGzipResponse(request);

                // Redirects are followed automatically.
                HttpClientParams.setRedirecting(client.getParams(), true);
                HttpResponse response = client.execute(request);
                final int httpStatusCode = response.getStatusLine().getStatusCode();
                // Without a callback the response body is not consumed.
                if (callback != null) {

                    final String httpReasonPhrase = response.getStatusLine().getReasonPhrase();
                    Header[] httpResponseHeaders = response.getAllHeaders();
                    if (callback != null && !isCancelled()) {
                        postResult(new HeadersDeliveryTask(this, httpStatusCode, httpReasonPhrase, httpResponseHeaders));
                    }

                    final InputStream input = AndroidHttpClient.getUngzippedContent(response.getEntity());
                    ExposedByteStream output = new ExposedByteStream();
                    byte realData[] = new byte[1024];
                    // Reads in 1024-byte chunks; the loop stops at end of stream (-1) or as soon
                    // as cancellation is seen, and a cancelled read delivers nothing.
                    int numRead = input.read(realData);

                    while (numRead > 0 && !isCancelled()) {
                        output.write(realData, 0, numRead);
                        numRead = input.read(realData);
                    }

                    if (!isCancelled()) {
                        // Only the first buflen bytes of the buffer are data, which is why the
                        // size travels with it.
                        final byte[] iabytes = output.getBuffer();
                        final int buflen = output.size();
                        if (callback != null && !isCancelled()) {
                            postResult(new DataDeliveryTask(this, iabytes, buflen));
                        }
                    }

                    input.close();
                    output.close();
                }
            } catch (ConnectTimeoutException e) {
                // Each handled exception type is reported once through reportError and ends run;
                // other runtime exceptions propagate after the finally block.
                reportError(e);
                return ;
            } catch (SocketTimeoutException e) {
                reportError(e);
                return ;
            } catch (UnsupportedEncodingException e) {
                reportError(e);
                return ;
            } catch (IOException e) {
                reportError(e);
                    return ;
            } catch (NullPointerException e) {
                reportError(e);
                return ;
            } finally {
                // Runs on every exit, including the early returns above, so the next run starts
                // with a new client and a cleared cancel flag.
                closeClient();
                clearCancelled();
            }

    }
}
