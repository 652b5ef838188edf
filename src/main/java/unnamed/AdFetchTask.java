/*
 * Builds one JSON POST request describing the device and the requested ad slots, sends it on a
 * background thread, and turns the parsed response into Ad objects for an AdListener. The
 * constructor does all of the request preparation: the URL with an optional extra query parameter,
 * the body, the slot copy and the header copy. That leaves doInBackground with only the I/O in
 * fetchAds and buildAds. Any failure is stored in the error field and empties the ads list, and
 * onPostExecute chooses onSuccess or onFailure from that field. Both completion callbacks clear
 * request.currentTask before they notify the listener.
 */
package unnamed;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Raw AsyncTask: doInBackground always returns null, so the outcome travels through the ads and
 * error fields rather than through the result.
 */
final class AdFetchTask extends AsyncTask {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Filled by fetchAds on the worker thread and cleared on any failure, so it holds either every
     * built ad or none.
     */
    private List<Ad> ads = new ArrayList<>();
    private List<Ad> pendingAds = new ArrayList<>();
    /**
     * Copy of request.adSlots; when it is empty, fetchAds skips the network, error stays null and
     * the listener gets onSuccess with an empty list.
     */
    private List<AdSlot> adSlots = new ArrayList<>();
    private final AdListener listener;
    private final AdRequest request;
    private final AdConfig config;
    /**
     * Stays null unless the request supplied a non-empty map; the copy keeps later edits to
     * request.headers out of this task.
     */
    private Map<String, String> headers;
    private final JSONObject requestBody;
    private final String requestUrl;
    /**
     * Null means success; onPostExecute reads it to choose the callback.
     */
    private Throwable error;

    AdFetchTask(final AdListener listener, final AdRequest request, final AdConfig config) {
        super();
        this.listener = listener;
        this.request = request;
        Uri.Builder uriBuilder = Uri.parse(AdConfig.getServerUrl()).buildUpon();
        // The extra query is used only when splitting on '=' gives exactly two parts, e.g.
        // "ch=abc" adds ch=abc; a value with two '=' signs gives three parts and is ignored.
        if (!TextUtils.isEmpty(this.request.extraQuery)) {
            String[] split = TextUtils.split(this.request.extraQuery, "=");
            if (split != null && split.length == 2) {
                uriBuilder.appendQueryParameter(split[0], split[1]);
            }
        }
        requestUrl = uriBuilder.build().toString();
        // The body is built eagerly, so device details such as the connection type are read on the
        // thread that creates the task, not in doInBackground.
        requestBody = buildRequestBody(request);
        adSlots.addAll(request.adSlots);
        if (request.headers != null && !request.headers.isEmpty()) {
            headers = new HashMap<>(request.headers);
        }
        this.config = config;
    }

