package unnamed;

import android.text.TextUtils;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Singleton holding three lookups over top URLs. A load fills the pending maps, and
 * TopUrlsLoadTask makes them active only after the whole parse succeeds.
 */
public final class TopUrlsManager {

    // Reference to the singleton instance as per the singleton design pattern
    private static TopUrlsManager instance = new TopUrlsManager();

    /**
     * Map between the lower-cased title of a top URL and the corresponding
     * TopUrl entity.
     */
    public TextIndex<TopUrl> urlMap = new TextIndex<>();

    /**
     * Map between the destination URL and the corresponding TopUrl entity
     */
    public KeyedStore<TopUrl> destMap = new KeyedStore<>();

    /**
     * Map between keywords and the corresponding TopUrl entities
     */
    public Map<String, List<TopUrl>> keywordMap = new TreeMap<>();

    // Temporary maps which will be copied to their respective references after
    // the data have been loaded successfully
    TextIndex<TopUrl> pendingUrlMap;
    KeyedStore<TopUrl> pendingDestMap;
    Map<String, List<TopUrl>> pendingKeywordMap;

    /**
     * Hidden constructor as per the singleton design pattern
     */
    private TopUrlsManager() {
    }

    /**
     * Return the singleton instance as per the singleton design pattern
     *
     * @return The requested singleton instance
     */
    public static TopUrlsManager getInstance() {
        return instance;
    }

    /**
     * Parse a topurl element and create TopUrl instances
     *
     * @param xmlParser The XML parser instance
     * @return List of parsed TopUrl instances
     */
    private static List<TopUrl> parseTopUrls(XmlPullParser xmlParser) throws
            IOException, XmlPullParserException {
        String title;
        int topLevel;
        String keywords;
        int displayOrder = 0;
        List<TopUrl> topUrls = new ArrayList<>();

        // Parse the top URLs
        xmlParser.require(XmlPullParser.START_TAG, null, "topurl");
        title = xmlParser.getAttributeValue(null, "title");
        if (TextUtils.isEmpty(title)) {
            return topUrls;
        }

        // A missing or non-numeric level throws NumberFormatException. parseXml catches it, so the
        // whole load fails, not just this entry.
        topLevel = Integer.parseInt(xmlParser.getAttributeValue(null, "level"));
        // An out-of-range level skips the entry. The caller's loop then steps through its url
        // children, which it ignores.
        if (topLevel < 0 || topLevel > 4) {
            return topUrls;
        }

        keywords = xmlParser.getAttributeValue(null, "keyword");
        do {
            xmlParser.next();
            // Parse a single URL
            if (xmlParser.getEventType() == XmlPullParser.START_TAG
                    && "url".equals(xmlParser.getName())) {
                String ori = xmlParser.getAttributeValue(null, "ori");
                String dest = xmlParser.getAttributeValue(null, "dest");
                String originalUrl = xmlParser.getAttributeValue(null, "originalUrl");
                // Requires ori whenever originalUrl is present. The parameter is appended only if
                // ori does not already contain originalUrl=.
                if (!TextUtils.isEmpty(originalUrl) && ori.indexOf("originalUrl=") == -1) {
                    ori = UrlUtils2.appendQueryParam(ori, "originalUrl", originalUrl);
                }
                // Add the TopUrl instance to the list
                topUrls.add(
                        new TopUrl(title, dest, ori, 4 - topLevel, keywords,
                                displayOrder++ == 0
                        )
                );
            }

            // Returns on the matching topurl end tag, so the caller resumes after this element.
            if ("topurl".equals(xmlParser.getName()) &&
                    xmlParser.getEventType() == XmlPullParser.END_TAG) {
                break;
            }
        } while (true);

        return topUrls;
    }

