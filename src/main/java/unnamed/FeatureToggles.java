package unnamed;

import android.content.Context;

import com.opera.android.card.ChannelGuideCard;

/**
 * Which optional feed features are on. The channel-guide card (inserted by TailAdProcessor in the
 * "tuijian" channel) is on once init has found a usable card config.
 */
public final class FeatureToggles {
    private static FeatureToggles instance;
    private boolean channelGuideEnabled;

    private FeatureToggles() {
    }

    public static FeatureToggles getInstance() {
        if (instance == null) {
            instance = new FeatureToggles();
        }
        return instance;
    }

    /**
     * Loads the channel-guide card config (installing the preinstalled one if needed); the card is
     * on only if that succeeds.
     */
    public final void init(Context context) {
        channelGuideEnabled = ChannelGuideCard.ensureConfigLoaded();
    }

    public static boolean isTailAdEnabled() {
        return getInstance().channelGuideEnabled;
    }

    /**
     * The card to add to a list of itemCount items, or null for none (feature off or empty list).
     */
    public final UsageType getUsageType(int itemCount) {
        return channelGuideEnabled && itemCount > 0 ? UsageType.CHANNEL_GUIDE : null;
    }
}
