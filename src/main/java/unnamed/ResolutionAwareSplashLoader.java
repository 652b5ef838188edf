/*
 * Parses pushed content XML through the base parser. For entries without a key, it appends the
 * screen's short and long edge to the entry's URL before returning the entry; null results and
 * keyed entries come back unchanged.
 */
package unnamed;

import android.content.Context;

import java.io.InputStream;
import java.util.Locale;

public final class ResolutionAwareSplashLoader extends XmlContentParser {
    private ResolutionAwareSplashLoader() {
    }

    public ResolutionAwareSplashLoader(byte b) {
        this();
    }

    @Override
    public final ConfigInfo parse(PushedContentType contentType, InputStream xmlContent) {
        final ConfigInfo entry = super.parse(contentType, xmlContent);
        if (entry == null || entry.hasKey()) {
            return entry;
        }
        String url = entry.url;

        final Context context = AppEnvironment2.getAppContext();
        int width = DeviceInfoUtils.getScreenWidth(context);
        int height = DeviceInfoUtils.getScreenHeight(context);

        int shortEdge = Math.min(width, height);
        int longEdge = Math.max(width, height);
        // The edges are ordered so orientation does not matter: 1920x1080 and 1080x1920 both add
        // "1080/1920/". Locale.US keeps the digits ASCII.
        url += String.format(Locale.US, "%d/%d/", shortEdge, longEdge);
        entry.url = url;
        return entry;
    }
}
