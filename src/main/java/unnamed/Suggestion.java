package unnamed;

import android.net.Uri;

import java.util.Locale;

/**
 * A site offered on the add-favorite page: its URL, title, icon size and the channel it came
 * from. Its icon is cached (or bundled) under a file named after the site's host.
 */
class Suggestion {
    final String url;
    final String title;
    final int iconSize;
    final SuggestionChannel channel;

    Suggestion(String url, String title, int iconSize, SuggestionChannel channel) {
        this.url = url;
        this.title = title;
        this.iconSize = iconSize;
        this.channel = channel;
    }

    boolean isMore() {
        return false;
    }

    String getFileName() {
        String host = Uri.parse(this.url).getHost();
        return (host != null ? host.toLowerCase(Locale.US) : Integer.toHexString(this.url.hashCode())) + ".png";
    }
}
