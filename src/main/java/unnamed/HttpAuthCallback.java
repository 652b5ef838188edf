/*
 * Completes an HTTP auth request from a login dialog, saving the credentials for the host without
 * its port.
 */
package unnamed;

import android.webkit.HttpAuthHandler;

final class HttpAuthCallback implements ActionCallback2 {
	final HttpAuthHandler handler;
	final String host;
	final BrowserWebViewClient owner;
	
	HttpAuthCallback(BrowserWebViewClient owner, String host, HttpAuthHandler handler) {
		this.owner = owner;
		this.host = host;
		this.handler = handler;
	}
	
	@Override
	public final void onCancel() {
		handler.cancel();
	}

	@Override
	public final void onResult(String username, String password) {
		// The port is dropped at the first colon, so "example.com:8080" is stored as
		// "example.com"; a host with no colon is stored unchanged.
		int i = host.indexOf(":");
		String formattedHost = host;
		
		if (i != -1) {
			formattedHost = formattedHost.substring(0, i);
		}

		// Credentials are stored before the handler proceeds.
		PathUtils.storeCredentials(formattedHost, username, password);
		handler.proceed(username, password);
	}
}
