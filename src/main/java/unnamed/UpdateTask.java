/*
 * A Runnable queued through ThreadUtils. Once the current time in seconds reaches the notifier's
 * nextUpdateTime, it POSTs an XML request with device identifiers and the last server time, and
 * UpdateResponseHandler handles the reply. Every path queues exactly one follow-up run five
 * minutes later, so polling continues for as long as the notifier exists.
 */
package unnamed;

import android.content.Context;

import com.opera.base.ThreadUtils;

import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.apache.http.entity.StringEntity;

final class UpdateTask implements Runnable {
    final SpeedDialNotifier speedDials;

    UpdateTask(SpeedDialNotifier speedDials) {
        this.speedDials = speedDials;
    }

    @Override
    public void run() {
        final SpeedDialNotifier notifier = speedDials;
        final long now = System.currentTimeMillis() / 1000;
        // If we have passed next update request update.
        if (now >= notifier.nextUpdateTime) {
            StringEntity content;
            try {
                Context context = AppEnvironment2.getAppContext();
                String dataFormat = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
                        "<notify xmlns=\"http://xmlns.example/2013/notify\" version=\"1.0\">" +
                        "<request><uid>%s</uid><channel_id>%s</channel_id>" +
                        "<branding>%s</branding><mnc>%s</mnc>" +
                        "<last_update_time>%d</last_update_time>" +
                        "</request></notify>";
                // Each identifier passes through ParseUtils.orDefault with an empty-string
                // fallback. Locale.US keeps the %d digits of lastUpdateTime in ASCII.
                String data = String.format(Locale.US, dataFormat,
                        ParseUtils.orDefault(DeviceInfoUtils.getDefaultUserAgent(context), ""),
                        ParseUtils.orDefault(DeviceInfoUtils.getChannelCode(context), ""),
                        ParseUtils.orDefault(DeviceInfoUtils.getAppBranding(), ""),
                        ParseUtils.orDefault(DeviceInfoUtils.getMobileNetworkCode(context), ""),
                        notifier.lastUpdateTime);
                content = new StringEntity(data, "UTF-8");
            } catch (java.nio.charset.UnsupportedCharsetException e) {
                // Retry five minutes later
                ThreadUtils.postDelayed(notifier.updateTask, TimeUnit.MINUTES.toMillis(5));
                return;
            }
            AppEnvironment2.getAppContext();
            // The address goes through UrlFilter2.filter before posting, with the body sent as
            // application/xml.
            HttpClient2.post(UrlFilter2.filter("http://notify.example/notify"), content,
                    "application/xml", new UpdateResponseHandler(notifier));
        }
        // Schedule next request or retry query.
        ThreadUtils.postDelayed(notifier.updateTask, TimeUnit.MINUTES.toMillis(5));
    }
}
