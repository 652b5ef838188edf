/*
 * Handles the reply to UpdateTask's POST. A 200 response with a non-empty body is parsed from its
 * response element. On success the notifier's data is replaced and saved, and ContentCardCache
 * gets an event for each URL now held. Parse errors and failures are dropped, so the previous data
 * stays and a later run polls again.
 */
package unnamed;

import android.text.TextUtils;

import com.loopj.android.http.TextHttpResponseHandler;

import java.io.IOException;
import java.io.StringReader;

import org.apache.http.Header;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

final class UpdateResponseHandler extends TextHttpResponseHandler {
    final SpeedDialNotifier speedDials;

    UpdateResponseHandler(SpeedDialNotifier speedDials) {
        this.speedDials = speedDials;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        if (statusCode == 200
                && !TextUtils.isEmpty(responseString)) {
            StringReader stringReader = new StringReader(responseString);
            try {
                UpdateResponseParser parser = new UpdateResponseParser();
                XmlPullParser xmlParser = XmlPullParserFactory.newInstance().newPullParser();
                xmlParser.setInput(stringReader);
                ParseUtils.seekStartTag(xmlParser, "response");
                parser.parseResponse(xmlParser);
                if (parser.success) {
                    // next is a relative number of seconds added to the local clock: next 3600 at
                    // local time 1000000 gives nextUpdateTime 1003600. The server's now becomes
                    // lastUpdateTime.
                    long serverNow = System.currentTimeMillis() / 1000;
                    speedDials.update(parser.numbersByUrl,
                            parser.serverTime,
                            parser.nextTime + serverNow);
                    speedDials.save();
                    // Iterates the notifier's copy after update, so events go only to URLs from
                    // this response.
                    for (String url : speedDials.numbersByUrl.keySet()) {
                        ContentCardCache.getInstance().postEvent(url);
                    }
                }
            } catch (XmlPullParserException e) {
            } catch (IOException e) {
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {}
}
