/*
 * Answers a WebView geolocation request for one origin from a permission dialog's outcome.
 */
package unnamed;

import android.webkit.GeolocationPermissions;

final class GeoPermissionCallback implements CheckboxCallback {
	final BrowserTab tab;
	
	final GeolocationPermissions.Callback callback;
	final String origin;
	
	GeoPermissionCallback(BrowserTab tab, GeolocationPermissions.Callback callback, String origin) {
		this.tab = tab;
		this.callback = callback;
		this.origin = origin;
	}
	
	@Override
	public final void onAccept() {
		// The false third argument tells the WebView not to retain the decision, so it applies to
		// this request only.
		callback.invoke(origin, true, false);
	}
	
	@Override
	public final void onReject() {
		callback.invoke(origin, false, false);
	}

	@Override
	public final void onDefer() {
		// Deferring is answered the same way as rejecting.
		callback.invoke(origin, false, false);
	}
}
