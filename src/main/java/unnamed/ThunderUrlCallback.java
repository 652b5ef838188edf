/*
 * SDK result callback that posts the returned URL to the UI thread, where ThunderUrlTask stores it
 * and starts a download task for it.
 */
package unnamed;

import com.opera.base.ThreadUtils;

final class ThunderUrlCallback implements ThunderResultCallback {
    final ThunderManager manager;

    ThunderUrlCallback(ThunderManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onResult(String url) {
        ThreadUtils.postOnUiThread(new ThunderUrlTask(this, url));
    }
}
