/*
 * Caches one history row's views and its list position for HistoryAdapter.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

final class HistoryViewHolder {
	int position;
    TextView titleView;
    TextView urlView;
    TextView dayLabel;
    ImageView thumbnail;
    ImageView markerIcon;
}
