package unnamed;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

/**
 * The app's shared asynchronous HTTP client. Each request runs on the client's thread pool and
 * reports to its handler. Requests are not tied to a context.
 */
public final class HttpClient2 {
    private static final AsyncHttpClient client = new AsyncHttpClient();

    /** Client that follows every redirect, created on first use. */
    private static AsyncHttpClient redirectingClient;

    private HttpClient2() {
    }

    private static synchronized AsyncHttpClient getRedirectingClient() {
        if (redirectingClient == null) {
            redirectingClient = new AsyncHttpClient();
            redirectingClient.setEnableRedirects(true);
        }
        return redirectingClient;
    }

    public static void get(String url, ResponseHandlerInterface handler) {
        client.get(url, handler);
    }

    public static void get(String url, Header[] headers, ResponseHandlerInterface handler) {
        client.get(null, url, headers, null, handler);
    }

    /**
     * With redirect set, every redirect is followed, for any method and also relative or circular
     * ones; otherwise the client's default redirect handling applies.
     */
    public static void get(String url, ResponseHandlerInterface handler, boolean redirect) {
        (redirect ? getRedirectingClient() : client).get(url, handler);
    }

    /** Saves the body of a GET into the handler's file. */
    public static void download(String url, FileAsyncHttpResponseHandler handler) {
        client.get(url, handler);
    }

    public static void post(String url, HttpEntity entity, String contentType,
            ResponseHandlerInterface handler) {
        client.post(null, UrlFilter2.filter(url), entity, contentType, handler);
    }

    /** Posts params as a form body. */
    public static void post(String url, RequestParams params, ResponseHandlerInterface handler) {
        client.post(url, params, handler);
    }

    public static void post(String url, Header[] headers, HttpEntity entity, String contentType,
            ResponseHandlerInterface handler) {
        client.post(null, url, headers, entity, contentType, handler);
    }

    public static void put(String url, Header[] headers, HttpEntity entity, String contentType,
            ResponseHandlerInterface handler) {
        client.put(null, url, headers, entity, contentType, handler);
    }

    public static void head(String url, Header[] headers, ResponseHandlerInterface handler) {
        client.head(null, url, headers, null, handler);
    }

    public static void delete(String url, Header[] headers, ResponseHandlerInterface handler) {
        client.delete(null, url, headers, handler);
    }
}
