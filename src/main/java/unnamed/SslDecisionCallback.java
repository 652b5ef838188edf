/*
 * Acts on the user's answers in the SSL error and certificate dialogs. It proceeds or cancels the
 * pending request and can store the host in the allow or deny list, which onReceivedSslError
 * checks before it shows any dialog. onCancel and onClosed switch between the certificate dialog
 * and the error dialog, both of which report back to this object.
 */
package unnamed;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;

import com.opera.android.settings.SettingsManager;

import java.util.Set;

final class SslDecisionCallback implements CertificateCallback, SslErrorCallback {
	private final String host;
	private final SslError error;
	private final SslErrorHandler handler;
	final BrowserWebViewClient owner;

	SslDecisionCallback(BrowserWebViewClient owner, String host, SslErrorHandler handler, SslError error) {
		this.owner = owner;
		this.host = host;
		this.handler = handler;
		this.error = error;
	}

	/**
	 * Reads the chosen list, adds the host and writes the set back; adding a host already present
	 * leaves the set unchanged.
	 */
	private void saveDecision(boolean allow) {
		String key = allow ? "https_allow_list" : "https_deny_list";
		Set<String> list = SettingsManager.getInstance().getStringSet(key);
		list.add(host);
		SettingsManager.getInstance().setStringSet(key, list);
	}
	
	@Override
	public final void onClosed() {
		// Closing the certificate view shows the SSL error dialog again with this same callback.
		owner.tab.controller.showDialog(new SslErrorDialogFactory(this, error));
	}
	
	/**
	 * Proceeds for this request and records the certificate as accepted; persisted also remembers
	 * the host, so later errors proceed without a dialog.
	 */
	@Override
	public final void onAllow(boolean persisted) {
		handler.proceed();
		WebviewBrowserView.markCertificateAccepted(owner.tab, error.getCertificate());
		if (persisted)
			saveDecision(true);
	}

	@Override
	public final void onCancel() {
		owner.tab.controller.showDialog(new CertificateDialogFactory(this, error.getCertificate()));
	}

	@Override
	public final void onDeny(boolean persisted) {
		// Without persisted, the denial affects only this request and the next error for the host
		// asks again.
		handler.cancel();
		if (persisted)
			saveDecision(false);
	}
}
