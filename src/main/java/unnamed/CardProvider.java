package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Makes the view of a feed card (such as the channel guide) for the card's row in a channel.
 */
public interface CardProvider {
    View createView(Context context, Channel channel, int cardIndex, ViewGroup parent);
}
