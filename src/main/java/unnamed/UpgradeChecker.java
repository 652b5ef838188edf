/*
 * Describes the app, device and core as JSON, posts it to the update server and parses the reply
 * into UpgradeInfo. buildRequestBody runs on the caller's thread. requestUpgrade is static and
 * blocking and is run from UpgradeCheckThread, which passes its result to the listener field.
 * Network errors and unreadable replies surface as a null result rather than as exceptions.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public final class UpgradeChecker {
    /**
     * Set by UpgradeManager before the thread starts; UpgradeCheckThread skips delivery when it is
     * null.
     */
    UpgradeCallback listener;

    private final String productId;
    private final String coreId;
    /**
     * Sent as upgrade_type: true becomes "manual" and false becomes "auto". UpgradeManager passes
     * true for every check type except 1.
     */
    private final boolean manual;
    private static final String serverUrl = UpdateUrls.fallbackUpdateUrl;

    public UpgradeChecker(boolean manual, String productId, String coreId) {
        this.manual = manual;
        this.productId = productId;
        this.coreId = coreId;
    }

    /**
     * Reads the whole stream as text in chunks of 2048 chars. An IOException part way through
     * returns null and discards what was read. The reader is passed to IoUtils.closeAll whether or
     * not the read succeeded.
     */
    private static String readStream(InputStream in, Charset encoding) {
        Reader reader = null;
        String result = null;
        try {
            reader = new InputStreamReader(in, encoding);
            char[] buffer = new char[2048];
            StringBuilder sb = new StringBuilder();
            int len = 0;
            while ((len = reader.read(buffer)) != -1) {
                sb.append(buffer, 0, len);
            }
            result = sb.toString();
        } catch (IOException e) {
        } finally {
            IoUtils.closeAll(new Closeable[]{reader});
        }
        return result;
    }

    /**
     * Blocking POST of postData. Returns null if building, sending or reading the request throws.
     * Otherwise it returns whatever UpgradeInfo.parse makes of the body, which can itself be null.
     */
    static UpgradeInfo requestUpgrade(Context context, String postData) {
        String result = null;
        HttpClient client = new DefaultHttpClient();
        try {
            HttpPost request = new HttpPost(UrlFilter2.filter(serverUrl));

            HttpParams httpParams = request.getParams();
            // Allows 30 s to connect and 180 s of silence between reads.
            HttpConnectionParams.setConnectionTimeout(httpParams, 30 * 1000);
            HttpConnectionParams.setSoTimeout(httpParams, 180 * 1000);
            request.setParams(httpParams);

            request.setEntity(new StringEntity(postData));
            request.setHeader("Accept", "application/json");
            request.setHeader("Content-type", "application/json");
            // Because gzip is requested, the body has to be unwrapped below whenever the server
            // applies it.
            request.setHeader("Accept-Encoding", "gzip");

            ProxyUtils.applyProxy(client, context, request.getURI());

            HttpResponse response = client.execute(request);
            HttpEntity entity = response.getEntity();
            InputStream in = entity.getContent();

            // Only a Content-Encoding of exactly "gzip" causes decompression; a missing header or
            // any other value reads the bytes unchanged.
            InputStream decodedIn = entity.getContentEncoding() != null
                    && TextUtils.equals(entity.getContentEncoding().getValue(), "gzip")
                    ? new GZIPInputStream(in) : in;
            result = readStream(decodedIn, Charset.forName("UTF-8"));
        } catch (Exception e) {
        } finally {
            // The connection manager is shut down after both success and failure, so the client
            // created for each call releases its connections.
            client.getConnectionManager().shutdown();
        }

        return result != null ? UpgradeInfo.parse(result) : null;
    }

    /**
     * Returns the JSON body, or an empty string if any put throws JSONException. checkForUpdate
     * treats an empty string as a reason not to start the request thread.
     */
    final String buildRequestBody(Context context) {
        JSONObject root = new JSONObject();
        try {
            root.put("app_version", DeviceInfoUtils.getAppVersionOrNone(context));
            root.put("branding", DeviceInfoUtils.getAppBranding());
            root.put("channel_id", DeviceInfoUtils.getChannelCode(context));
            root.put("campaign", DeviceInfoUtils.getCampaign(context));
            // The OS tag is split on underscores into platform and version; for example
            // "android_4.4" gives "android" and "4.4". The tag needs at least one underscore for
            // tag[1] to exist.
            String[] tag = DeviceInfoUtils.getOsVersionTag().split("_");
            root.put("platform", tag[0]);
            root.put("platform_version", tag[1]);
            root.put("cpu_arch", DeviceInfoUtils.getCpuAbi());
            root.put("cpu_max_freq", AppEnvironment2.getMaxCpuFrequency());
            root.put("cpu_core_num", AppEnvironment2.getCpuCount());
            root.put("total_ram_size", DeviceInfoUtils.getTotalMemory());
            root.put("available_rom_size", DeviceInfoUtils.getInternalStorageTotalKb());
            root.put("available_sdcard_size", DeviceInfoUtils.getExternalStorageTotalKb());
            // The product id, which is the first CPU ABI when the manager has no core info, is
            // sent under the key core_abi.
            root.put("core_abi", productId);
            root.put("core_id", coreId);
            root.put("upgrade_type", manual ? "manual" : "auto");
            root.put("network_type", UpgradeManager.getNetworkType(context));
        } catch (JSONException e) {
            root = null;
        }
        return root != null ? root.toString() : "";
    }
}
