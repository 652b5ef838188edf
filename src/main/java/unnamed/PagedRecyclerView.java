package unnamed;

import android.content.Context;
import android.os.Parcelable;

/**
 * The list of a feed page: a night-mode aware RecyclerView whose saved state (its scroll
 * position) its presenter can take and give back when the page's state is saved.
 */
public final class PagedRecyclerView extends NightModeRecyclerView {
    public PagedRecyclerView(Context context) {
        super(context);
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }
}
