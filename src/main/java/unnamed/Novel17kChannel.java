package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import com.loopj.android.http.TextHttpResponseHandler;
import com.opera.android.settings.SettingsManager;
import com.opera.base.ThreadUtils;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Data source of the novel channel. Its feed is one list: a refresh fetches it from the content
 * server (GET {server}/feed/{provider}/{channel id}?page=0, a page as PageJsonCodec reads it),
 * replaces the cached copy and keeps the answer's eTag, which the next refresh sends back
 * (If-None-Match): a 304 answer keeps the cached copy. There is nothing to load after it.
 */
public final class Novel17kChannel extends PagedChannel {
    public Novel17kChannel(ChannelConfig config) {
        super(config);
    }

    @Override
    protected final void requestData(boolean requestNow) {
        final DataCallback callback = new Novel17kResponseHandler(this, (byte) 0);
        String server = SettingsManager.getInstance().getStringValue("newsflow_server_url");
        if (TextUtils.isEmpty(server)) {
            // Reported after this returns: the channel marks the request pending only then.
            ThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResponse(-1, null, null);
                }
            });
            return;
        }
        String url = Uri.parse(server).buildUpon()
                .appendPath("feed")
                .appendPath(String.valueOf(config.providerType))
                .appendPath(config.id)
                .appendQueryParameter("page", "0")
                .build().toString();
        String eTag = getCacheKey().get("novel_17k_etag");
        Header[] headers = TextUtils.isEmpty(eTag) ? null
                : new Header[] {new BasicHeader("If-None-Match", eTag)};
        HttpClient2.get(url, headers, new TextHttpResponseHandler("UTF-8") {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String body) {
                ChannelPage page = null;
                try {
                    page = PageJsonCodec.fromJson(new JSONObject(body));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (page == null) {
                    callback.onResponse(-1, null, null);
                    return;
                }
                List<DataItem> items = new ArrayList<>();
                for (FlowItem item : page.getItems()) {
                    if (item instanceof Novel17kItemFlowItem) {
                        items.add(((Novel17kItemFlowItem) item).getData());
                    }
                }
                Header eTag = null;
                for (Header header : headers) {
                    if ("ETag".equalsIgnoreCase(header.getName())) {
                        eTag = header;
                    }
                }
                callback.onResponse(0, eTag != null ? eTag.getValue() : null, items);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
                if (statusCode == 304) {
                    // Not modified: an empty success, so the cached list stands with no new items.
                    callback.onResponse(0, null, null);
                    return;
                }
                callback.onResponse(statusCode, null, null);
            }
        });
    }

    @Override
    protected final void requestMore() {
        // Reported after this returns: the channel marks the load-more pending only then.
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                notifyLoadMore(ResultCode.SUCCESS, PageFactory.createPage(new ArrayList<FlowItem>(), System.currentTimeMillis()));
            }
        });
    }
}
