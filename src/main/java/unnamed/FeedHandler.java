/*
 * Turns the feed endpoint's reply into one FeedCallback.onFeedLoaded call. Transport failures and
 * cancellation report -2 or -3 with no data. A successful reply is checked with
 * ToutiaoUtils.parseResponse, and each entry of its data array becomes a ToutiaoNewsItem whose
 * fields and image lists are copied from the JSON. Entries that fail to parse or fail the validity
 * check are dropped one by one, so the list may be shorter than the array, or empty.
 */
package unnamed;

import android.text.TextUtils;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.opera.newsflow.sourceadapter.NewsItem;
import com.opera.newsflow.sourceadapter.toutiao.ToutiaoNewsItem;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class FeedHandler extends JsonHttpResponseHandler {
    final FeedCallback callback;

    FeedHandler(FeedCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(int status, Header[] headers, String s, Throwable throwable) {
        // A non-JSON failure body and a cancellation both report -2, while JSON failures report
        // -3.
        callback.onFeedLoaded(-2, false, null);
    }

    @Override
    public void onFailure(int status, Header[] headers, Throwable throwable, JSONArray response) {
        callback.onFeedLoaded(-3, false, null);
    }

    @Override
    public void onFailure(int status, Header[] headers, Throwable throwable, JSONObject response) {
        callback.onFeedLoaded(-3, false, null);
    }

    @Override
    public void onSuccess(int status, Header[] headers, JSONObject response) {
        ApiResponse apiResponse = ToutiaoUtils.parseResponse(response);

        // Only a 0 code with an array payload yields items. A token-expired code (1) is passed
        // through unchanged, and any other code collapses to ERROR (-2).
        if (apiResponse.code == ToutiaoAdManager.ErrorReason.SUCCEDED && apiResponse.data instanceof JSONArray) {
            JSONArray data = (JSONArray) apiResponse.data;
            List<NewsItem> items = new ArrayList<>(data.length());
            for (int i = 0; i < data.length(); i++) {
                try {
                    ToutiaoNewsItem item = new ToutiaoNewsItem();

                    // A JSONException here or in any image parse skips just this entry, through
                    // the catch below.
                    JSONObject rawItem = data.getJSONObject(i);

                    item.groupId = rawItem.optLong("group_id");
                    item.title = rawItem.optString("title");
                    item.source = rawItem.optString("source");
                    item.url = rawItem.optString("url");
                    item.summary = rawItem.optString("abstract");
                    // This is read after "url", so "article_url" replaces it when present and
                    // falls back to the plain url otherwise.
                    item.url = rawItem.optString("article_url", item.url);
                    item.tip = rawItem.optInt("tip");
                    item.label = rawItem.optString("label");
                    item.adId = rawItem.optLong("ad_id");
                    item.logExtra = rawItem.optString("log_extra");
                    item.commentCount = rawItem.optInt("comment_count");
                    // The server sends seconds and multiplying by 1000 gives milliseconds, so 1500
                    // becomes 1500000.
                    item.behotTime = rawItem.optLong("behot_time") * 1000; // in ms
                    item.stick = rawItem.optBoolean("is_stick");
                    item.hasVideo = rawItem.optBoolean("has_video");
                    // The duration is read only for entries flagged as video and is left unset
                    // here otherwise.
                    if (item.hasVideo) {
                        item.videoDuration = rawItem.optLong("video_duration");
                    }

                    JSONArray imageArray = rawItem.optJSONArray("image_list");
                    if (imageArray != null && imageArray.length() > 0) {
                        for (int j = 0; j < imageArray.length(); j++) {
                            item.imageList.add(ToutiaoUtils.parseImage(imageArray.getJSONObject(j)));
                        }
                    }

                    JSONArray largeImageArray = rawItem.optJSONArray("large_image_list");
                    if (largeImageArray != null && largeImageArray.length() > 0) {
                        for (int j = 0; j < largeImageArray.length(); j++) {
                            item.largeImageList.add(ToutiaoUtils.parseImage(largeImageArray.getJSONObject(j)));
                        }
                    }

                    // A middle image with its own "url" is used directly; otherwise only the first
                    // entry of its "urls" array is taken.
                    JSONObject middleImage = rawItem.optJSONObject("middle_image");
                    if (middleImage != null) {
                        if (middleImage.has("url")) {
                            item.middleImageList.add(ToutiaoUtils.parseImage(middleImage));
                        } else if (middleImage.has("urls")) {
                            JSONArray imageUrls = middleImage.optJSONArray("urls");
                            item.middleImageList.add(ToutiaoUtils.parseImage(imageUrls.getJSONObject(0)));
                        }
                    }

                    // An item is kept only if it has a nonzero group id, a non-empty url and a
                    // time no later than 0xffffffff seconds expressed in ms, so a behot_time of
                    // 4294967296 is rejected.
                    boolean successful = item.groupId != 0 && !TextUtils.isEmpty(item.url) && item.behotTime <= 0x00000000ffffffffL * 1000;

                    if (successful) {
                        items.add(item);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // has_more is read from the top-level response, not from data, and defaults to false.
            callback.onFeedLoaded(apiResponse.code, response.optBoolean("has_more"), items);
        } else if (apiResponse.code == ToutiaoAdManager.ErrorReason.TOKEN_EXPIRED) {
            callback.onFeedLoaded(apiResponse.code, false, null);
        } else {
            callback.onFeedLoaded(ToutiaoAdManager.ErrorReason.ERROR, false, null);
        }
    }

    @Override
    public void onRetry(int attempt) {
        super.onRetry(attempt);
    }

    @Override
    public void onCancel() {
        callback.onFeedLoaded(-2, false, null);
    }
}