    /**
     * A JSONException is only printed, and the object built up to that point is still returned.
     */
    private static JSONObject buildRequestBody(final AdRequest request) {
        final JSONObject rootObj = new JSONObject();
        try {
            rootObj.put("request_id", request.requestId);

            final JSONObject apiVersion = new JSONObject();
            // The API version is fixed at 2.0.0 no matter which device it runs on.
            apiVersion.put("major", 2);
            apiVersion.put("minor", 0);
            apiVersion.put("micro", 0);
            rootObj.put("api_version", apiVersion);

            final JSONObject deviceObj = new JSONObject();
            deviceObj.put("os", "ANDROID");
            final JSONObject osVersion = new JSONObject();
            // getOsVersion caches its result, so these three calls parse the release string only
            // once.
            osVersion.put("major", DeviceInfo.getOsVersion().major);
            osVersion.put("minor", DeviceInfo.getOsVersion().minor);
            osVersion.put("micro", DeviceInfo.getOsVersion().micro);
            deviceObj.put("os_version", osVersion);

            final JSONObject screenSize = new JSONObject();
            screenSize.put("width", request.screenSize.width);
            screenSize.put("height", request.screenSize.height);
            deviceObj.put("screen_size", screenSize);

            deviceObj.put("connection_type", DeviceInfo.getConnectionType(request.context));
            deviceObj.put("imei", request.imei);
            deviceObj.put("android_id", request.androidId);
            deviceObj.put("vendor", Build.MANUFACTURER);
            deviceObj.put("model", Build.MODEL);
            deviceObj.put("operator_id", request.operatorId);
            deviceObj.put("app_package_name", request.packageName);
            deviceObj.put("ip", request.ip);
            // The user agent is sent only when one is available; otherwise the key is left out.
            if (!TextUtils.isEmpty(UserAgentProvider.getUserAgent())) {
                deviceObj.put("ua", UserAgentProvider.getUserAgent());
            }
            rootObj.put("device", deviceObj);

            final JSONArray adSlots = new JSONArray();
            // One entry for each slot, in list order, carrying the slot id and the requested
            // count.
            for (AdSlot slot : request.adSlots) {
                final JSONObject adSlot = new JSONObject();
                adSlot.put("id", slot.id);
                adSlot.put("count", slot.count);
                adSlots.put(adSlot);
            }
            rootObj.put("adslots", adSlots);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rootObj;
    }

    /**
     * Runs the network exchange: open the connection, write the body, require HTTP 200, read the
     * whole reply, parse it and build the ads.
     */
    private Void fetchAds() {
        // This early exit leaves error null, so it is reported as a success with no ads.
        if (isCancelled() || this.request == null || adSlots.size() <= 0) {
            return null;
        }
        HttpURLConnection connection = null;
        InputStream in = null;
        InputStreamReader reader = null;
        try {
            final URL url = new URL(requestUrl);
            // May go through the HTTP proxy chosen by HttpUtils.getProxy.
            connection = HttpUtils.openConnection(request.context, url);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            connection.setRequestProperty("Accept", "application/json;charset=utf-8");
            if (headers != null) {
                for (Map.Entry<String, String> headerEntry : headers.entrySet()) {
                    connection.setRequestProperty(headerEntry.getKey(), headerEntry.getValue());
                }
            }
            connection.setConnectTimeout(request.connectTimeout);
            connection.setReadTimeout(request.readTimeout);
            // Send request data
            DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());
            // The body is written as UTF-8 bytes, and the stream is closed before the response
            // code is requested.
            outputStream.write(requestBody.toString().getBytes("UTF-8"));
            outputStream.flush();
            outputStream.close();

            int responseCode = connection.getResponseCode();
            // Any status other than 200 becomes an HttpStatusException carrying the code and
            // message, and it ends up in error.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                throw new HttpStatusException(responseCode, connection.getResponseMessage());
            }
            in = connection.getInputStream();
            reader = new InputStreamReader(in, "UTF-8");

            StringBuilder responseBuilder = new StringBuilder("");
            char[] buffer = new char[1024];
            int length = reader.read(buffer);
            // read returns -1 at the end of the stream, which ends the loop.
            while (length > 0) {
                responseBuilder.append(buffer, 0, length);
                length = reader.read(buffer);
            }

            // Parse and build ads
            List<AdResponseItem> adResponseItemList = ResponseParser.parse(responseBuilder.toString());
            // An empty parse result counts as a failure, not as an empty success.
            if (adResponseItemList.isEmpty()) {
                throw new Throwable("no ad fetched!");
            }
            // If buildAds throws for a later item, the catch clears the ads already added for
            // earlier items.
            for (AdResponseItem responseItem : adResponseItemList) {
                ads.addAll(buildAds(responseItem));
            }

        } catch (Throwable throwable) {
            // Catching Throwable also turns runtime exceptions and Errors into a reported failure
            // instead of a crash of the worker.
            error = throwable;
            ads.clear();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            IoUtils2.closeQuietly(in);
            IoUtils2.closeQuietly(reader);
        }
        return null;
    }

    /**
     * Pairs materials with extras by index; with 3 materials and 2 extras, the third ad gets a
     * null extra. An item with no materials fails the whole fetch.
     */
    private List<Ad> buildAds(final AdResponseItem responseItem) throws Throwable {
        final List<Ad> ads = new ArrayList<>();
        if (responseItem.materials == null || responseItem.materials.isEmpty()) {
            throw new Throwable("failed to fetchAdResource");
        }
        for (int i = 0; i < responseItem.materials.size(); i++) {
            final AdMaterialData materialData = responseItem.materials.get(i);
            AdMaterialExtra materialExtra = null;
            if (responseItem.extras.size() > i) {
                materialExtra = responseItem.extras.get(i);
            }

            final AdMaterial materialObject = new AdMaterial(materialData);
            // Every ad carries the slot id and metadata of its response item and is given the
            // request's raw extraQuery string.
            final Ad ad = new Ad(responseItem.slotId, materialObject, materialExtra, responseItem.metadata).appendQuery(request.extraQuery);

            ads.add(ad);
        }
        return ads;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return fetchAds();
    }

    @Override
    protected final void onCancelled(Object result) {
        if (request != null) {
            request.currentTask = null;
        }
        if (listener != null) {
            listener.onCancel();
        }
    }

    @Override
    protected final void onPostExecute(Object result) {
        if (request != null) {
            request.currentTask = null;
        }
        // When localOnly is set, neither onSuccess nor onFailure is called, although currentTask
        // has still been cleared.
        if (listener != null && !config.localOnly()) {
            if (error == null) {
                listener.onSuccess(ads);
            } else {
                listener.onFailure();
            }
        }
    }
}
