package unnamed;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * Small helpers for building and reading the notification server's XML.
 */
public final class ParseUtils {
    private ParseUtils() {
    }

    /**
     * value, or fallback when value is null.
     */
    public static String orDefault(String value, String fallback) {
        return value != null ? value : fallback;
    }

    /**
     * Advances the parser to the next start tag named name. Throws when the document ends first.
     */
    public static void seekStartTag(XmlPullParser parser, String name) throws XmlPullParserException, IOException {
        int event = parser.getEventType();
        while (!(event == XmlPullParser.START_TAG && name.equals(parser.getName()))) {
            if (event == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("No <" + name + "> element");
            }

            event = parser.next();
        }
    }
}
