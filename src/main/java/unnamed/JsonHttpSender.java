/*
 * Sends an HTTP request described by a JSON string with the fields method, url, content, redirect
 * and headers. Invalid JSON or an empty url sends nothing. The URL passes through UrlFilter2 and
 * must parse as a URI. Responses go to the shared BufferedHttpHandler.
 */
package unnamed;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonHttpSender {

	public static void send(String data) {
		if (TextUtils.isEmpty(data)) {
			return;
		}

		JSONObject dataJson = null;
		try {
			dataJson = new JSONObject(data);
		} catch (JSONException e) {
		}

		String method = null;
		String url = null;
		String body = null;
		boolean useBuffer = false;
		JSONObject headersJson = null;

		if (dataJson != null) {
			// Defaults are method get, an empty body and redirect false; a missing url gives null,
			// which stops the request.
			method = dataJson.optString("method", "get");
			url = dataJson.optString("url", null);
			body = dataJson.optString("content", "");
			useBuffer = dataJson.optBoolean("redirect", false);
			headersJson = dataJson.optJSONObject("headers");
		}

		if (!TextUtils.isEmpty(url)) {
			url = UrlFilter2.filter(url);

			final String DEFAULT_CONTENT_TYPE = "text/plain; charset=utf-8";
			// Content-Type is read from the headers object with a case-sensitive name;
			// buildHeaders drops it from the extra headers.
			String contentType = DEFAULT_CONTENT_TYPE;
			if (headersJson != null) {
				contentType = headersJson.optString("Content-Type",
						DEFAULT_CONTENT_TYPE);
			}

			StringEntity entity = null;
			try {
				// Parsing here only checks the URL; a syntax error drops the request.
				new URI(url);
				// Only the default type gets a UTF-8 body; any other type uses StringEntity's
				// default charset. If that encoding fails, entity stays null.
				entity = DEFAULT_CONTENT_TYPE.equals(contentType)
						? new StringEntity(body, "UTF-8")
						: new StringEntity(body);
				entity.setContentType(contentType);
			} catch (URISyntaxException e1) {
				return;
			} catch (UnsupportedEncodingException e) {
			}

			Header[] headers = buildHeaders(headersJson);

			// Method names match case-insensitively. Anything unrecognized, including get, is sent
			// as GET with the redirect flag, and GET sends no custom headers.
			method = method.toLowerCase(Locale.US);

			if (method.equals("post")) {
				HttpClient2.post(url, headers, entity, contentType,
						BufferedHttpHandler.getInstance());
			} else if (method.equals("head")) {
				HttpClient2.head(url, headers,
						BufferedHttpHandler.getInstance());
			} else if (method.equals("put")) {
				HttpClient2.put(url, headers, entity, contentType,
						BufferedHttpHandler.getInstance());
			} else if (method.equals("delete")) {
				HttpClient2.delete(url, headers,
						BufferedHttpHandler.getInstance());
			} else {
				HttpClient2.get(url, BufferedHttpHandler.getInstance(),
						useBuffer);
			}
		}
	}

	private static Header[] buildHeaders(JSONObject json) {
		Header[] headers = null;
		if (json != null) {
			ArrayList<BasicHeader> list = new ArrayList<BasicHeader>();

			Iterator<String> iter = json.keys();
			while (iter.hasNext()) {
				String key = iter.next();
				// Headers with an empty name or value are skipped, and so are the three content
				// headers, which are left to the entity.
				String value = json.optString(key, null);
				if (!TextUtils.isEmpty(key)
						&& !TextUtils.isEmpty(value)
						&& !key.equalsIgnoreCase("Content-Type")
						&& !key.equalsIgnoreCase("Content-Encoding")
						&& !key.equalsIgnoreCase("Content-Length")) {
					list.add(new BasicHeader(key, value));
				}
			}
			headers = list.toArray(new Header[list.size()]);
		}

		return headers;
	}
}
