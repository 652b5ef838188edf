/*
 * Completes a LinkShareTask once the shortener replies. On success it shares the text followed by
 * the short link; on error, the text followed by the original linkUrl. Either way it puts the
 * result in the task's share intent and starts it, ignoring any exception from the launch.
 */
package unnamed;

import android.content.Intent;

final class ShortenCallback extends OpsUrlCallback {
    final LinkShareTask outer;

    ShortenCallback(LinkShareTask linkShareTask) {
        outer = linkShareTask;
    }

    /**
     * share with url/text
     */
    private void shareText(String content) {
        try {
            outer.shareIntent.putExtra(Intent.EXTRA_TEXT, content);
            outer.context.startActivity(outer.shareIntent);
        } catch (Exception e) {
            // Intentionally blank
        }
    }

    @Override
    public final void onUrl(String key) {
        shareText(outer.linkArgs.getString("text") + key);
    }

    @Override
    public final void onError() {
        String rawUrl = outer.linkArgs.getString("linkUrl");
        shareText(outer.linkArgs.getString("text") + rawUrl);
    }
}
