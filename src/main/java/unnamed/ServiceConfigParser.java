/*
 * Parses a pushed service configuration XML and, as it meets recognised start tags, posts through
 * ThreadUtils a runnable that stores the matching setting. validate returns true only when the
 * whole document parses without any exception. The settings are applied as a side effect of
 * validating, so tags read before a failure have already been posted even when the result is
 * false.
 */
package unnamed;

import com.opera.base.ThreadUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class ServiceConfigParser implements ContentValidator {
	private static ServiceConfigParser INSTANCE = new ServiceConfigParser();

	private ServiceConfigParser() {
	}

	public static ServiceConfigParser getInstance() {
		return INSTANCE;
	}

	@Override
	public final boolean validate(byte[] content) {
		boolean success = false;
		try {
			// Any exception, including a bad number in an attribute, makes the result false.
			success = parseConfig(new ByteArrayInputStream(content));
		} catch (Exception e) {
		}
		return success;
	}

	private static boolean parseConfig(InputStream stream) throws IOException, XmlPullParserException {
		XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
		parser.setInput(stream, "UTF-8");

		int eventType = parser.getEventType();
		String name;

		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {
				name = parser.getName();
				// The ServiceConfig root and unrecognised tags are passed over.
				if (!"ServiceConfig".equals(name)) {
					if ("WICP".equals(name)) {
						INSTANCE.onWicp();
					} else if ("TurboUnderWifi".equals(name)) {
						// parseBoolean gives true only for "true" ignoring case; a missing
						// attribute gives false.
						boolean flag = Boolean.parseBoolean(parser.getAttributeValue(null, "enabled"));
						ThreadUtils.post(new TurboWifiSettingRunnable(flag));
					} else if ("ProgressOpt".equals(name)) {
						boolean flag = Boolean.parseBoolean(parser.getAttributeValue(null, "enableNoImageTrick"));
						ThreadUtils.post(new NoImageTrickSettingRunnable(flag));
					} else if ("UDFavoriteThres".equals(name)) {
						// A missing or non-numeric threshold throws, which fails validation; zero
						// or negative values post nothing.
						int threashold = Integer.parseInt(parser.getAttributeValue(null, "threshold"));
						if (threashold > 0) {
							ThreadUtils.post(new FavoriteThresholdRunnable(threashold));
						}
					} else if ("StartPagePolicy".equals(name)) {
						String default_value = parser.getAttributeValue(null, "default");
						// Stays -1 when default is neither value or that page type is not special,
						// and -1 is still posted. "Favorite" with type 1 special gives 1.
						int pageId = -1;

						if ("leftscreen".equalsIgnoreCase(default_value) && PageAdapter.isSpecialType(4)) {
							pageId = 4;
						} else if ("favorite".equalsIgnoreCase(default_value) && PageAdapter.isSpecialType(1)) {
							pageId = 1;
						}

						ThreadUtils.post(new StartPageSettingRunnable(pageId));
					} else if ("TurboConnExpiration".equals(name)) {
						int conn_expiration;
						int conn_background;
						boolean enabled = Boolean.parseBoolean(parser.getAttributeValue(null, "enabled"));

						String value = parser.getAttributeValue(null, "inBackground");
						// A disabled policy or a missing attribute gives Integer.MAX_VALUE.
						// enabled="true" inBackground="300" with no onScreenOff gives 300 and
						// MAX_VALUE.
						conn_background = ((!enabled || value == null) ? Integer.MAX_VALUE : Integer.parseInt(parser.getAttributeValue(null, "inBackground")));

						String value2 = parser.getAttributeValue(null, "onScreenOff");
						conn_expiration = ((!enabled || value2 == null) ? Integer.MAX_VALUE : Integer.parseInt(parser.getAttributeValue(null, "onScreenOff")));

						// save settings
						ThreadUtils.post(new TurboConnectionExpiredRunnable(conn_background, conn_expiration));
					}
				}
			}
			eventType = parser.next();
		}

		return true;
	}

	private synchronized void onWicp() {
	}
}
