/*
 * Performs the POST for a ConfigLoader on the thread that runs it. The URL comes from the
 * listener's getContent and the JSON body from its getSource, and the response goes back to that
 * listener. A 2xx status calls onResponse with true; any other status or any exception calls
 * notifyListener on the loader instead.
 */
package unnamed;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

final class PostTask implements Runnable {

    final ConfigLoader request;

    PostTask(ConfigLoader configRequest) {
        this.request = configRequest;
    }

    @Override
    public final void run() {
        ConfigLoader configRequest = request;
        HttpResponse response = null;

        HttpPost httppost = new HttpPost(configRequest.listener.getContent());
        HttpParams httpParams = httppost.getParams();
        // Both connecting and reading time out after 60 s.
        HttpConnectionParams.setConnectionTimeout(httpParams,
                60000);
        HttpConnectionParams.setSoTimeout(httpParams,
                60000);
        httppost.setParams(httpParams);

        HttpClient httpClient = null;
        try {
            // The body is encoded as UTF-8 and labelled as JSON.
            StringEntity input = new StringEntity(configRequest.listener.getSource(), "UTF-8");
            input.setContentType("application/json; charset=UTF-8");
            httppost.setEntity(input);

            httpClient = new DefaultHttpClient();
            // ProxyUtils may route the request through a proxy for this URI.
            ProxyUtils.applyProxy(httpClient, configRequest.context, httppost.getURI());
            response = httpClient.execute(httppost);
            int code = response.getStatusLine().getStatusCode();
            if (code >= 200 && code < 300) {
                // onResponse reads the entity here, before finally shuts the connection manager
                // down, so the body must be consumed inside onResponse.
                configRequest.listener.onResponse(response, true);
            } else {
                configRequest.notifyListener();
            }

        } catch (Exception e) {
            // Exceptions thrown inside onResponse also land here, since it is called within the
            // try.
            configRequest.notifyListener();
        } finally {
            // Null when the failure came before the client was created, for example while building
            // the entity.
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
        }
    }
}
