/*
 * Validates pushed splash configuration XML and stores it. validate parses the bytes into a
 * SplashConfig and accepts it only when resourcePath is non-empty and any Resource element has a
 * non-empty fileName. It then writes the start time, end time, interval and click URL to the
 * "pushed_splash" preferences and posts a PushedSplashPathTask to the main thread to record the
 * resource path. isPushedSplashActive later reads the stored times back and tests the current time
 * against them. getInstance lazily creates one shared instance under the class lock.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class PushedSplashParser implements ContentValidator {
    private static PushedSplashParser instance;

    private PushedSplashParser() {
    }

    public synchronized static PushedSplashParser getInstance() {
        if (instance == null) {
            instance = new PushedSplashParser();
        }
        return instance;
    }

    /**
     * Parse configuration of pushed splash
     *
     * @param inputStream  Input stream
     * @return SplashConfig, or null if parsing failed
     */
    private static SplashConfig parseConfig(InputStream inputStream) {
        SplashConfig config = null;
        try {
            // Created inside the try so that any parse failure below replaces it with null instead
            // of returning a half-filled config.
            config = new SplashConfig();
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(inputStream, "UTF-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                default:
                    break;

                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    // A missing attribute leaves that field null; if the tag appears more than
                    // once, the last occurrence wins, and the same holds for Resource.
                    if ("SplashScreen".equals(name)) {
                        config.resourcePath = parser.getAttributeValue(null, "resourcePath");
                        config.startTime = parser.getAttributeValue(null, "startTime");
                        config.endTime = parser.getAttributeValue(null, "endTime");
                        config.intervalMs = parser.getAttributeValue(null, "intervalInMs");
                        config.clickUrl = parser.getAttributeValue(null, "clickUrl");
                    } else if ("Resource".equals(name)) {
                        String fileName = parser.getAttributeValue(null, "fileName");
                        // A Resource tag without fileName still creates a resource, with a null
                        // name, which validate then rejects.
                        config.resource = new SplashResource(fileName);
                    }
                    break;

                case XmlPullParser.END_TAG:
                case XmlPullParser.TEXT:
                    break;
                }
                eventType = parser.next();
            }

        } catch (XmlPullParserException | IOException e) {
            config = null;
        }
        return config;
    }

    /**
     * Check whether the pushed splash is active according to start time and stop time
     * @return Boolean
     */
    public static boolean isPushedSplashActive() {
        PrefsWrapper splashPrefs = new PrefsWrapper("pushed_splash");
        String startTime = splashPrefs.getString("splash_start_time", null);
        String endTime = splashPrefs.getString("splash_end_time", null);
        // If either bound is absent, there is no active window.
        if (startTime == null || endTime == null) {
            return false;
        }

        boolean enabled = false;
        try {
            // Times are read in the device's default time zone. Both bounds are exclusive, and any
            // parse error falls through to false.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date startDate = sdf.parse(startTime);
            Date endDate = sdf.parse(endTime);
            Date today = new Date();
            enabled = today.after(startDate) && today.before(endDate);
        } catch (Exception e) {
            enabled = false;
        }

        return enabled;
    }

    @Override
    public final boolean validate(byte[] data) {
        InputStream inputStream = new ByteArrayInputStream(data);
        SplashConfig config = parseConfig(inputStream);
        if (config == null) {
            return false;
        }
        // A set resourcePath with no Resource element is accepted. A set resourcePath with a
        // Resource whose fileName is empty is rejected. An empty resourcePath is always rejected.
        boolean hasValidConfig = !TextUtils.isEmpty(config.resourcePath);
        if (hasValidConfig && !config.hasNoResource()) {
            hasValidConfig = !TextUtils.isEmpty(config.resource.fileName);
        }

        if (hasValidConfig) {
            // store active time range
            PrefsWrapper timePrefs = new PrefsWrapper("pushed_splash");
            timePrefs.putString("splash_start_time", config.startTime, false);
            timePrefs.putString("splash_end_time", config.endTime, false);
            PreferenceFlusher.flush(timePrefs.editor);
            // store interval
            PrefsWrapper intervalPrefs = new PrefsWrapper("pushed_splash");
            intervalPrefs.putString("splash_interval_ms", config.intervalMs, false);
            PreferenceFlusher.flush(intervalPrefs.editor);
            // store click url
            PrefsWrapper clickPrefs = new PrefsWrapper("pushed_splash");
            clickPrefs.putString("splash_click_url", config.clickUrl, false);
            PreferenceFlusher.flush(clickPrefs.editor);

            // Save the resource file name for later loading
            String path = config.hasNoResource() ? null : config.resource.fileName;

            final String fileName = path;
            // The path is written later on the main thread, so the setting may still hold its
            // previous value when validate returns true.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new PushedSplashPathTask(this, fileName));
        }
        return hasValidConfig;
    }
}
