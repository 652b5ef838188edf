/*
 * An async HTTP client that puts an 8000 ms connect timeout and an 8000 ms socket read timeout on
 * every request, then hands the request to the library's normal send path.
 */
package unnamed;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

final class TimeoutHttpHandler extends AsyncHttpClient {

    final ClipboardSearchPopup owner;

    TimeoutHttpHandler(ClipboardSearchPopup owner) {
        super();
        this.owner = owner;
    }

    @Override
    protected final RequestHandle sendRequest(DefaultHttpClient httpClient, HttpContext httpContext,
                                 HttpUriRequest httpUriRequest, String str,
                                 ResponseHandlerInterface requestParams, Context context) {

        // The timeouts are written into the request's own params, so they travel with each
        // individual request.
        HttpParams params = httpUriRequest.getParams();
        HttpConnectionParams.setConnectionTimeout(params, 8000);
        HttpConnectionParams.setSoTimeout(params, 8000);
        // Setting the params back makes sure the request carries the changed values.
        httpUriRequest.setParams(params);

        return (super.sendRequest(httpClient, httpContext, httpUriRequest, str, requestParams, context));
    }

}
