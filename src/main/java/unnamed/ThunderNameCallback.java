/*
 * SDK result callback that posts the returned string to the UI thread, where ThunderNameTask
 * stores it as the manager's pendingUrl.
 */
package unnamed;

import com.opera.base.ThreadUtils;

final class ThunderNameCallback implements ThunderResultCallback {
    final ThunderManager manager;

    ThunderNameCallback(ThunderManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onResult(String url) {
        ThreadUtils.postOnUiThread(new ThunderNameTask(this, url));
    }
}
