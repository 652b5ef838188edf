/*
 * Loads the pushed search hot-words XML into a map from search engine id to that engine's hot
 * words. parse checks the SearchHotWords root and hands each start tag it meets to parseItem.
 * parseItem gathers HotWord url/label pairs up to the closing HotWordItem. validate runs the same
 * parse only to learn whether it throws.
 */
package unnamed;

import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class HotWordsParser {
    /**
     * Returns null when no app context exists or when opening or parsing fails in any way, and an
     * empty map for a valid file with no items.
     */
    public static Map<String, SearchEngineHotWords> load() {
        Map<String, SearchEngineHotWords> map = null;
        if (AppEnvironment2.getAppContext() != null) {
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = ResourceManager.getInstance().openContent(PushedContentType.SEARCH_HOT_WORDS);
                map = parse(fileInputStream);
            } catch (IOException e) {
            } catch (XmlPullParserException e2) {
            } catch (Exception e3) {
            } finally {
                // Runs on success and failure alike, so the content stream is closed whatever
                // parse does.
                IoUtils2.closeQuietly(fileInputStream);
            }
        }
        return map;
    }

    private static Map<String, SearchEngineHotWords> parse(InputStream inputStream) throws IOException, XmlPullParserException {
        Map<String, SearchEngineHotWords> hashMap = new HashMap<>();
        XmlPullParser newPullParser = XmlPullParserFactory.newInstance().newPullParser();
        newPullParser.setInput(inputStream, "UTF-8");
        // Event codes are the XmlPullParser constants: 0 start document, 1 end document, 2 start
        // tag, 3 end tag.
        newPullParser.require(0, null, null);
        newPullParser.next();
        newPullParser.require(2, null, "SearchHotWords");
        while (newPullParser.next() != 1) {
            // parseItem consumes through its closing tag, so only item-level start tags reach
            // here; any tag other than HotWordItem makes parseItem throw.
            if (newPullParser.getEventType() == 2) {
                SearchEngineHotWords hotWords = parseItem(newPullParser);
                if (hotWords != null) {
                    // A repeated engine id replaces the earlier entry.
                    hashMap.put(hotWords.engineId, hotWords);
                }
            }
        }
        return hashMap;
    }

    /**
     * The parsed map is discarded and the stream is consumed. Any exception, including a wrong
     * root or child tag, yields false.
     */
    public static boolean validate(InputStream inputStream) {
        try {
            parse(inputStream);
            return true;
        } catch (XmlPullParserException e) {
        } catch (IOException e2) {
        } catch (Exception e3) {
        }
        return false;
    }

    private static SearchEngineHotWords parseItem(XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        xmlPullParser.require(2, null, "HotWordItem");
        SearchEngineHotWords searchEngineHotWords = null;
        String attributeValue = xmlPullParser.getAttributeValue(null, "searchEngineID");
        if (!TextUtils.isEmpty(attributeValue)) {
            SearchEngineHotWords searchEngineHotWords2 = new SearchEngineHotWords(attributeValue);
            List<HotWord> linkedList = new LinkedList<>();
            while (true) {
                xmlPullParser.next();
                if (xmlPullParser.getEventType() == 2 && "HotWord".equals(xmlPullParser.getName())) {
                    String attributeValue2 = xmlPullParser.getAttributeValue(null, "url");
                    String attributeValue3 = xmlPullParser.getAttributeValue(null, "label");
                    // attributeValue is reused here; it now holds originalUrl, not the engine id.
                    attributeValue = xmlPullParser.getAttributeValue(null, "originalUrl");
                    if (!(TextUtils.isEmpty(attributeValue) || TextUtils.isEmpty(attributeValue2) || attributeValue2.indexOf("originalUrl=") != -1)) {
                        attributeValue2 = UrlUtils2.appendQueryParam(attributeValue2, "originalUrl", attributeValue);
                    }
                    // A HotWord lacking a url or a label is dropped silently.
                    if (!(TextUtils.isEmpty(attributeValue2) || TextUtils.isEmpty(attributeValue3))) {
                        linkedList.add(new HotWord(attributeValue2, attributeValue3));
                    }
                }
                if ("HotWordItem".equals(xmlPullParser.getName()) && xmlPullParser.getEventType() == 3) {
                    break;
                }
            }
            searchEngineHotWords2.hotWords.addAll(linkedList);
            searchEngineHotWords = searchEngineHotWords2;
        } else {
            // Without an engine id, the parser still skips to the item's end tag so the outer loop
            // resumes at the next item.
            while (!("HotWordItem".equals(xmlPullParser.getName()) && xmlPullParser.getEventType() == 3)) {
                xmlPullParser.next();
            }
        }
        return searchEngineHotWords;
    }
}
