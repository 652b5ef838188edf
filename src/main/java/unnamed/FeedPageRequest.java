package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import com.loopj.android.http.TextHttpResponseHandler;
import com.opera.android.settings.SettingsManager;
import com.opera.base.ThreadUtils;

import org.apache.http.Header;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches one page of a channel's feed from the content server that setting
 * "newsflow_server_url" names: GET {server}/feed/{provider}/{channel id}?page={n}, page 0 being
 * the newest (a refresh) and higher pages older ones (load-more). The answer is a page as
 * PageJsonCodec reads it. The page is cached by the channel and its listeners told; a failed or
 * unreadable answer is reported as an error with no page.
 */
final class FeedPageRequest extends TextHttpResponseHandler {
    private final PagedChannel channel;
    private final boolean refresh;

    private FeedPageRequest(PagedChannel channel, boolean refresh) {
        super("UTF-8");
        this.channel = channel;
        this.refresh = refresh;
    }

    /**
     * Asks for the given page. Without a server set, the request fails at once.
     */
    static void request(PagedChannel channel, boolean refresh, int page) {
        String server = SettingsManager.getInstance().getStringValue("newsflow_server_url");
        final FeedPageRequest handler = new FeedPageRequest(channel, refresh);
        if (TextUtils.isEmpty(server)) {
            // Reported after the caller returns: the channel marks the request pending only then.
            ThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    handler.finish(ResultCode.NO_NETWORK, null);
                }
            });
            return;
        }
        String url = Uri.parse(server).buildUpon()
                .appendPath("feed")
                .appendPath(String.valueOf(channel.config.providerType))
                .appendPath(channel.config.id)
                .appendQueryParameter("page", String.valueOf(page))
                .build().toString();
        HttpClient2.get(url, handler);
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, String body) {
        ChannelPage parsed = null;
        try {
            parsed = PageJsonCodec.fromJson(new JSONObject(body));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (parsed == null) {
            finish(ResultCode.INTERNAL_ERROR, null);
            return;
        }
        // Items of an unknown source come back as null entries; they are left out.
        List<FlowItem> items = new ArrayList<>(parsed.getItemCount());
        for (FlowItem item : parsed.getItems()) {
            if (item != null) {
                items.add(item);
            }
        }
        finish(ResultCode.SUCCESS, refresh ? channel.prependItems(items) : channel.appendItems(items));
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
        finish(ResultCode.HTTP_ERROR, null);
    }

    private void finish(ResultCode result, ChannelPage page) {
        if (refresh) {
            channel.notifyResult(result, page);
        } else {
            channel.notifyLoadMore(result, page);
        }
    }
}
