package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import com.loopj.android.http.TextHttpResponseHandler;
import com.opera.android.settings.SettingsManager;

import org.apache.http.Header;

/**
 * Data source of a joke channel, and of each sub-channel of the photo-album channel (whose parent
 * is then that channel): refresh asks the content server for the newest page, load-more for the
 * next older one.
 */
public final class ChannelDataSource extends PagedChannel {
    /** The channel this one is a sub-channel of, or null. */
    public Channel parent;
    private int nextPage;

    public ChannelDataSource(ChannelConfig config) {
        super(config);
    }

    /**
     * Tells the content server that the user liked (or disliked) the item:
     * GET {server}/like?id={item id}&like={1 or 0}. Nothing is sent without a server set, and the
     * answer is not read.
     */
    public static void reportLike(boolean like, String itemId) {
        String server = SettingsManager.getInstance().getStringValue("newsflow_server_url");
        if (TextUtils.isEmpty(server)) {
            return;
        }
        String url = Uri.parse(server).buildUpon()
                .appendPath("like")
                .appendQueryParameter("id", itemId)
                .appendQueryParameter("like", like ? "1" : "0")
                .build().toString();
        HttpClient2.get(url, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String body) {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
            }
        });
    }

    @Override
    protected final void requestData(boolean requestNow) {
        nextPage = 1;
        FeedPageRequest.request(this, true, 0);
    }

    @Override
    protected final void requestMore() {
        FeedPageRequest.request(this, false, nextPage++);
    }
}
