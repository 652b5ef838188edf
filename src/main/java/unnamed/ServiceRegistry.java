package unnamed;

import android.os.PowerManager;

import com.opera.android.settings.SettingsManager;
import com.opera.newsflow.sourceadapter.NewsItem;

import java.util.ArrayList;
import java.util.List;

/**
 * State of the daemon's news preload: the channel being refreshed, the wake lock held meanwhile,
 * the listener on that channel and whom to tell when it ends. When the refresh ends the lock is
 * released and, on success, the first news items of the page (up to the lock screen's message
 * limit) are queued as preload messages and the load time is saved.
 */
public final class ServiceRegistry {
    private static ServiceRegistry instance;

    public Channel preloadChannel;
    public PowerManager.WakeLock wakeLock;
    public PreloadCallback preloadCallback;
    public final ChannelListener channelListener = new ChannelListener() {
        @Override
        public void onLoaded(boolean success, ChannelPage page) {
            onPreloaded(success, page);
        }
    };

    private ServiceRegistry() {
    }

    public static synchronized ServiceRegistry getInstance() {
        if (instance == null) {
            instance = new ServiceRegistry();
        }
        return instance;
    }

    /** Whether news channels are set up, so a channel can be preloaded. */
    public static boolean isReady() {
        List<Channel> channels = ChannelManager.getInstance().channels;
        return channels != null && !channels.isEmpty();
    }

    final void onPreloaded(boolean success, ChannelPage page) {
        if (preloadChannel != null) {
            preloadChannel.removeListener(channelListener);
            preloadChannel = null;
        }
        if (success && page != null) {
            int max = OnlineConfig.getInstance().config.messageConfig.screenlockMaxNum;
            List<PushMessage> messages = new ArrayList<PushMessage>();
            for (int i = 0; i < page.getItemCount() && messages.size() < max; i++) {
                FlowItem item = page.getItem(i);
                if (item instanceof DataFlowItem && ((DataFlowItem) item).getData() instanceof NewsItem) {
                    NewsItem news = (NewsItem) ((DataFlowItem) item).getData();
                    if (!news.isAd()) {
                        messages.add(new PreloadNewsMessage(news.getUrl(), news.getTitle(), news.getDescription(), news.getImageUrl()));
                    }
                }
            }
            if (!messages.isEmpty()) {
                MessageManager manager = MessageManager.getInstance();
                synchronized (manager.messageStore) {
                    manager.messageStore.messages.addAll(messages);
                }
                manager.notifyMessagesChanged();
            }
            SettingsManager.getInstance().setLongValue("lst_prln_load_time", System.currentTimeMillis());
        }
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
        if (preloadCallback != null) {
            PreloadCallback callback = preloadCallback;
            preloadCallback = null;
            callback.onPreloadFinished();
        }
    }
}
