/*
 * Pull-parses the update response into a success flag, a server time, a next interval and a
 * URL-to-number map. parseResponse must start on a response start tag and reads events until the
 * matching end tag. It hands items to parseItems, and each item to parseItem. Elements with other
 * names are passed over event by event. Absent fields keep their defaults: success false, both
 * times 0 and an empty map.
 */
package unnamed;

import android.text.TextUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

final class UpdateResponseParser {
    /**
     * Set only by an errcode of 0. A non-zero or unparsable errcode throws instead, and when
     * errcode is missing the flag simply stays false.
     */
    boolean success;
    long serverTime = 0;
    long nextTime = 0;
    Map<String, Integer> numbersByUrl = new HashMap<String, Integer>();

    private void parseItems(XmlPullParser parser)
            throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, "items");
        // End tags other than items are ignored, so an item start tag nested inside another
        // element is still parsed.
        for (;;) {
            parser.next();
            switch (parser.getEventType()) {
                case XmlPullParser.START_TAG:
                    switch (parser.getName()) {
                        case "item":
                            parseItem(parser);
                            break;
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if ("items".equals(parser.getName())) {
                        return;
                    }
                    break;
            }
        }
    }

    private void parseItem(XmlPullParser parser)
            throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, "item");
        String url = null;
        // -1 marks a missing number. At the end tag an entry is kept only with a non-empty url and
        // a number above zero, and a repeated url overwrites the earlier one.
        int number = -1;
        for (;;) {
            parser.next();
            switch (parser.getEventType()) {
                case XmlPullParser.START_TAG:
                    switch (parser.getName()) {
                        case "url":
                            url = parser.nextText();
                            break;
                        case "number":
                            number = HashUtils.parseInt(parser.nextText(), -1);
                            break;
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if ("item".equals(parser.getName())) {
                        if (!TextUtils.isEmpty(url) && number > 0) {
                            numbersByUrl.put(url, number);
                        }
                        return;
                    }
                    break;
            }
        }
    }

    final void parseResponse(XmlPullParser parser)
            throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, "response");
        for (;;) {
            parser.next();
            switch (parser.getEventType()) {
                case XmlPullParser.START_TAG:
                    switch (parser.getName()) {
                        case "errcode":
                            int errcode = HashUtils.parseInt(parser.nextText(), -1);
                            if (errcode == 0) {
                                success = true;
                            } else {
                                // Any non-zero error code fails the parse
                                throw new XmlPullParserException("");
                            }
                            break;
                        case "now": {
                            // A negative result, including the -1 passed as the fallback argument,
                            // leaves the previous value (0 by default).
                            long sNow = HashUtils.parseLong(parser.nextText(), -1L);
                            if (sNow >= 0) {
                                serverTime = sNow;
                            }
                            break;
                        }
                        case "next": {
                            long sNext = HashUtils.parseLong(parser.nextText(), -1L);
                            if (sNext >= 0) {
                                nextTime = sNext;
                            }
                            break;
                        }
                        case "items":
                            parseItems(parser);
                            break;
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if ("response".equals(parser.getName())) {
                        return;
                    }
                    break;
            }
        }
    }
}