    /**
     * Map the TopUrl instances into the respective pending maps
     *
     * @param topUrlList The TopUrl instances to be mapped
     */
    private synchronized void updatePendingMaps(List<TopUrl> topUrlList) {
        // New map objects on every call, so a load never changes maps that the public fields may
        // already reference.
        pendingUrlMap = new TextIndex<>();
        pendingDestMap = new KeyedStore<>();
        pendingKeywordMap = new TreeMap<>();
        for (TopUrl topUrl : topUrlList) {
            // Every url, first or not, is indexed by its title. Lower-casing uses Locale.US so the
            // key does not depend on the device locale.
            pendingUrlMap.add(topUrl.title.toLowerCase(Locale.US), topUrl);

            // The destination and keyword maps correspond only to the first
            // URL of each top URL
            if (!topUrl.first) {
                continue;
            }

            // The destination is only mapped if it is not empty
            if (!TextUtils.isEmpty(topUrl.dest)) {
                pendingDestMap.put(topUrl.dest, topUrl);
            }

            // Add the topUrl to the list of each of its comma separated keywords
            if (TextUtils.isEmpty(topUrl.keyword)) {
                continue;
            }

            // Tokens are not trimmed, so "a, b" gives the keys "a" and " b". "a,,b" also gives an
            // empty-string key.
            String[] tokens = topUrl.keyword.split(",");

            for (String token : tokens) {
                // The TreeMap keeps keywords sorted, and each keyword's list follows document
                // order.
                List<TopUrl> topUrlForKeyword = pendingKeywordMap.get(token);
                if (topUrlForKeyword == null) {
                    topUrlForKeyword = new ArrayList<>();
                    topUrlForKeyword.add(topUrl);
                    pendingKeywordMap.put(token, topUrlForKeyword);
                } else {
                    topUrlForKeyword.add(topUrl);
                }
            }
        }
    }

    /**
     * Parse the top URLs XML and store the result into the pending maps
     *
     * @param inputStream The input stream to be parsed
     */
    private boolean parseXml(InputStream inputStream) {
        // Returns false on malformed XML, I/O errors or a bad number. The pending maps are
        // replaced only when the whole document parses.
        XmlPullParser xmlParser;

        try {
            // Get the parser and set its input
            xmlParser = XmlPullParserFactory.newInstance().newPullParser();
            xmlParser.setInput(inputStream, "UTF-8");

            xmlParser.require(XmlPullParser.START_DOCUMENT, null, null);
            xmlParser.next();

            // Parse the root
            xmlParser.require(XmlPullParser.START_TAG, null, "TopUrls");
            String attrValue = xmlParser.getAttributeValue(null, "displayCount");
            // displayCount is applied before any topurl is read, so it stays set even if parsing
            // later fails.
            TopUrlSettings.setDisplayCount(Integer.parseInt(attrValue));
            List<TopUrl> tempList = new ArrayList<>();

            // Only topurl start tags are acted on. Everything else inside the root is skipped
            // until the TopUrls end tag.
            do {
                xmlParser.next();

                // Parse the top urls
                if (xmlParser.getEventType() == XmlPullParser.START_TAG
                        && "topurl".equals(xmlParser.getName())) {
                    tempList.addAll(parseTopUrls(xmlParser));
                }
            } while (!"TopUrls".equals(xmlParser.getName())
                    || xmlParser.getEventType() != XmlPullParser.END_TAG);
            updatePendingMaps(tempList);
            return true;
        } catch (XmlPullParserException | IOException | NumberFormatException e) {
            return false;
        }
    }

    /**
     * Load top URLs data
     *
     * @return Result of the load
     */
    final boolean loadTopUrls() {
        // Any failure while opening the pushed content gives false. The stream is closed on every
        // path.
        FileInputStream inputStream = null;
        try {
            inputStream = ResourceManager.getInstance()
                    .openContent(PushedContentType.TOP_URLS);
            return parseXml(inputStream);
        } catch (Exception e) {
            return false;
        } finally {
            IoUtils2.closeQuietly(new Closeable[]{inputStream});
        }
    }
}
