/*
 * Talks to the partner API through one process-wide instance: it fetches device access tokens,
 * loads news feeds and uploads click and exposure logs. Each call picks either the video or the
 * regular key, secret and token from the channel name. It then signs the URL through
 * ToutiaoUtils.buildSignedUrl and posts with HttpClient2, handing the reply to one of the JSON
 * handlers. Tokens live in fields and in a preferences file. fetchFeed reports -3 without sending
 * anything until a non-empty token for that kind has been saved by saveToken, which
 * TokenCallbackImpl calls after requestAccessToken succeeds.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import com.loopj.android.http.RequestParams;
import com.opera.android.statistics.OupengStatsReporter;
import com.opera.newsflow.sourceadapter.NewsItem;
import com.opera.newsflow.sourceadapter.toutiao.ToutiaoNewsItem;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

public final class ToutiaoAdManager implements AdManager, ItemHandler {
    private static String appKey = "PARTNER_ID_PLACEHOLDER";
    private static String appSecret = "APP_SECRET_PLACEHOLDER";
    private static String videoAppKey = "VIDEO_PARTNER_ID_PLACEHOLDER";
    private static String videoAppSecret = "VIDEO_APP_SECRET_PLACEHOLDER";

    /**
     * These are shared defaults substituted when a caller passes a null callback; reportEvents
     * always uses the exposure one.
     */
    private static ClickCallback clickCallback = new NoopClickCallback();
    private static FeedLoadCallback feedCallback = new NoopFeedCallback();
    private static UploadResultCallback exposureCallback = new NoopExposureCallback();

    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Created lazily by getInstance and kept for the process, so the first Context passed is the
     * one kept.
     */
    private static volatile ToutiaoAdManager instance;
    static String sourceName;

    private final Context context;
    private final PrefsWrapper storage;
    /**
     * This initial value is replaced in the constructor by the stored token, or by "" when none is
     * saved.
     */
    private String accessToken = "1234567890";
    private long expiresAt;
    private String videoAccessToken = "1234567890";
    private long videoExpiresAt;

    private ToutiaoAdManager(Context context) {
        this.context = context;
        // The preferences name includes the regular app key, so both token kinds share one file.
        // Each expiry defaults to the current time when nothing has been stored.
        storage = new PrefsWrapper("news_toutiao_" + appKey);
        accessToken = storage.getString("access_token", "");
        expiresAt = storage.getLong("expires_at", System.currentTimeMillis());
        videoAccessToken = storage.getString("video_access_token", "");
        videoExpiresAt = storage.getLong("video_expires_at", System.currentTimeMillis());
    }

    public static ToutiaoAdManager getInstance(Context context) {
        if (instance == null) {
            instance = new ToutiaoAdManager(context);
        }
        return instance;
    }

    /**
     * Video channels ("video" or "shipin", in any case) use the second key pair and token; all
     * other channels use the first.
     */
    private static String appKeyFor(String channel) {
        return ToutiaoUtils.isVideoChannel(channel) ? videoAppKey : appKey;
    }

    private static String appSecretFor(String channel) {
        return ToutiaoUtils.isVideoChannel(channel) ? videoAppSecret : appSecret;
    }

    private String tokenFor(String channel) {
        return ToutiaoUtils.isVideoChannel(channel) ? videoAccessToken : accessToken;
    }

    // Maps a server result code to the code passed on to callers.
    static int toResultCode(int ret) {
        // Server 0 stays 0, server 1 (token expired) becomes -3, and anything else becomes -1, so
        // ret 5 gives -1.
        int result;
        switch (ret) {
            case 0:
                result = 0;
                break;
            case 1:
                result = -3;
                break;
            default:
                result = -1;
                break;
        }
        return result;
    }

    static void clearTokenIfExpired(ToutiaoAdManager manager, String channel, int ret) {
        // An expired-token code clears the stored token with lifetime 0, so the next fetchFeed
        // reports -3 until a new token is saved.
        if (ret == ErrorReason.TOKEN_EXPIRED) {
            manager.saveToken(channel, "", 0);
        }
    }

    static boolean isFromSource(NewsItem item) {
        // The source name is read from a string resource once and cached in a static field.
        if (sourceName == null) {
            sourceName = AppEnvironment2.getAppContext().getString(2131427960);
        }
        return TextUtils.equals(sourceName, item.getSource());
    }

    static boolean isToutiaoAd(NewsItem item) {
        // Only a ToutiaoNewsItem with a nonzero ad id counts as an ad.
        return item instanceof ToutiaoNewsItem && ((ToutiaoNewsItem) item).adId != 0L;
    }

    @Override
    public int requestAccessToken(String channel, ClickCallback callback) {
        // The method always returns -2. The real outcome arrives later through the callback, or at
        // once as -1 if the form cannot be encoded.
        if (callback == null) {
            callback = clickCallback;
        }

        TokenCallback tokenCallback = new TokenCallbackImpl(this, callback, channel);
        Context context = this.context;
        String key = appKeyFor(channel);
        String secret = appSecretFor(channel);

        // Device identity and OS fields are sent as a form body. The URL is signed with a null
        // token, so no access_token parameter is added.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("uuid", DeviceInfoUtils.getImei(context)));
        params.add(new BasicNameValuePair("openudid", DeviceInfoUtils.getAndroidIdOrNone(context)));
        params.add(new BasicNameValuePair("os", "android"));
        params.add(new BasicNameValuePair("os_version", Build.VERSION.RELEASE));
        params.add(new BasicNameValuePair("os_api", Integer.toString(Build.VERSION.SDK_INT)));
        params.add(new BasicNameValuePair("device_model", DeviceInfoUtils.getModel()));

        UrlEncodedFormEntity entity = null;
        try {
            entity = new UrlEncodedFormEntity(params, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            tokenCallback.onToken(-1, null, 0);
            return -2;
        }
        String signedUrl = ToutiaoUtils.buildSignedUrl(key, secret, "http://open.snssdk.com/auth/access/device/", null);
        HttpClient2.post(signedUrl, entity, "application/x-www-form-urlencoded", new AccessTokenHandler(tokenCallback));

        return -2;
    }

    @Override
    public void fetchFeed(String channel, long minBehotTime, long maxBehotTime,
                          boolean fromReplay, FeedLoadCallback callback) {
        if (callback == null) {
            callback = feedCallback;
        }

        // Callers pass milliseconds and the request takes seconds, so 1500000 becomes 1500.
        minBehotTime /= 1000;
        maxBehotTime /= 1000;

        // 检查Access Token
        final String token = tokenFor(channel);
        // Without a stored token the request is not sent and the callback gets -3 at once.
        if (TextUtils.isEmpty(token)) {
            callback.onLoaded(channel, -3, false, null);
            return;
        }

        FeedCallback feedFetchCallback = new FeedFetchCallback(this, channel, callback);
        Context context = this.context;
        String key = appKeyFor(channel);
        String secret = appSecretFor(channel);

        RequestParams params = new RequestParams();
        params.put("category", channel);

        // max_behot_time wins when both bounds are set, and when both are 0 or less neither is
        // sent.
        if (maxBehotTime > 0) {
            params.put("max_behot_time", maxBehotTime);
        } else if (minBehotTime > 0) {
            params.put("min_behot_time", minBehotTime);
        }

        if (ToutiaoUtils.isVideoChannel(channel)) {
            // video
            params.put("union_rit", 900576995);
            params.put("imei", DeviceInfoUtils.getImei(context));
            params.put("dt", DeviceInfoUtils.getModel());
            params.put("ip", DeviceInfoUtils.getLocalIpv4Address());
            params.put("uuid", DeviceInfoUtils.getImei(context));
            params.put("openudid", DeviceInfoUtils.getAndroidIdOrNone(context));
            params.put("type", DeviceUtils.isTablet() ? 2 : 1);
            params.put("os", "android");
            params.put("os_version", Build.VERSION.RELEASE);
            params.put("resolution", String.format(Locale.US, "%d x %d", DeviceInfoUtils.getScreenWidth(context), DeviceInfoUtils.getScreenHeight(context)));

            Pair<String, String> longitudeLatitude = DeviceInfoUtils.getLongitudeLatitude(context);
            String longitude = longitudeLatitude.first;
            String latitude = longitudeLatitude.second;
            // Both coordinates are parsed before either is put, so one unparsable value leaves out
            // both.
            try {
                float longitudef = Float.parseFloat(longitude);
                float latitudef = Float.parseFloat(latitude);
                params.put("longitude", Float.valueOf(longitudef));
                params.put("latitude", Float.valueOf(latitudef));
            } catch (Exception e) {
            }
        } // end: if

        HttpClient2.post(ToutiaoUtils.buildSignedUrl(key, secret, "http://open.snssdk.com/data/stream/v3/", token), params, new FeedHandler(feedFetchCallback));

        // The request stat is reported on every call that reaches the post, with an empty channel
        // and no placement, whatever the reply.
        AdStatsEvent requestAdEvent = new AdStatsEvent(AdStatsAction.REQUEST_AD, AdProvider.TOUTIAO, "", AdPlacement.NONE, -1);
        OupengStatsReporter.reportEvent(requestAdEvent);
    }

    @Override
    public void fetchFeedUnsupported(String channel, String last, int times, FeedLoadCallback callback) {
        // Ignore fetching feed, do nothing.
    }

    @Override
    public AdEvent createClickEvent(String id, String channel, long clickTime) {
        // id must be a decimal long, or Long.parseLong throws NumberFormatException. clickTime is
        // formatted in the default time zone.
        long value = Long.parseLong(id);
        String dateTime = dateFormat.format(new Date(clickTime));
        return new ClickEvent(channel, value, dateTime);
    }

    protected static AdEventRecord createAdEvent(long adId, String logExtra) {
        return new AdEventRecord(false, adId, logExtra, 0);
    }

    protected static AdEventRecord createTimedAdEvent(long adId, String logExtra, long duration) {
        return new AdEventRecord(true, adId, logExtra, duration);
    }

    @Override
    public void reportEvents(String channel, AdEvent event) {
        // The single event is wrapped in a list, serialized into a JSON array and sent as the form
        // field "events".
        List<AdEvent> eventList = Arrays.asList(event);
        // The result always goes to the shared exposure callback, whatever kind of event is
        // reported.
        UploadResultCallback callback = exposureCallback;
        PostCallback reportCallback = new EventReportCallback(this, channel, callback);
        Context context = this.context;
        String key = appKeyFor(channel);
        String secret = appSecretFor(channel);
        String token = tokenFor(channel);

        JSONArray events2 = new JSONArray();
        List<NameValuePair> params = new ArrayList<>();
        for (AdEvent e : eventList) {
            events2.put(e.toJson());
        }
        params.add(new BasicNameValuePair("events", events2.toString()));
        ToutiaoUtils.postForm("http://open.snssdk.com/log/app_log_for_partner/v1/", key, secret, token, params, reportCallback);
    }

    public void reportAdEvents(String channel, AdEventRecord event, UploadResultCallback callback) {
        PostCallback reportCallback = new AdReportCallback(this, channel, callback);
        Context context = this.context;
        String key = appKeyFor(channel);
        String secret = appSecretFor(channel);
        String token = tokenFor(channel);

        List<AdEventRecord> eventList = Arrays.asList(event);
        List<NameValuePair> params = new ArrayList<>();
        // Device fields come first, and the record's own pairs are appended after them in the same
        // form.
        params.add(new BasicNameValuePair("ua", WebViewHelper.getUserAgent()));
        params.add(new BasicNameValuePair("pdid", DeviceInfoUtils.getImei(context)));
        params.add(new BasicNameValuePair("device_type", "android"));
        params.add(new BasicNameValuePair("type", "ad"));
        for (AdEventRecord e : eventList) {
            params.addAll(e.toParams());
        } // end: for
        ToutiaoUtils.postForm("http://open.snssdk.com/log/app_log_for_partner/v4/", key, secret, token, params, reportCallback);
    }

    @Override
    public NewsProviderType getType() {
        return NewsProviderType.TOUTIAO;
    }

    void saveToken(String channel, String token, long ttl) {
        if (ToutiaoUtils.isVideoChannel(channel)) {
            videoAccessToken = token;
            // ttl is in seconds, so a ttl of 7200 gives an expiry 7,200,000 ms after now. A ttl of
            // 0 with token "" clears the saved token.
            videoExpiresAt = System.currentTimeMillis() + 1000 * ttl;
            storage.putString("video_access_token", videoAccessToken, false);
            storage.putLong("video_expires_at", videoExpiresAt, false);
        } else {
            accessToken = token;
            expiresAt = System.currentTimeMillis() + 1000 * ttl;
            storage.putString("access_token", accessToken, false);
            storage.putLong("expires_at", expiresAt, false);
        }
        // Both values are committed through a single flush of the storage editor after the puts.
        PreferenceFlusher.flush(storage.editor);
    }

    public static final class ErrorReason {
        /**
         * Server "ret" codes: 1 means the token expired and 0 means success. -2 is the local code
         * for a missing or unreadable result.
         */
        public static final int TOKEN_EXPIRED = 1;
        static final int SUCCEDED = 0;
        public static final int ERROR = -2;
    }
}
