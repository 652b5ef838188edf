/*
 * Receives the channel's fetch result. On status 0 it wraps each data item, builds a page stamped
 * with the current time, caches the page when it has items, and reports SUCCESS; any other status
 * reports HTTP_ERROR with no page. The reported result reaches listeners through the channel's
 * notifyResult.
 */
package unnamed;

import android.text.TextUtils;

import com.opera.newsflow.sourceadapter.novel17k.Novel17kDataItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class Novel17kResponseHandler implements DataCallback {
    final Novel17kChannel channel;

    private Novel17kResponseHandler(Novel17kChannel channel) {
        this.channel = channel;
    }

    /**
     * The byte argument is ignored; this constructor only delegates to the private one.
     */
    Novel17kResponseHandler(Novel17kChannel channel, byte b) {
        this(channel);
    }

    @Override
    public final void onResponse(int status, String eTag, List<? extends DataItem> items) {
        switch (status) {
            case 0:
                Novel17kChannel novel17kChannel = this.channel;
                ArrayList arrayList = new ArrayList();
                if (items != null) {
                    Iterator it = items.iterator();
                    while (it.hasNext()) {
                        // Every item is cast to Novel17kDataItem, so any other item type fails
                        // here with a ClassCastException.
                        arrayList.add(new Novel17kItemFlowItem((Novel17kDataItem) ((DataItem) it.next())));
                    }
                }
                ChannelPage page = PageFactory.createPage(arrayList, System.currentTimeMillis());
                // An empty result is still reported as SUCCESS with an empty page, but it is not
                // written to the cache.
                if (!arrayList.isEmpty()) {
                    List arrayList2 = new ArrayList();
                    arrayList2.add(page);
                    CacheManager.getInstance().putPages(novel17kChannel.config.id, new ResultList(arrayList2));
                }
                novel17kChannel.notifyResult(ResultCode.SUCCESS, page);
                // The eTag is stored on the channel's cache key only after listeners have been
                // notified, and only when it is non-empty.
                if (!TextUtils.isEmpty(eTag)) {
                    ChannelKey key = this.channel.getCacheKey();
                    key.put("novel_17k_etag", eTag);
                    return;
                }
                return;
            // Any status other than 0, whatever its value, is treated as an HTTP error.
            default:
                this.channel.notifyResult(ResultCode.HTTP_ERROR, null);
                return;
        }
    }
}
