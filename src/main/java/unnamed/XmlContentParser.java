/*
 * Parses an XML config, whose root tag is named after the content type, into a ConfigInfo. Root
 * attributes give the check interval, a required connection type and the resource base path, and
 * each Resource element names a file. A connection-type mismatch returns only the type and
 * interval; otherwise the missing files and the stale files are returned. Malformed XML or I/O
 * errors yield null.
 */
package unnamed;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlContentParser implements ContentParser {

    @Override
    public ConfigInfo parse(PushedContentType type, InputStream stream) {
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(stream, "UTF-8");
            // parse
            // START DOCUMENT
            // <XXXConfig>
            parser.require(XmlPullParser.START_DOCUMENT, null, null);
            parser.next();
            // The root tag must match the type's text, e.g. SplashScreen for SPLASH; any other tag
            // throws and the method returns null.
            parser.require(XmlPullParser.START_TAG, null, type.toString());
            final String interval = parser.getAttributeValue(null, "checkInterval");
            // -1 means the config gave no interval; otherwise the value is in minutes, so 30
            // becomes 1,800,000 ms.
            long checkInterval = -1;
            if (interval != null) {
                checkInterval = HashUtils.parseLong(interval, 10L) * 60 * 1000;
            }

            String neededConnType = parser.getAttributeValue(null, "connectionType");
            ConfigInfo configInfo = null;

            if (TextUtils.isEmpty(neededConnType) || ResourceManager.matchesConnectionType(neededConnType)) {

                final String baseUrl = parser.getAttributeValue(null, "resourcePath");
                final Set<String> resources = new HashSet<String>();
                final List<String> stales = ResourceManager.getInstance().listResourceFiles(type);
                File resDir = ResourceManager.getInstance().getResourceDir(type);
	
                // Scans every remaining event, so Resource tags are found at any depth. A since
                // attribute above the type's version excludes the file from both lists.
                while (parser.next() != XmlPullParser.END_DOCUMENT) {
                    if (parser.getEventType() == XmlPullParser.START_TAG && "Resource".equals(parser.getName())) {
                        final String name = parser.getAttributeValue(null, "fileName");
                        final int pVersion = HashUtils.parseInt(parser.getAttributeValue(null, "since"), 1);
                        if (type.currentVersion() >= pVersion) {
                            File rf = new File(resDir, name);
                            if (!rf.exists()) {
                                resources.add(name);
                            }
                            stales.remove(name);
                        }
                    }

                }
                configInfo = new ConfigInfo(checkInterval, baseUrl, resources, stales);
            } else {
                configInfo = new ConfigInfo(neededConnType, checkInterval);
            }
            return configInfo;

        } catch (XmlPullParserException e) {
            return null;
        } catch (IOException ioe) {
            return null;
        }
    }
}
