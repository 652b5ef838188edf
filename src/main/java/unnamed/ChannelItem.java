package unnamed;

/**
 * Wraps a single Channel in a final field set at construction.
 */
public class ChannelItem {
   public final Channel channel;

   public ChannelItem(Channel channel) {
      this.channel = channel;
   }
}
