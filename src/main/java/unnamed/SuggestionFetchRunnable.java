/*
 * Runs the HTTP fetch for one suggestion request on a background thread and posts the response
 * body, or an empty string on failure, to SuggestionManager's main-looper handler. The request
 * object goes along as a token so stale results can be recognised.
 */
package unnamed;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

final class SuggestionFetchRunnable implements Runnable {
    final SuggestionRequestRunnable request;

    SuggestionFetchRunnable(SuggestionRequestRunnable request) {
        this.request = request;
    }

    @Override
    public final void run() {
        String str;
        SuggestionRequestRunnable suggestionRequestRunnable = this.request;
        HttpClient defaultHttpClient = new DefaultHttpClient();
        try {
            BasicResponseHandler basicResponseHandler = new BasicResponseHandler();
            HttpGet httpGet = new HttpGet(suggestionRequestRunnable.url);
            // ProxyUtils configures the client for this URI before the request is sent.
            ProxyUtils.applyProxy(defaultHttpClient, AppEnvironment2.getAppContext(), httpGet.getURI());
            // BasicResponseHandler returns the body as a string and throws for status codes of 300
            // and above, which takes the failure path.
            str = (String) defaultHttpClient.execute(httpGet, basicResponseHandler);
        } catch (Exception e) {
            // The connection manager is shut down on success, on exception and on any other
            // throwable alike.
            defaultHttpClient.getConnectionManager().shutdown();
            str = "";
            SuggestionManager.handler.post(new SuggestionResultRunnable(str, suggestionRequestRunnable));
            return;
        } catch (Throwable th) {
            defaultHttpClient.getConnectionManager().shutdown();
            throw th;
        }
        defaultHttpClient.getConnectionManager().shutdown();
        SuggestionManager.handler.post(new SuggestionResultRunnable(str, suggestionRequestRunnable));
    }
}
