/*
 * Caches a thumbnail row's title and image views, stored as the row's tag.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

public final class ThumbnailViewHolder {
    TextView titleView;
    public ImageView thumbnail;
}
