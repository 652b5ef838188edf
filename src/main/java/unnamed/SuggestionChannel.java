/*
 * Names the suggestion channels matched against config keys. b and h are clientGen, so the adapter
 * fills them on the device; the others come from the server config.
 */
package unnamed;

import java.util.LinkedList;
import java.util.List;

public enum SuggestionChannel {
    f, u, m, o, n, b(true), h(true);

    SuggestionChannel() {
        this(false);
    }

    SuggestionChannel(boolean clientGen) {
        this.clientGen = clientGen;
    }

    /**
     * Returns a new list of the non-clientGen constants in declaration order, which callers may
     * shuffle.
     */
    static List<SuggestionChannel> allNonClientGenChannels() {
        LinkedList channels = new LinkedList();
        SuggestionChannel allChannels[] = values();
        for(SuggestionChannel channel : allChannels) {
            if(!channel.clientGen) {
                channels.add(channel);
            }
        }

        return channels;
    }

    /**
     * Maps a config name to a constant, or returns null when no constant has that exact name.
     */
    static SuggestionChannel safeValueOf(String channelName) {
        try {
            return valueOf(channelName);
        } catch(IllegalArgumentException ignore) {
            return null;
        }
    }

    boolean clientGen;
}
