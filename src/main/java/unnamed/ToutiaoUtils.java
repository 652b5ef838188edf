/*
 * Shared helpers for the partner API: reading the common reply fields, signing request URLs,
 * posting signed forms, telling video channels apart and parsing image objects. postForm combines
 * buildSignedUrl with a PostHandler, so every upload's reply ends as one PostCallback.onResult
 * code.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import com.opera.newsflow.sourceadapter.NewsItem;
import com.opera.newsflow.sourceadapter.NewsItem$Image;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 头条工具函数类
 */
final class ToutiaoUtils {

    // Reads the common "ret", "msg"/"message" and "data" fields of a server response.
    static ApiResponse parseResponse(JSONObject response) {
        ApiResponse apiResponse = new ApiResponse();
        // A null reply and a reply without "ret" both become ERROR (-2). "msg" is preferred over
        // "message", and data stays null when absent.
        if (response == null) {
            apiResponse.code = ToutiaoAdManager.ErrorReason.ERROR;
            apiResponse.message = "";
        } else {
            apiResponse.code = response.optInt("ret", ToutiaoAdManager.ErrorReason.ERROR);
            apiResponse.message = response.optString("msg", response.optString("message"));
            apiResponse.data = response.opt("data");
        }
        return apiResponse;
    }

    static String buildSignedUrl(String appKey, String appSecret, String url, String token) {
        // Define signature data.
        Random random = new Random();
        StringBuffer buffer = new StringBuffer();
        String characters = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        // The nonce is 8 characters picked at random from the 62 letters and digits, and the
        // timestamp is in seconds.
        for (int i = 0; i < 8; i++) {
            buffer.append(characters.charAt(random.nextInt(characters.length())));
        }
        String nonce = buffer.toString();
        String timestamp = Long.toString(System.currentTimeMillis() / 1000);

        // Calculate signature.
        String[] params = {appSecret, nonce, timestamp};
        // The secret, nonce and timestamp are sorted as strings, joined with no separator and
        // SHA-1 hashed. For example, timestamp "17", nonce "Ab" and secret "k9" sort to "17Abk9",
        // since digits come before capitals, which come before lower case.
        Arrays.sort(params);
        String paramJoint = TextUtils.join("", params);
        String signature = DataUtils.hashString(paramJoint, "SHA-1");

        // Build signed URL.
        Uri uri = Uri.parse(url);
        Uri.Builder uriBuilder = uri.buildUpon();
        uriBuilder.appendQueryParameter("partner", appKey)
                .appendQueryParameter("nonce", nonce)
                .appendQueryParameter("timestamp", timestamp)
                .appendQueryParameter("signature", signature);
        // The token is added only when non-empty, so token requests are signed without it.
        if (!TextUtils.isEmpty(token)) {
            uriBuilder.appendQueryParameter("access_token", token);
        }

        return uriBuilder.build().toString();
    }

    static void postForm(String url, String appKey, String appSecret, String token, List<NameValuePair> params, PostCallback callback) {
        UrlEncodedFormEntity entity = null;
        try {
            entity = new UrlEncodedFormEntity(params, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        // If the form cannot be encoded, nothing is sent and the callback gets -3 directly.
        if (entity != null) {
            String signedUrl = buildSignedUrl(appKey, appSecret, url, token);
            HttpClient2.post(signedUrl, entity, "application/x-www-form-urlencoded", new PostHandler(callback));
        } else {
            callback.onResult(-3);
        }
    }

    public static boolean isVideoChannel(String channel) {
        // Matching ignores case, and a null channel throws NullPointerException.
        return (channel.equalsIgnoreCase("video") || channel.equalsIgnoreCase("shipin"));
    }

    static NewsItem$Image parseImage(JSONObject image) throws JSONException {
        // A missing "url" throws JSONException, which makes FeedHandler drop the whole entry.
        return new NewsItem$Image(image.getString("url"));
    }
}
