/*
 * Holds a list of channels together with an int index, both set once in the constructor.
 */
package unnamed;

import java.util.ArrayList;

public class ChannelGroup {
   public final ArrayList<Channel> channels;
   public final int index;

   public ChannelGroup(ArrayList<Channel> channels, int index) {
      this.channels = channels;
      this.index = index;
   }
}
