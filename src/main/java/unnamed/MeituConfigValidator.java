/*
 * Accepts pushed image-channel content only when OupengMeituChannel.parseConfig returns a non-null
 * result for the bytes, decoded with the platform default charset.
 */
package unnamed;

import com.opera.newsflow.channel.impl.OupengMeituChannel;

final class MeituConfigValidator implements ContentValidator {
    final ChannelManager manager;

    MeituConfigValidator(ChannelManager manager) {
        this.manager = manager;
    }

    @Override
    public final boolean validate(byte[] content) {
        return OupengMeituChannel.parseConfig(new String(content)) != null;
    }
}
