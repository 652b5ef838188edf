/*
 * On confirm, loads the confirmed value in the controller's tab and passes the URL given at
 * construction; the referrer and policy are always null.
 */
package unnamed;

import com.opera.android.op.WebReferrerPolicy;

final class UrlLoadCallback implements ConfirmListener {
    final BrowserTab owner;
    final String url;
    final String referrer;
    final WebReferrerPolicy policy;

    UrlLoadCallback(BrowserTab self, String param) {
        owner = self;
        url = param;
        referrer = null;
        policy = null;
    }

    @Override
    public final void onConfirm(String value, boolean param) {
        owner.controller.getTab().loadUrl(value, param, url, referrer, policy, false);
    }
}
