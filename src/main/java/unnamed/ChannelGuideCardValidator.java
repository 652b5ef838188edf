/*
 * Accepts pushed recommend-card content only when ChannelGuideCard.parseConfig returns a non-null
 * result for the bytes, decoded with the platform default charset.
 */
package unnamed;

import com.opera.android.card.ChannelGuideCard;

final class ChannelGuideCardValidator implements ContentValidator {
    final ChannelManager manager;

    ChannelGuideCardValidator(ChannelManager manager) {
        this.manager = manager;
    }

    @Override
    public final boolean validate(byte[] content) {
        return ChannelGuideCard.parseConfig(new String(content)) != null;
    }
}
