package unnamed;

import com.opera.newsflow.sourceadapter.NewsItem;

import java.util.List;

public interface FeedCallback {

    /**
     * 获取频道数据结果
     *
     * @param ret        结果，0表示成功，其余失败
     * @param hasMore    是否还有数据
     * @param dataSource 数据
     */
    void onFeedLoaded(int ret, boolean hasMore, List<NewsItem> dataSource);
}
