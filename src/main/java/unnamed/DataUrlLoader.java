/*
 * Splits the data URL at its first comma into header and payload, decodes the payload as base64 or
 * percent-encoding, and hands the first title element's text to the tab's controller.
 */
package unnamed;

import android.net.Uri;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Gives a tab showing a data:text/html page the title written in that page's HTML.
 */
final class DataUrlLoader implements Runnable {
    /**
     * Non-greedy with DOTALL, so only the first title is taken even across line breaks: "<TITLE
     * lang=x>\n Hi \n</title>" gives "Hi" after trim.
     */
    private static final Pattern TITLE = Pattern.compile("<title[^>]*>(.*?)</title>",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    final WebviewBrowserView view;
    final String url;

    DataUrlLoader(WebviewBrowserView view, String url) {
        this.view = view;
        this.url = url;
    }

    @Override
    public final void run() {
        final int comma = url.indexOf(',');
        // Without a comma there is no payload, and without a controller there is nowhere to set
        // the title.
        if (comma < 0 || view.controller == null) {
            return;
        }
        final String header = url.substring(0, comma);
        final String payload = url.substring(comma + 1);
        String html;
        // Base64.decode throws IllegalArgumentException on bad input; the title is then left as it
        // was.
        try {
            html = header.endsWith(";base64")
                    ? new String(Base64.decode(payload, Base64.DEFAULT), StandardCharsets.UTF_8)
                    : Uri.decode(payload);
        } catch (IllegalArgumentException e) {
            return;
        }
        final Matcher matcher = TITLE.matcher(html);
        if (matcher.find()) {
            view.controller.setTitle(matcher.group(1).trim());
        }
    }
}
