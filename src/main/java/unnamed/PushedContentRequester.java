/*
 * Shares one synchronous HTTP client for posting to and fetching from pushed content URLs. post
 * and fetch pass the URL through UrlFilter2.filter and use the context stored at first
 * initialisation. Each request first applies proxy settings to the client.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.SyncHttpClient;

import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

public final class PushedContentRequester extends SyncHttpClient {

	private static Context appContext;

	private static PushedContentRequester instance = null;

	/**
	 * Only the first call creates the instance and stores its context; later calls change nothing.
	 */
	public static void init(final Context context) {
		if (instance == null) {
			instance = new PushedContentRequester();
			PushedContentRequester.appContext = context;
		}
	}

    public static void post(String url, HttpEntity entity, String userAgent, final ResponseHandlerInterface params) {
        getInstance().post(appContext, UrlFilter2.filter(url), entity, userAgent, params);
    }

	private static PushedContentRequester getInstance() {
		init(AppEnvironment2.getAppContext());
		return instance;
	}
	
	public static void fetch(final String url, final ResponseHandlerInterface params) {
		getInstance().get(appContext, UrlFilter2.filter(url), params);
	}

    @Override
    protected final RequestHandle sendRequest(DefaultHttpClient httpClient, HttpContext httpContext, HttpUriRequest request, String userAgent, ResponseHandlerInterface params, Context context) {
        // Proxy settings are looked up for a fixed host URI, not the request's. If that URI fails
        // to parse, the error is logged and the request is still sent.
        try {
            URI uri = new URI("http://www.halden.example");
            ProxyUtils.applyProxy(getHttpClient(), context, uri);
        } catch (URISyntaxException e) {
            Log.e("HttpRequester", e.toString());
        }
        return super.sendRequest(httpClient, httpContext, request, userAgent, params, context);
    }
}
